/*
 * Robolectric tests that drive the account area end to end against the in-process backend.Server
 * and its Store. Each test stores a member's login, opens MainActivity's "我的" tab and clicks its
 * way to the profile, avatar, password or settings screens. It then checks both what the screens
 * show and what the server store holds. Tests that change a member first create one with
 * newMember, so the fixed members "1", "2" and "3" stay as the other tests expect them.
 * PictureStore is registered under the MediaStore authority, so the avatar screen's album and
 * camera paths work on real temporary files.
 */
package com.pellatra.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.ui.activity.ConsumeActivity;
import com.pellatra.ui.activity.CostDetailActivity;
import com.pellatra.ui.activity.FillUserInfoActivity;
import com.pellatra.ui.activity.LoginActivity;
import com.pellatra.ui.activity.MainActivity;
import com.pellatra.ui.activity.MyNewsActivity;
import com.pellatra.ui.activity.MyPriceActivity;
import com.pellatra.ui.activity.PublishTradeActivity;
import com.pellatra.ui.activity.RechargeActivity;
import com.pellatra.ui.activity.SettingActivity;
import com.pellatra.ui.activity.SettingH5Activity;
import com.pellatra.ui.activity.ShopActivity;
import com.pellatra.ui.activity.UpdateAccountActivity;
import com.pellatra.ui.activity.UpdateIconActivity;
import com.pellatra.ui.activity.UpdatePasswordActivity;
import com.pellatra.ui.api.request.SignupRequest;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.LoginInfo;
import com.pellatra.ui.cache.LoginAuthLocalCache;
import com.pellatra.ui.cache.SharedPreCache;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.LoginModel;
import com.pellatra.ui.view.TitleBarView;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "我的" tab, the profile, avatar and password editors, logout and the settings screen (G10). */
public class AccountJobsTest extends AppTest {


    // ------------------------------------------------------------------ helpers

