// Replacement backend (a stand-in for the app's real server, which can't be had): Account.* logins and the member's profile.
package backend;

import java.security.SecureRandom;
import java.util.Map;

import static backend.Server.fail;
import static backend.Server.obj;
import static backend.Server.ok;

/**
 * SMS-code, password, QQ and WeChat logins, signup, and the manage.* calls on the member himself (profile, password,
 * avatar, favourites). It can't send an SMS: Account.getSms prints the code on the console and keeps it in
 * Store.smsCodes.
 */
public class AccountService {
    /**
     * One shared generator for the SMS codes; nothing else in this class draws from it.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Binds each action name to its handler. The manage.* handlers read r.member with no null
     * check, so they depend on the request already being resolved to a member.
     */
    static void register() {
        Server.register("Account.getSms", AccountService::getSms);
        Server.register("Account.loginByPhone", AccountService::loginByPhone);
        Server.register("Account.loginByUserid", AccountService::loginByUserid);
        Server.register("Account.qqlogin", AccountService::qqlogin);
        Server.register("Account.wxback", AccountService::wxback);
        Server.register("Account.wxbind", AccountService::wxbind);
        Server.register("Account.signup", AccountService::signup);
        Server.register("manage.setting", AccountService::setting);
        Server.register("manage.settingSave", AccountService::settingSave);
        Server.register("manage.pwdEdit", AccountService::pwdEdit);
        Server.register("manage.faceEdit", AccountService::faceEdit);
        Server.register("manage.fav", AccountService::fav);
    }

    private static Store store() {
        return Server.store();
    }

