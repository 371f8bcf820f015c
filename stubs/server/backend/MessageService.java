// Replacement backend (a stand-in for the app's real server, which can't be had): private messages between members.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Server.fail;
import static backend.Server.obj;
import static backend.Server.ok;

/** The other member of a conversation is named by his userid (tomid, toUserid). */
public class MessageService {

    static void register() {
        Server.register("manage.pms", MessageService::pms);
        Server.register("manage.pmsDetail", MessageService::pmsDetail);
        Server.register("manage.pmSend", MessageService::pmSend);
    }

    private static Store store() {
        return Server.store();
    }

    private static Store.Member partner(String userid) {
        Store.Member m = store().memberByUserid(userid);
        return m != null ? m : store().members.get(userid);
    }

    /** One row per conversation partner, the newest conversation first. */
    static Object pms(Server.Request r) {
        String me = r.member.mid;
        Map<String, List<Store.Message>> byPartner = new LinkedHashMap<>();
        for (int i = store().messages.size() - 1; i >= 0; i--) {
            Store.Message msg = store().messages.get(i);
            if (msg.fromMid.equals(me) || msg.toMid.equals(me)) {
                String other = msg.fromMid.equals(me) ? msg.toMid : msg.fromMid;
                byPartner.computeIfAbsent(other, k -> new ArrayList<>()).add(msg);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, List<Store.Message>> e : byPartner.entrySet()) {
            Store.Member other = store().members.get(e.getKey());
            Store.Message last = e.getValue().get(0);
            boolean unread = false;
            for (Store.Message msg : e.getValue()) {
                unread |= msg.toMid.equals(me) && msg.isnew;
            }
            rows.add(obj("subject", last.subject, "message", last.message, "tomid", other.userid,
                    "isnew", unread ? "1" : "0", "faceurl", other.face, "userid", other.userid,
                    "dateline", Server.date(last.dateline, "yyyy-MM-dd HH:mm")));
        }
        return Server.page(r, rows);
    }

    /**
     * The conversation with tomid, oldest first; what he sent is now read. Page 0 is the newest messages and each
     * later page the ones before it, since the screen puts a page above the ones it has.
     */
    static Object pmsDetail(Server.Request r) {
        Store.Member other = partner(r.get("tomid"));
        if (other == null) {
            return fail("用户不存在");
        }
        String me = r.member.mid;
        List<Object> rows = new ArrayList<>();
        for (Store.Message msg : store().messages) {
            boolean mine = msg.fromMid.equals(me) && msg.toMid.equals(other.mid);
            if (mine || msg.fromMid.equals(other.mid) && msg.toMid.equals(me)) {
                Store.Member from = store().members.get(msg.fromMid);
                rows.add(obj("msgfrom", from.uname, "message", msg.message, "msgfromid", from.userid,
                        "dateline", Server.date(msg.dateline, "yyyy-MM-dd HH:mm"), "faceurl", from.face,
                        "mymsg", mine ? "1" : "0", "subject", msg.subject));
                if (!mine) {
                    msg.isnew = false;
                }
            }
        }
        int to = Math.max(0, rows.size() - Math.max(0, r.integer("p", 0)) * Server.PAGE);
        int from = Math.max(0, to - Server.PAGE);
        return Server.envelope(200, "", true, "", new ArrayList<>(rows.subList(from, to)), from > 0);
    }

    static Object pmSend(Server.Request r) {
        Store.Member other = partner(r.get("toUserid"));
        if (other == null) {
            return fail("收信人不存在");
        }
        if (other == r.member) {
            return fail("不能给自己发私信");
        }
        if (!r.has("message")) {
            return fail("请输入私信内容");
        }
        Store.Message msg = new Store.Message();
        msg.id = store().newId();
        msg.fromMid = r.member.mid;
        msg.toMid = other.mid;
        msg.subject = r.has("subject") ? r.get("subject") : "来自" + r.member.uname + "的私信";
        msg.message = r.get("message");
        msg.dateline = Server.now();
        store().messages.add(msg);
        return ok("发送成功", null);
    }
}