    /** MainActivity with the member's login stored, on the "我的" tab. */
    private static MainActivity userTab(String mid) {
        // The login is stored before MainActivity starts; without it, tapping the tab opens
        // LoginActivity instead, as the logout test shows.
        loginAs(mid);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.navigate_user).performClick();
        // The tab switch is waited for rather than assumed. The condition calls userFragment twice
        // because the fragment can be null on the first check.
        waitUntil("user tab", () -> userFragment(main) != null && userFragment(main).isVisible());
        return main;
    }

    private static Fragment userFragment(MainActivity main) {
        // Looks up the fragment by tag "3" in the platform FragmentManager (android.app.Fragment).
        // It returns null when the tab has never been added.
        return main.getFragmentManager().findFragmentByTag("3");
    }

    /** The profile editor, opened from the tab's header, with its manage.setting loaded. */
    private static UpdateAccountActivity profile(MainActivity main, String phone) throws Exception {
        userFragment(main).getView().findViewById(R.id.update_user_info).performClick();
        // follow is given the activity that made the launch, and its result is cast to the screen
        // the header opens.
        UpdateAccountActivity account = (UpdateAccountActivity) follow(main);
        // The phone field matches the member's phone only after manage.setting has answered, so
        // this tells the test that the profile has loaded.
        waitUntil("manage.setting", () -> text(account, R.id.account_user_phone).equals(phone));
        return account;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Store.Member member(String mid) {
        // The store's lock is held only for the lookup; callers that read several fields lock
        // again themselves.
        synchronized (backend.Server.store()) {
            return backend.Server.store().members.get(mid);
        }
    }

    /**
     * A member of its own, made through the server's signup path (SMS login of a new phone, then Account.signup), so
     * that changing its password or profile touches no member other tests rely on. Returns its mid.
     */
    private static String newMember(String uname) {
        // The phone is "139" plus eight digits taken from the clock, giving a new phone on each
        // call. For example, nanoTime 123456789012345 gives 123456789012 after dividing by 1000,
        // then 56789012 after the modulo, so the phone is "13956789012".
        String phone = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
        LoginModel model = new LoginModel();
        AtomicReference<Object> reply = new AtomicReference<>();
        model.getSms(phone, callback(reply));
        // Only the arrival of an answer is checked; the code itself is read from the store below.
        waitUntil("Account.getSms", () -> reply.get() != null);
        String code;
        synchronized (backend.Server.store()) {
            // The server keeps the code it issued in smsCodes, keyed by phone, so no SMS has to be
            // read.
            code = backend.Server.store().smsCodes.get(phone);
        }
        AtomicReference<ResponseData<LoginInfo>> login = new AtomicReference<>();
        model.loginByPhone(phone, code, callback(login));
        waitUntil("Account.loginByPhone", () -> login.get() != null);
        // The mid returned by the phone login is the key for the signup, and the same value is
        // what this method returns.
        SignupRequest signup = new SignupRequest(login.get().getData().getArr().mid);
        signup.userid = "u" + phone;
        signup.uname = uname;
        signup.nativeplace = "110101";
        AtomicReference<ResponseData<LoginInfo>> done = new AtomicReference<>();
        model.signup(signup, callback(done));
        waitUntil("Account.signup", () -> done.get() != null);
        // The signup must report status true, or the test fails here rather than later on a
        // half-made member.
        assertTrue(done.get().getData().isStatus());
        return signup.mid;
    }

    /**
     * Adapts a model callback so that onSuccess stores its data in the reference, which waitUntil
     * then polls for non-null. The wildcard lets an AtomicReference<Object> take a reply of any
     * type.
     */
    private static <T> BaseModel.HttpCallback<T> callback(AtomicReference<? super T> into) {
        return new BaseModel.AbstractHttpCallback<T>() {
            @Override
            public void onSuccess(T data) {
                into.set(data);
            }
        };
    }

    /**
     * Starts the screen the parent asked for with a result, lets {@code user} act on it, and hands its result back
     * to the parent as the system does when it finishes.
     */
    private static <T extends Activity> T roundTrip(Activity parent, Consumer<T> user) throws Exception {
        // Takes the launch the parent queued; the assertion fails when nothing was started for a
        // result.
        ShadowActivity.IntentForResult asked = shadowOf(parent).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result", asked);
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(asked.intent.getComponent().getClassName());
        T child = start(cls, asked.intent);
        user.accept(child);
        // The user action has to finish the child, by confirming or cancelling, before its result
        // can be handed back.
        assertTrue(child.isFinishing());
        // Delivers the child's result code and intent to the parent's onActivityResult, matched to
        // the intent that was originally asked for.
        shadowOf(parent).receiveResult(asked.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        return child;
    }

    private static void typeInto(FillUserInfoActivity fill, String text) {
        ((EditText) fill.findViewById(R.id.fill_enter_et)).setText(text);
        fill.findViewById(R.id.fill_userinfo_confirm).performClick();
    }

    private static void tapTitleRight(Activity a) {
        ((TitleBarView) a.findViewById(R.id.title_bar_view)).rightTextView.performClick();
    }

    /**
     * The device's picture store as the album and the camera use it: MediaStore rows backed by files. (What the
     * camera writes to a new row goes through a stream the test registers for it.)
     */
    public static class PictureStore extends ContentProvider {
        /**
         * Maps row ids to backing files. Ids start at 1 and follow the map's size, and rows are
         * never removed (delete reports 0).
         */
        static final Map<Long, File> FILES = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The id for the next row is size + 1. The camera test reads it before the app inserts, so
         * it can register a stream for the uri that insert will return.
         */
        static long nextId() {
            synchronized (FILES) {
                return FILES.size() + 1;
            }
        }

        static Uri uri(long id) {
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        }

        static File fileFor(long id) {
            // The process id is part of the file name, so test processes running side by side do
            // not share files in the temp directory.
            return new File(System.getProperty("java.io.tmpdir"), "pictures-" + ProcessHandle.current().pid() + "-" + id);
        }

        static Uri add(File file) {
            // Choosing the id and storing the file happen under one lock, so two adds cannot
            // receive the same id.
            synchronized (FILES) {
                long id = nextId();
                FILES.put(id, file);
                return uri(id);
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor uses whatever columns the caller asks for, but each row holds only the
            // file path, so callers are expected to ask for a single column.
            MatrixCursor cursor = new MatrixCursor(projection);
            File file = FILES.get(ContentUris.parseId(uri));
            // An unknown id gives an empty cursor rather than an error.
            if (file != null) {
                cursor.addRow(new Object[]{file.getAbsolutePath()});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The content values are ignored; the new row is backed by a file that has not been
            // written yet, and the bytes arrive through the stream the test registers.
            return add(fileFor(nextId()));
        }

        @Override
        public String getType(Uri uri) {
            // Every row is reported as JPEG, including the PNG album pictures.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one row updated without changing anything.
            return 1;
        }
    }

    /** A PNG of the given size, as a picture in the album. */
    private static File picture(int width, int height) throws Exception {
        File file = File.createTempFile("album", ".png");
        // The image is blank; only its size matters, because the tests compare what is shown as
        // "WxH".
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The avatar editor reached from the tab: header → profile → avatar row, with manage.faceEdit shown. */
    private static UpdateIconActivity avatarEditor(MainActivity main, String phone, String shown) throws Exception {
        UpdateAccountActivity account = profile(main, phone);
        ((View) account.findViewById(R.id.updat_account_icon).getParent()).performClick();
        UpdateIconActivity icon = (UpdateIconActivity) follow(account);
        ImageView image = icon.findViewById(R.id.icon_image);
        // The editor counts as open only once it shows the picture manage.faceEdit answered with,
        // of the given size.
        waitForPicture("manage.faceEdit shown", () -> shown.equals(shownSize(image)));
        return icon;
    }

    private static View popupItem(int id) {
        // Items are found by id in the content of the popup window the app showed most recently.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    // ------------------------------------------------------------------ jobs

    /** [G10.1] The header shows the stored member; each menu row opens its screen. */
    @Test
    public void userTabShowsTheMemberAndItsMenuRowsOpenTheirScreens() throws Exception {
        trustPictureServer();
        MainActivity main = userTab("1");
        View tab = userFragment(main).getView();
        Store.Member m = member("1");
        assertEquals(String.valueOf(m.gold), ((TextView) tab.findViewById(R.id.manage_user_money)).getText().toString());
        assertEquals(String.valueOf(m.credit), ((TextView) tab.findViewById(R.id.manage_user_xinyong)).getText().toString());
        String screen = screen(main);
        // The screen text is the assertion message, so a failure shows what was actually on
        // screen.
        assertTrue(screen, screen.contains(m.userid) && screen.contains(backend.Server.store().areaName(m.nativeplace))
                && screen.contains(m.mtype) && screen.contains(String.valueOf(m.scores)));
        // The server's face pictures are 160x120.
        ImageView avatar = tab.findViewById(R.id.manage_icon_image_view);
        waitForPicture("avatar", () -> "160x120".equals(shownSize(avatar)));
        // Crown VIP: the id row carries the crown badge after the member id.
        ViewGroup idRow = tab.findViewById(R.id.user_id_tag_body);
        // Child 1 of the id row is the badge; the check compares the resource id the drawable was
        // created from.
        assertEquals(R.drawable.icon_huangguang, shadowOf(((ImageView) idRow.getChildAt(1)).getDrawable()).getCreatedFromResId());

        LinearLayout menu = tab.findViewById(R.id.manage_menu_List);
        assertEquals(7, menu.getChildCount());
        Class<?>[] screens = {PublishTradeActivity.class, MyPriceActivity.class, MyNewsActivity.class,
                RechargeActivity.class, ConsumeActivity.class, CostDetailActivity.class, ShopActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Each click queues one launch and getNextStartedActivity takes them in order, so row
            // i is matched against screens[i].
            menu.getChildAt(i).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            if (screens[i] == ShopActivity.class) {
                // The shop row passes the member's id, "1", as the extra "id".
                assertEquals("1", opened.getStringExtra("id"));
            }
        }
    }

    /** [G10.2] Name, business, introduction and profession edited and saved with manage.settingSave. */
    @Test
    public void editedProfileIsSavedOnTheServer() throws Exception {
        // A fresh member, so the edited fields do not change the shared members other tests rely
        // on.
        String mid = newMember("资料员");
        MainActivity main = userTab(mid);
        UpdateAccountActivity account = profile(main, member(mid).phone);
        assertEquals("资料员", text(account, R.id.account_user_name));

        account.findViewById(R.id.account_user_name).performClick();
        roundTrip(account, (FillUserInfoActivity fill) -> typeInto(fill, "寿光老李"));
        account.findViewById(R.id.account_user_major_business).performClick();
        roundTrip(account, (FillUserInfoActivity fill) -> typeInto(fill, "大棚黄瓜"));
        account.findViewById(R.id.account_user_intro).performClick();
        roundTrip(account, (FillUserInfoActivity fill) -> typeInto(fill, "二十年种植经验"));
        account.findViewById(R.id.account_user_type_name).performClick();
        roundTrip(account, (FillUserInfoActivity fill) -> {
            ListView list = fill.findViewById(R.id.fill_checklist);
            // Position 1 of the checklist is picked; the assertion below expects it to be 批发商.
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            fill.findViewById(R.id.fill_userinfo_confirm).performClick();
        });
        // The name is shown followed by " | ", and the chosen type is shown too.
        assertTrue(screen(account), screen(account).contains("寿光老李 | ") && screen(account).contains("批发商"));
        assertTrue(screen(account).contains("大棚黄瓜") && screen(account).contains("二十年种植经验"));

        tapTitleRight(account);
        // The editor finishes only after manage.settingSave has answered, so isFinishing marks the
        // end of the save.
        waitUntil("manage.settingSave", account::isFinishing);
        Store.Member m = member(mid);
        // Held while the fields are read, so they are seen together.
        synchronized (backend.Server.store()) {
            assertEquals("寿光老李", m.uname);
            assertEquals("大棚黄瓜", m.cp);
            assertEquals("二十年种植经验", m.mydesc);
            assertEquals("批发商", m.mtype);
        }
    }

    /** [G10.3] An album picture is uploaded with manage.uppics, shown, and given back by manage.faceEdit. */
    @Test
    public void albumPictureBecomesTheAvatar() throws Exception {
        trustPictureServer();
        // Registered under MediaStore's authority, so the app's queries on MediaStore image uris
        // reach this provider.
        Robolectric.buildContentProvider(PictureStore.class).create(MediaStore.AUTHORITY);
        String mid = newMember("换头像");
        String phone = member(mid).phone;
        MainActivity main = userTab(mid);
        // Before any upload, the editor shows the server's 160x120 face.
        UpdateIconActivity icon = avatarEditor(main, phone, "160x120");

        tapTitleRight(icon);
        popupItem(R.id.xiangce).performClick();
        ShadowActivity.IntentForResult album = shadowOf(icon).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // The album result carries the uri of a new row backed by a 90x70 PNG.
        shadowOf(icon).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(PictureStore.add(picture(90, 70))));

        ImageView image = icon.findViewById(R.id.icon_image);
        waitForPicture("uploaded avatar shown", () -> "90x70".equals(shownSize(image)));
        String face = member(mid).face;
        assertTrue(face, face.contains("/uploads/avatar/"));
        // The toast shows exactly the face address that was stored.
        assertEquals(face, ShadowToast.getTextOfLatestToast());
        synchronized (backend.Server.store()) {
            // Uploads are keyed by the part of the address from "/uploads/" on, and each records
            // the mid of the member that uploaded it.
            assertEquals(mid, backend.Server.store().uploads.get(face.substring(face.indexOf("/uploads/"))).mid);
        }

        // Opened again, the screen shows what manage.faceEdit now answers.
        avatarEditor(userTab(mid), phone, "90x70");
    }

    /** [G10.4] manage.pwdEdit changes the password; the login is cleared and only the new password logs in. */
    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        String mid = newMember("改密码");
        synchronized (backend.Server.store()) {
            // The password is set straight in the store, so the old password is known.
            member(mid).password = "oldpw1";
        }
        MainActivity main = userTab(mid);
        UpdateAccountActivity account = profile(main, member(mid).phone);
        TextView passwordRow = null;
        // The row is found by its text among the touchable views; if several match, the last one
        // wins.
        for (View v : account.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "修改密码".contentEquals(((TextView) v).getText())) {
                passwordRow = (TextView) v;
            }
        }
        passwordRow.performClick();
        UpdatePasswordActivity password = (UpdatePasswordActivity) follow(account);
        assertEquals("改密码", text(password, R.id.account_user_name));
        ((EditText) password.findViewById(R.id.password_old)).setText("oldpw1");
        ((EditText) password.findViewById(R.id.password_new)).setText("newpw2");
        ((EditText) password.findViewById(R.id.password_new_repeat)).setText("newpw2");
        tapTitleRight(password);
        waitUntil("manage.pwdEdit", password::isFinishing);
        // Both the stored login info and the cached auth have to be gone.
        assertNull(SharedPreCache.getInstance().readLoginInfo());
        assertNull(LoginAuthLocalCache.getInstance().getAuth());
        assertEquals("newpw2", member(mid).password);
        // The passwords travel in the request body, out of the URL that logs keep.
        assertFalse(backend.Server.QUERIES.get("manage.pwdEdit").contains("newpw2"));

        // The new MainActivity's "我的" tab asks for a login: the old password fails, the new one logs in.
        MainActivity again = (MainActivity) follow(password);
        // With no login stored, tapping the tab leads to LoginActivity.
        again.findViewById(R.id.navigate_user).performClick();
        LoginActivity login = (LoginActivity) follow(again);
        login.findViewById(R.id.login_change_login_way).performClick();
        ((EditText) login.findViewById(R.id.login_input_account)).setText(member(mid).userid);
        ((EditText) login.findViewById(R.id.login_input_pwd)).setText("oldpw1");
        login.findViewById(R.id.login_btn_login).performClick();
        // A refused password shows this hint and leaves the login screen open.
        waitUntil("old password refused", () -> text(login, R.id.login_verify_error_hint).equals("会员号或密码错误"));
        ((EditText) login.findViewById(R.id.login_input_pwd)).setText("newpw2");
        login.findViewById(R.id.login_btn_login).performClick();
        waitUntil("new password logs in", () -> {
            LoginInfo info = SharedPreCache.getInstance().readLoginInfo();
            // Success needs both a stored login for this mid and the login screen finishing.
            return info != null && mid.equals(info.mid) && login.isFinishing();
        });
        // As with pwdEdit, the new password must not appear in the query logged for the login.
        assertFalse(backend.Server.QUERIES.get("Account.loginByUserid").contains("newpw2"));
    }

    /** [G10.5] Logging out clears the stored login and opens MainActivity, whose "我的" tab then asks for one. */
    @Test
    public void logOutClearsTheLoginAndTheTabAsksForOne() throws Exception {
        MainActivity main = userTab("2");
        UpdateAccountActivity account = profile(main, member("2").phone);
        View logout = null;
        for (View v : account.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "退出登录".contentEquals(((TextView) v).getText())) {
                logout = v;
            }
        }
        logout.performClick();
        // The toast text is matched exactly as the app shows it.
        assertEquals("退出登陆", ShadowToast.getTextOfLatestToast());
        assertNull(SharedPreCache.getInstance().readLoginInfo());
        assertNull(LoginAuthLocalCache.getInstance().getAuth());
        MainActivity again = (MainActivity) follow(account);
        again.findViewById(R.id.navigate_user).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The launch went to LoginActivity, so the tab's fragment was never added.
        assertNull(userFragment(again));
    }

    /** [G10.6] The settings screen shows the version; a newer upload.json is offered through the update dialog. */
    @Test
    public void settingsOfferTheNewerVersion() throws Exception {
        MainActivity main = userTab("2");
        // Settings is reached through the left text of the tab's title bar.
        userFragment(main).getView().findViewById(R.id.title_bar_view).findViewById(R.id.left_text).performClick();
        SettingActivity setting = (SettingActivity) follow(main);
        String version = setting.getPackageManager().getPackageInfo(setting.getPackageName(), 0).versionName;
        assertEquals("当前版本：" + version, text(setting, R.id.setting_version_show));

        setting.findViewById(R.id.setting_update).performClick();
        // The dialog appears only after upload.json has been fetched and compared.
        waitUntil("upload.json", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本 2.0.0 可以下载", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets work posted by the button click happen before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString(), download.getDataString().endsWith(".apk"));
    }

    /** [G10.6] An installed version as new as upload.json's says so, without a dialog. */
    @Test
    public void settingsSayTheAppIsUpToDate() throws Exception {
        // A versionCode of 100 is set on the installed package before any screen starts;
        // upload.json's version is expected to be no newer than that.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 100;
        MainActivity main = userTab("2");
        userFragment(main).getView().findViewById(R.id.title_bar_view).findViewById(R.id.left_text).performClick();
        SettingActivity setting = (SettingActivity) follow(main);
        setting.findViewById(R.id.setting_update).performClick();
        waitUntil("upload.json", () -> "当前已经是最新版本!".equals(ShadowToast.getTextOfLatestToast()));
        // No update dialog may appear; only the toast does.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** [G10.7] The agreement and contact rows load config.xml's addresses in the WebView. */
    @Test
    public void agreementAndContactOpenTheirPages() throws Exception {
        MainActivity main = userTab("2");
        userFragment(main).getView().findViewById(R.id.title_bar_view).findViewById(R.id.left_text).performClick();
        SettingActivity setting = (SettingActivity) follow(main);
        setting.findViewById(R.id.setting_agreement).performClick();
        SettingH5Activity agreement = (SettingH5Activity) follow(setting);
        // These addresses are the ones config.xml sets for the two rows.
        assertEquals("https://api.farm.example/app/agreement.html",
                shadowOf((WebView) agreement.findViewById(R.id.settingh5_content)).getLastLoadedUrl());
        setting.findViewById(R.id.setting_contact).performClick();
        SettingH5Activity contact = (SettingH5Activity) follow(setting);
        assertEquals("https://api.farm.example/app/contact.html",
                shadowOf((WebView) contact.findViewById(R.id.settingh5_content)).getLastLoadedUrl());
    }

    // ------------------------------------------------------------------ rules and error paths

    /** A wrong old password is refused: the toast tells why, the login stays and the password is unchanged. */
    @Test
    public void wrongOldPasswordKeepsTheLoginAndThePassword() throws Exception {
        String mid = newMember("错密码");
        synchronized (backend.Server.store()) {
            member(mid).password = "right1";
        }
        loginAs(mid);
        // Opened directly, since only the stored login is needed.
        UpdatePasswordActivity password = start(UpdatePasswordActivity.class);
        ((EditText) password.findViewById(R.id.password_old)).setText("wrong1");
        ((EditText) password.findViewById(R.id.password_new)).setText("newpw2");
        ((EditText) password.findViewById(R.id.password_new_repeat)).setText("newpw2");
        tapTitleRight(password);
        waitUntil("manage.pwdEdit", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused change keeps the screen open.
        assertTrue(!password.isFinishing());
        assertEquals(mid, SharedPreCache.getInstance().readLoginInfo().mid);
        assertEquals("right1", member(mid).password);
    }

    /** An editor left empty can't be confirmed, and cancelling it leaves the profile field as it was. */
    @Test
    public void cancelledEditorChangesNothing() throws Exception {
        MainActivity main = userTab("3");
        UpdateAccountActivity account = profile(main, member("3").phone);
        String name = text(account, R.id.account_user_name);
        account.findViewById(R.id.account_user_name).performClick();
        roundTrip(account, (FillUserInfoActivity fill) -> {
            ((EditText) fill.findViewById(R.id.fill_enter_et)).setText("");
            // With empty text, confirm is disabled, so only cancel can finish the editor.
            assertTrue(!fill.findViewById(R.id.fill_userinfo_confirm).isEnabled());
            fill.findViewById(R.id.fill_userinfo_cancel).performClick();
        });
        // The field still shows the name read before the editor was opened.
        assertEquals(name, text(account, R.id.account_user_name));
    }

    /** The camera's picture (a Bitmap extra) goes through the picture store and is uploaded as the avatar. */
    @Test
    public void cameraPictureBecomesTheAvatar() throws Exception {
        trustPictureServer();
        Robolectric.buildContentProvider(PictureStore.class).create(MediaStore.AUTHORITY);
        String mid = newMember("拍照片");
        MainActivity main = userTab(mid);
        UpdateIconActivity icon = avatarEditor(main, member(mid).phone, "160x120");
        // External storage is marked as mounted before the camera option is picked.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tapTitleRight(icon);
        popupItem(R.id.paizhao).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(icon).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        // The id is read before the app inserts its row; insert uses the same size + 1 id, so the
        // registered stream matches the app's uri.
        long row = PictureStore.nextId();
        shadowOf(icon.getContentResolver()).registerOutputStream(PictureStore.uri(row),
                new FileOutputStream(PictureStore.fileFor(row)));
        // The camera hands back its picture as an 80x60 Bitmap in the "data" extra.
        shadowOf(icon).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitUntil("photo uploaded", () -> member(mid).face.contains("/uploads/avatar/"));
        // What was uploaded is what the camera's picture went into the picture store as.
        String face = member(mid).face;
        synchronized (backend.Server.store()) {
            // The bytes uploaded must equal what was written to the picture store's file.
            assertArrayEquals(Files.readAllBytes(PictureStore.fileFor(row).toPath()),
                    backend.Server.store().uploads.get(face.substring(face.indexOf("/uploads/"))).bytes);
        }
    }
}