    static Object getSms(Server.Request r) {
        String phone = r.get("phone");
        // Needs exactly 11 digits with a leading 1: "13800000000" passes, while "1380000000" (10
        // digits), "23800000000" or a missing phone fails.
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("请输入正确的手机号码");
        }
        // nextInt gives 0 to 999999, and %06d pads it, so 4217 becomes "004217". A later request
        // for the same phone overwrites this code, so only the newest code works.
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        store().smsCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return ok("验证码已发送", null);
    }

    /** Compares the code as text, so a leading zero counts; a matched code is used up. */
    private static boolean checkCode(String phone, String vCode) {
        // A null phone finds no code, so the check fails.
        String code = phone == null ? null : store().smsCodes.get(phone);
        if (code != null && code.equals(vCode)) {
            // Only a successful match removes the code, so each code serves one login or bind. A
            // wrong guess leaves the code in place.
            store().smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    static Object loginByPhone(Server.Request r) {
        String phone = r.get("phone");
        if (!checkCode(phone, r.get("vCode"))) {
            return fail("验证码错误");
        }
        // An unknown phone gets a fresh member holding only that phone, so an SMS login also
        // creates the account.
        Store.Member m = store().memberByPhone(phone);
        if (m == null) {
            m = store().newMember();
            m.phone = phone;
        }
        return ok("登录成功", loginInfo(m));
    }

    static Object loginByUserid(Server.Request r) {
        Store.Member m = store().memberByUserid(r.get("userid"));
        // A member with an empty password can't use this route at all, even with an empty pwd.
        // m.password is dereferenced, so it must never be null.
        if (m == null || m.password.isEmpty() || !m.password.equals(r.get("pwd"))) {
            return fail("会员号或密码错误");
        }
        return ok("登录成功", loginInfo(m));
    }

    static Object qqlogin(Server.Request r) {
        String openid = r.get("openid");
        if (!r.has("openid")) {
            return fail("QQ授权失败");
        }
        Store.Member m = null;
        // Scans every member without stopping, so if several share an openid, the last one met
        // wins.
        for (Store.Member each : store().members.values()) {
            if (openid.equals(each.qqOpenid)) {
                m = each;
            }
        }
        if (m == null) {
            m = store().newMember();
            m.qqOpenid = openid;
        }
        // Unlike the other logins, the login data is wrapped in a one-element list.
        return ok("登录成功", java.util.Collections.singletonList(loginInfo(m)));
    }

    /**
     * The real server trades the code for an openid at WeChat, which can't be reached from here: the code is taken
     * as the openid. A bound openid logs in; an unknown one answers status false with the profile to bind.
     */
    static Object wxback(Server.Request r) {
        String openid = r.get("code");
        if (!r.has("code")) {
            return fail("微信授权失败");
        }
        // Returns on the first member bound to this openid.
        for (Store.Member m : store().members.values()) {
            if (openid.equals(m.wxOpenid)) {
                Map<String, Object> res = loginInfo(m);
                res.put("openid", openid);
                // The unionid is the openid with a prefix, so code "abc" gives "UNIONabc", the
                // same rule as in the unbound answer below.
                res.put("unionid", "UNION" + openid);
                return ok("登录成功", res);
            }
        }
        return Server.envelope(200, "", false, "请绑定手机号", obj("openid", openid, "unionid", "UNION" + openid,
                "nickname", "微信用户", "sex", "1", "province", "山东", "city", "潍坊",
                "faceurl", Server.PIC + "/img/999999.png"), false);
    }

    static Object wxbind(Server.Request r) {
        if (!r.has("openid")) {
            return fail("微信授权信息缺失");
        }
        String phone = r.get("phone");
        if (!checkCode(phone, r.get("vCode"))) {
            return fail("验证码错误");
        }
        // An existing member keeps their name and face; only a newly made member takes the
        // nickname and faceurl sent with the request.
        Store.Member m = store().memberByPhone(phone);
        if (m == null) {
            m = store().newMember();
            m.phone = phone;
            m.uname = Server.empty(r.get("nickname"));
            if (r.has("faceurl")) {
                m.face = r.get("faceurl");
            }
        }
        // Overwrites any earlier binding on this member. Another member holding the same openid is
        // not cleared, and wxback logs in whichever it meets first.
        m.wxOpenid = r.get("openid");
        return ok("绑定成功", loginInfo(m));
    }

    static Object signup(Server.Request r) {
        Store.Member m = store().members.get(r.get("mid"));
        if (m == null) {
            return fail("会员不存在");
        }
        // Signup runs once per member; after that, signedUp stays true.
        if (m.signedUp) {
            return fail("该会员已完成注册");
        }
        String userid = r.get("userid");
        if (!r.has("userid")) {
            return fail("请填写会员号");
        }
        Store.Member other = store().memberByUserid(userid);
        // A userid held by another member is refused, while re-sending one's own userid is
        // allowed.
        if (other != null && other != m) {
            return fail("会员号已被使用");
        }
        if (!r.has("uname")) {
            return fail("请填写姓名");
        }
        // nativeplace must be a key of store().areas; a missing one fails here.
        if (!store().areas.containsKey(r.get("nativeplace"))) {
            return fail("请选择所在地区");
        }
        // Every check comes before any write, so a refused signup leaves the member unchanged.
        m.userid = userid;
        m.uname = r.get("uname");
        m.nativeplace = r.get("nativeplace");
        m.mtype = Server.empty(r.get("mtype"));
        m.cp = Server.empty(r.get("cp"));
        m.signedUp = true;
        return ok("注册成功", loginInfo(m));
    }

    /** LoginInfo: signup "0" with a new auth token for a complete member, "1" (no token) until signup. */
    public static Map<String, Object> loginInfo(Store.Member m) {
        int unread = 0;
        // Counts this member's messages still flagged isnew, for msg_new.
        for (Store.Message msg : store().messages) {
            if (msg.toMid.equals(m.mid) && msg.isnew) {
                unread++;
            }
        }
        // Numbers go out as strings. xinyongval is "1" from credit 60 up, so 60 gives "1" and 59
        // gives "0".
        return obj("mid", m.mid, "userid", m.userid, "uname", m.uname, "nativeplace", m.nativeplace,
                "address", m.address, "phone", m.phone, "rank", m.rank, "money", String.valueOf(m.gold),
                "scores", String.valueOf(m.scores), "xinyong", String.valueOf(m.credit), "fans_new", "0",
                "alpha", String.valueOf(m.alpha), "mydesc", m.mydesc, "spacesta", "1",
                "msg_new", String.valueOf(unread), "faceurl", m.face, "area", store().areaName(m.nativeplace),
                "auth", m.signedUp ? store().issueToken(m) : "", "xinyongval", m.credit >= 60 ? "1" : "0",
                "signup", m.signedUp ? "0" : "1", "exptime", m.exptime, "idstr", m.mid, "mtype", m.mtype);
    }

    /** The badge numbers lists carry: isvip 1 crown / 2 diamond, xyv 1 high credit, alpha 1 official. */
    static Map<String, Object> ico(Store.Member m) {
        // Rank "102" gives 1, "103" gives 2, and any other rank gives 0. Unlike loginInfo, these
        // badges are numbers, not strings.
        int isvip = "102".equals(m.rank) ? 1 : "103".equals(m.rank) ? 2 : 0;
        return obj("isvip", isvip, "xyv", m.credit >= 60 ? 1 : 0, "alpha", m.alpha);
    }

    static Object setting(Server.Request r) {
        Store.Member m = r.member;
        // nativeplace is sent as the area name, not the stored key that signup checks.
        return ok(obj("userid", m.userid, "uname", m.uname, "phone", m.phone,
                "nativeplace", store().areaName(m.nativeplace), "mydesc", m.mydesc, "face", m.face, "cp", m.cp,
                "mtype", m.mtype));
    }

    static Object settingSave(Server.Request r) {
        Store.Member m = r.member;
        // Only the fields the request carries change. userid, phone and nativeplace can't be
        // edited here.
        if (r.has("uname")) {
            m.uname = r.get("uname");
        }
        if (r.has("cp")) {
            m.cp = r.get("cp");
        }
        if (r.has("mydesc")) {
            m.mydesc = r.get("mydesc");
        }
        if (r.has("mtype")) {
            m.mtype = r.get("mtype");
        }
        return ok("保存成功", null);
    }

    /** A member with no password yet (one made by an SMS or openid login) needs no old one. */
    static Object pwdEdit(Server.Request r) {
        Store.Member m = r.member;
        if (!m.password.isEmpty() && !m.password.equals(r.get("oldpwd"))) {
            return fail("原密码错误");
        }
        String newpwd = r.get("newpwd");
        // Needs at least six characters, so "12345" fails and "123456" passes.
        if (newpwd == null || newpwd.length() < 6) {
            return fail("新密码至少6位");
        }
        if (!newpwd.equals(r.get("newpwd2"))) {
            return fail("两次输入的新密码不一致");
        }
        m.password = newpwd;
        // Drops every token mapped to this member's mid. All of their sessions end, the current
        // one included, so they must log in again.
        store().tokens.values().removeIf(mid -> mid.equals(m.mid));
        return ok("密码修改成功，请重新登录", null);
    }

    static Object faceEdit(Server.Request r) {
        return ok(r.member.face);
    }

    static Object fav(Server.Request r) {
        String aid = r.get("aid");
        String types = r.get("types");
        // "info" is looked up in trades and "news" in news; any other types value counts as
        // missing.
        boolean exists = "info".equals(types) ? store().trades.containsKey(aid)
                : "news".equals(types) && store().news.containsKey(aid);
        if (!exists) {
            return fail("收藏的内容不存在");
        }
        // A favourite is a duplicate only when mid, aid and types all match, so the same aid under
        // a different types value can still be added.
        for (Store.Fav f : store().favs) {
            if (f.mid.equals(r.member.mid) && f.aid.equals(aid) && f.types.equals(types)) {
                return fail("您已经收藏过了");
            }
        }
        Store.Fav f = new Store.Fav();
        f.mid = r.member.mid;
        f.aid = aid;
        // The title stored is whatever the client sends, not the item's own title.
        f.title = Server.empty(r.get("title"));
        f.types = types;
        f.dateline = Server.now();
        store().favs.add(f);
        return ok("收藏成功", null);
    }
}
