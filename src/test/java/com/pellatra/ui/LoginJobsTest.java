package com.pellatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.ui.activity.AreaListActivity;
import com.pellatra.ui.activity.FillUserInfoActivity;
import com.pellatra.ui.activity.LoginActivity;
import com.pellatra.ui.activity.LoginWxBindActivity;
import com.pellatra.ui.activity.MainActivity;
import com.pellatra.ui.activity.PublishTradeActivity;
import com.pellatra.ui.activity.RegisterInfoActivity;
import com.pellatra.ui.activity.UpdateAccountActivity;
import com.pellatra.ui.beans.LoginInfo;
import com.pellatra.ui.beans.LoginWxRes;
import com.pellatra.ui.cache.LoginAuthLocalCache;
import com.pellatra.ui.cache.SharedPreCache;
import com.pellatra.ui.config.ConfigParam;
import com.pellatra.ui.wxapi.WXEntryActivity;
import com.pellatra.ui.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import backend.Server;
import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginJobsTest extends AppTest {

    private static final Random RANDOM = new Random();

    // ---------------------------------------------------------------- helpers

    /** MainActivity, "我的" with no login: the LoginActivity it asks for (kept as a controller for onNewIntent). */
    private static ActivityController<LoginActivity> openLogin() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigate_user).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup();
    }

    /** A phone number no member has yet. */
    private static String freshPhone() {
        Store store = Server.store();
        while (true) {
            String phone = "139" + String.format("%08d", RANDOM.nextInt(100000000));
            synchronized (store) {
                if (store.memberByPhone(phone) == null && !store.smsCodes.containsKey(phone)) {
                    return phone;
                }
            }
        }
    }

    /** A complete (signed-up) member made on the server for one test. */
    private static Store.Member newMember(String phone) {
        Store store = Server.store();
        synchronized (store) {
            Store.Member m = store.newMember();
            m.phone = phone;
            m.uname = "测试" + m.mid;
            m.nativeplace = "110101";
            m.signedUp = true;
            return m;
        }
    }

    private static String smsCode(String phone) {
        Store store = Server.store();
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** Types the phone and taps "获取验证码" on a screen with the login field ids; returns the code the server made. */
    private static String requestCode(Activity screen, String phone) {
        ((EditText) screen.findViewById(R.id.login_input_account)).setText(phone);
        screen.findViewById(R.id.login_btn_get_verification_code).performClick();
        waitUntil("sms code for " + phone, () -> smsCode(phone) != null);
        return smsCode(phone);
    }

    private static LoginInfo cached() {
        return LoginAuthLocalCache.getInstance().getLoginInfo();
    }

    private static void assertLoggedIn(Activity login, String mid) {
        waitUntil("login screen closes", login::isFinishing);
        assertEquals(mid, cached().mid);
        waitUntil("login stored", () -> SharedPreCache.getInstance().readLoginInfo() != null
                && mid.equals(SharedPreCache.getInstance().readLoginInfo().mid));
        assertEquals(LoginActivity.RESULT_CODE_AUTH, shadowOf(login).getResultCode());
    }

    private static String hint(Activity login) {
        TextView hint = login.findViewById(R.id.login_verify_error_hint);
        return hint.getVisibility() == View.VISIBLE ? hint.getText().toString() : null;
    }

    /** Starts the screen of that class the given one asks for a result from (waiting for it); the request goes in the holder. */
    private static <T extends Activity> T childFor(Activity parent, Class<T> cls, ShadowActivity.IntentForResult[] request) {
        waitUntil(cls.getSimpleName() + " started from " + parent, () -> {
            // The record is shared by all screens (plain starts show there too): skip what is not asked for here.
            do {
                request[0] = shadowOf(parent).getNextStartedActivityForResult();
            } while (request[0] != null && !cls.getName().equals(request[0].intent.getComponent().getClassName()));
            return request[0] != null;
        });
        return start(cls, request[0].intent);
    }

    /** Hands a finished child's result back to its parent, as the system does. */
    private static void answer(Activity parent, ShadowActivity.IntentForResult request, Activity child) {
        assertTrue(child + " finished", child.isFinishing());
        shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The WeChat app: a package named com.tencent.mm, signed with a certificate of our own. */
    private static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.signatures = new Signature[]{new Signature("3082012230820122")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** WeChat's answer to the SendAuth request, sent to the app's WXEntryActivity through the SDK's own channel. */
    private static Intent weChatAnswer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = WXEntryActivity.LOGIN_STATE;
        return weChat(resp, WXEntryActivity.class, "weixin://oauth?code=" + code);
    }

    private static Intent weChat(BaseResp resp, Class<?> target, String content) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = target.getName();
        args.bundle = bundle;
        args.content = content;
        args.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        Intent intent = app().getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        // WeChat marks its own messages with this token (handleIntent rejects an intent without it).
        intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        return intent;
    }

    /** The area picker's row with the given name, once its column has loaded. */
    private static View areaRow(AreaListActivity picker, int column, String name) {
        int[] ids = {R.id.area_first, R.id.area_second, R.id.area_third};
        ListView list = picker.findViewById(ids[column]);
        waitUntil("area column " + column, () -> {
            if (list.getAdapter() == null) {
                return false;
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 300, 2000);
            return rowOf(list, name) != null;
        });
        return rowOf(list, name);
    }

    private static View rowOf(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps an InfoView row of the registration screen (its text button). */
    private static void tapRow(Activity screen, int id) {
        ((ViewGroup) screen.findViewById(id)).getChildAt(1).performClick();
    }

    private static void fillText(RegisterInfoActivity register, int row, String text) throws Exception {
        tapRow(register, row);
        ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
        FillUserInfoActivity fill = childFor(register, FillUserInfoActivity.class, req);
        ((EditText) fill.findViewById(R.id.fill_enter_et)).setText(text);
        fill.findViewById(R.id.fill_userinfo_confirm).performClick();
        answer(register, req[0], fill);
    }

    // ---------------------------------------------------------------- jobs

    /** [G2.1] An 11-digit phone gets a code and the button counts down, also across a switch of mode; a shorter one sends nothing. */
    @Test
    public void smsCodeCountsDown() {
        LoginActivity login = openLogin().get();
        Button button = login.findViewById(R.id.login_btn_get_verification_code);
        String shortPhone = freshPhone().substring(0, 10);
        ((EditText) login.findViewById(R.id.login_input_account)).setText(shortPhone);
        button.performClick();
        assertTrue(button.isClickable());
        assertNull(smsCode(shortPhone));

        String phone = freshPhone();
        requestCode(login, phone);
        waitUntil("countdown", () -> button.getText().toString().equals("120秒后重新获取"));
        assertFalse(button.isClickable());
        // Password mode and back: the countdown still holds the button.
        login.findViewById(R.id.login_change_login_way).performClick();
        login.findViewById(R.id.login_change_login_way).performClick();
        assertFalse(button.isClickable());
    }

    /** [G2.2] A known member's phone and the server's code log him in; the screen closes. */
    @Test
    public void phoneAndCodeLogInAKnownMember() {
        Store.Member member = newMember(freshPhone());
        LoginActivity login = openLogin().get();
        String code = "0" + requestCode(login, member.phone).substring(1);
        synchronized (Server.store()) {
            Server.store().smsCodes.put(member.phone, code);
        }
        ((EditText) login.findViewById(R.id.login_input_pwd)).setText(code);
        login.findViewById(R.id.login_btn_login).performClick();
        assertLoggedIn(login, member.mid);
        assertNull("the code is used up", smsCode(member.phone));
    }

    /** [G2.3] After switching the way, member id and password log in. */
    @Test
    public void memberIdAndPasswordLogIn() {
        LoginActivity login = openLogin().get();
        login.findViewById(R.id.login_change_login_way).performClick();
        assertEquals(View.GONE, login.findViewById(R.id.login_btn_get_verification_code).getVisibility());
        assertTrue(screen(login).contains("手机验证码登录"));
        ((EditText) login.findViewById(R.id.login_input_account)).setText("lishang");
        ((EditText) login.findViewById(R.id.login_input_pwd)).setText("abc123");
        login.findViewById(R.id.login_btn_login).performClick();
        assertLoggedIn(login, "2");
        assertEquals("lishang", cached().userid);
    }

    /**
     * [G2.4] WeChat: the real SDK trusts no WeChat signed with another certificate (toast); WeChat's answer
     * reaches LoginActivity through WXEntryActivity and onNewIntent, and Account.wxback logs in the bound member.
     */
    @Test
    public void weChatLogsInTheBoundMember() throws Exception {
        ActivityController<LoginActivity> controller = openLogin();
        LoginActivity login = controller.get();
        installWeChat();
        login.findViewById(R.id.login_by_wx).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        WXEntryActivity entry = start(WXEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_OK, "WXOPENID0003"));
        assertTrue(entry.isFinishing());
        Intent back = shadowOf(entry).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("WXOPENID0003", back.getStringExtra(LoginActivity.WX_CODE));
        // The system hands it to the open LoginActivity through onNewIntent because of its launch mode.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(back.getComponent(), 0).launchMode);
        controller.newIntent(back);
        assertLoggedIn(login, "3");
        // 我的 → 我的主页 opens the member's own shop.
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigate_user).performClick();
        waitUntil("user tab", () -> withText(main.getWindow().getDecorView(), "我的主页") != null);
        withText(main.getWindow().getDecorView(), "我的主页").performClick();
        assertEquals("3", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
    }

    /** [G2.4→G2.5] An unbound WeChat account binds a phone (getSms, wxbind) and logs in that member. */
    @Test
    public void weChatBindsAPhoneAndLogsIn() throws Exception {
        ActivityController<LoginActivity> controller = openLogin();
        LoginActivity login = controller.get();
        String openid = "WXNEW" + RANDOM.nextInt(1000000);
        WXEntryActivity entry = start(WXEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_OK, openid));
        controller.newIntent(shadowOf(entry).getNextStartedActivity());
        ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
        LoginWxBindActivity bind = childFor(login, LoginWxBindActivity.class, req);
        assertEquals(LoginActivity.REQUEST_CODE_WX_BIND, req[0].requestCode);
        assertTrue(screen(bind), screen(bind).contains("微信用户") && screen(bind).contains("山东潍坊"));

        Store.Member member = newMember(freshPhone());
        String code = requestCode(bind, member.phone);
        ((EditText) bind.findViewById(R.id.login_input_pwd)).setText(code);
        bind.findViewById(R.id.wxbind_btn_login).performClick();
        waitUntil("bound", bind::isFinishing);
        assertEquals(LoginActivity.RESULT_CODE_WX_BIND, shadowOf(bind).getResultCode());
        synchronized (Server.store()) {
            assertEquals(openid, member.wxOpenid);
        }
        answer(login, req[0], bind);
        assertLoggedIn(login, member.mid);
    }

    /** [G2.6] QQ: the stand-in's openid logs in the member who has it. */
    @Test
    public void qqLogsInTheMemberForItsOpenid() throws Exception {
        LoginActivity login = openLogin().get();
        // The QQ stand-in answers with openid = upper-case hex MD5 of the app id.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(ConfigParam.getInstance().getQqAppId().getBytes("UTF-8"));
        Store.Member member = newMember(freshPhone());
        synchronized (Server.store()) {
            member.qqOpenid = String.format("%032X", new BigInteger(1, md5));
        }
        login.findViewById(R.id.login_by_qq).performClick();
        assertLoggedIn(login, member.mid);
    }

    /**
     * [G2.2→G2.7] A new phone goes on to registration: text rows, the profession choice and the area picked
     * from home.selectCity; submit signs the member up and closes both screens.
     */
    @Test
    public void newPhoneCompletesRegistration() throws Exception {
        LoginActivity login = openLogin().get();
        String phone = freshPhone();
        String code = requestCode(login, phone);
        ((EditText) login.findViewById(R.id.login_input_pwd)).setText(code);
        login.findViewById(R.id.login_btn_login).performClick();
        ShadowActivity.IntentForResult[] loginReq = new ShadowActivity.IntentForResult[1];
        RegisterInfoActivity register = childFor(login, RegisterInfoActivity.class, loginReq);
        String mid = loginReq[0].intent.getStringExtra("mid");
        synchronized (Server.store()) {
            assertEquals(phone, Server.store().members.get(mid).phone);
        }
        assertTrue(screen(register).contains("u" + mid));

        fillText(register, R.id.reginfo_name_view, "张新农");
        tapRow(register, R.id.reginfo_profession_view);
        ShadowActivity.IntentForResult[] req = new ShadowActivity.IntentForResult[1];
        FillUserInfoActivity choice = childFor(register, FillUserInfoActivity.class, req);
        assertFalse(choice.findViewById(R.id.fill_userinfo_confirm).isEnabled());
        ListView list = choice.findViewById(R.id.fill_checklist);
        list.performItemClick(null, 1, 1);
        choice.findViewById(R.id.fill_userinfo_confirm).performClick();
        answer(register, req[0], choice);
        fillText(register, R.id.reginfo_business_view, "白菜批发");
        Button submit = register.findViewById(R.id.reginfo_btn_submit);
        assertFalse("no area yet", submit.isEnabled());

        tapRow(register, R.id.reginfo_local_view);
        AreaListActivity picker = childFor(register, AreaListActivity.class, req);
        areaRow(picker, 0, "山东省").performClick();
        areaRow(picker, 1, "济南市").performClick();
        areaRow(picker, 2, "历下区").performClick();
        answer(register, req[0], picker);
        assertTrue(screen(register), screen(register).contains("山东省济南市历下区")
                && screen(register).contains("批发商") && screen(register).contains("张新农"));

        assertTrue(submit.isEnabled());
        // A failing server is reported and keeps the screen; the next submit signs up.
        Server.FAILING.put("Account.signup", 500);
        submit.performClick();
        waitUntil("error toast", () -> "未知错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        Server.FAILING.clear();
        submit.performClick();
        waitUntil("registered", register::isFinishing);
        assertEquals(mid, cached().mid);
        synchronized (Server.store()) {
            Store.Member m = Server.store().members.get(mid);
            assertTrue(m.signedUp);
            assertEquals("张新农", m.uname);
            assertEquals("110101", m.nativeplace);
            assertEquals("批发商", m.mtype);
            assertEquals("白菜批发", m.cp);
        }
        answer(login, loginReq[0], register);
        waitUntil("login closes", login::isFinishing);
    }

    /** [G2.8] A showLogin screen asks for a login when none is stored, and opens when one is. */
    @Test
    public void gateOpensLoginForShowLoginScreens() {
        MainActivity main = start(MainActivity.class);
        View publish = main.findViewById(R.id.trade_title);
        View button = ((ViewGroup) publish).getChildAt(((ViewGroup) publish).getChildCount() - 1);
        button.performClick();
        ShadowActivity.IntentForResult gate = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(200, gate.requestCode);

        loginAs("1");
        shadowOf(main).clearNextStartedActivities();
        button.performClick();
        assertEquals(PublishTradeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** [G2.8] A manage.* reply "登陆无效，请重新登陆" clears the stored login and opens LoginActivity. */
    @Test
    public void invalidLoginReplyClearsTheLogin() throws Exception {
        LoginInfo info = loginAs("1");
        info.auth = "expired" + RANDOM.nextInt(1000);
        SharedPreCache.getInstance().saveLoginInfo(info);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigate_user).performClick();
        waitUntil("user tab", () -> main.findViewById(R.id.update_user_info) != null);
        main.findViewById(R.id.update_user_info).performClick();
        Activity account = follow(main);
        assertTrue(account instanceof UpdateAccountActivity);
        waitUntil("stored login cleared", () -> SharedPreCache.getInstance().readLoginInfo() == null);
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Server.INVALID_LOGIN, ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- rules and error paths

    /** A wrong code or password shows the server's hint in red, keeps the screen and stores nothing. */
    @Test
    public void wrongCodeOrPasswordShowsTheHint() {
        LoginActivity login = openLogin().get();
        String phone = freshPhone();
        String code = requestCode(login, phone);
        String wrong = String.valueOf(code.equals("999999") ? 100000 : Integer.parseInt(code) + 1);
        ((EditText) login.findViewById(R.id.login_input_pwd)).setText(wrong);
        login.findViewById(R.id.login_btn_login).performClick();
        waitUntil("code hint", () -> "验证码错误".equals(hint(login)));
        assertEquals("", ((EditText) login.findViewById(R.id.login_input_pwd)).getText().toString());

        login.findViewById(R.id.login_change_login_way).performClick();
        ((EditText) login.findViewById(R.id.login_input_account)).setText("lishang");
        ((EditText) login.findViewById(R.id.login_input_pwd)).setText("wrong1");
        login.findViewById(R.id.login_btn_login).performClick();
        waitUntil("password hint", () -> "会员号或密码错误".equals(hint(login)));
        assertFalse(login.isFinishing());
        assertNull(cached());
    }

    /** A cancelled WeChat answer closes WXEntryActivity and hands nothing on. */
    @Test
    public void cancelledWeChatAnswerHandsNothingOn() {
        WXEntryActivity entry = start(WXEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    /** WeChat's answer to a payment closes WXPayEntryActivity. */
    @Test
    public void weChatPayAnswerClosesItsScreen() {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(start(WXPayEntryActivity.class, weChat(resp, WXPayEntryActivity.class, "weixin://pay")).isFinishing());
    }

    /** A wrong code on the bind screen shows the server's toast, keeps the screen and binds nothing. */
    @Test
    public void wrongBindCodeBindsNothing() {
        LoginWxRes wx = new LoginWxRes();
        wx.openid = "WXWRONG" + RANDOM.nextInt(1000000);
        wx.nickname = "微信用户";
        LoginWxBindActivity bind = start(LoginWxBindActivity.class, new Intent().putExtra(LoginWxBindActivity.WX_INFO, wx));
        String phone = freshPhone();
        String code = requestCode(bind, phone);
        ((EditText) bind.findViewById(R.id.login_input_pwd)).setText(code.equals("999999") ? "100000" : String.valueOf(Integer.parseInt(code) + 1));
        bind.findViewById(R.id.wxbind_btn_login).performClick();
        waitUntil("bind error toast", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        assertTrue(bind.findViewById(R.id.wxbind_btn_login).isClickable());
        synchronized (Server.store()) {
            assertNull(Server.store().memberByPhone(phone));
        }
    }

    /** Registration opened without a member id shows "未知错误". */
    @Test
    public void registrationWithoutMidShowsUnknownError() {
        RegisterInfoActivity register = start(RegisterInfoActivity.class);
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
        assertFalse(register.findViewById(R.id.reginfo_btn_submit).isEnabled());
    }
}
