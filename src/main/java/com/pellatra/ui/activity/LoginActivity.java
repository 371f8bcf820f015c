/*
 * Runs the login screen, which offers two switchable forms (phone number plus SMS code, or member
 * id plus password) and two third-party routes (QQ and WeChat). Clicks go to LoginPresenter, which
 * answers through the ILoginView methods below: startSmsVcodeCountDown for code requests, login
 * for form and QQ logins, and bindWx to open the WeChat phone-binding screen. The current form is
 * never stored; it is read back from whether the get-code button is VISIBLE or GONE. Successful
 * logins are cached on a background thread and then posted to mHandler, which finishes the
 * activity with RESULT_CODE_AUTH. mHandler also drives the SMS countdown.
 */
package com.pellatra.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.ui.R;
import com.pellatra.ui.beans.LoginInfo;
import com.pellatra.ui.beans.LoginWxRes;
import com.pellatra.ui.cache.LoginAuthLocalCache;
import com.pellatra.ui.config.ConfigParam;
import com.pellatra.ui.constants.LoginConstants;
import com.pellatra.ui.presenter.LoginPresenter;
import com.pellatra.ui.util.LogUtil;
import com.pellatra.ui.view.TitleBarView;
import com.pellatra.ui.viewinterface.ILoginView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 登陆页面
 */
public class LoginActivity extends BaseActivity implements ILoginView {

    /**
     * The two values changeLoginWay accepts; any other value makes it throw
     * IllegalArgumentException.
     */
    private static final int LOGIN_BY_PHONE_NUMBER = 0x01;
    private static final int LOGIN_BY_MEMBER_PWD = 0x02;

    /**
     * Caps applied as input filters in phone mode. An account must be exactly 11 characters after
     * trimming before a code is requested or a phone login is sent.
     */
    private static final int PHONE_NUMBER_LENGTH = 11;
    private static final int VCODE_LENGTH = 6;

    /**
     * Intent extra key for the WeChat authorization code that onNewIntent reads.
     */
    public static final String WX_CODE = "wx_code";

    /**
     * Request/result pair for RegisterInfoActivity. RESULT_CODE_AUTH is also the result this
     * activity sets on itself before finishing after any successful login.
     */
    public static final int REQUEST_CODE_AUTH = 90;
    public static final int RESULT_CODE_AUTH = 100;
    public static final String WX_LOGIN_SUCCESS = "com.pellatra.ui.WX_LOGIN_SUCCESS";
    public static final String WX_LOGIN_FAIL = "com.pellatra.ui.WX_LOGIN_FAIL";

    public static final String WX_INITIATE_LOGIN = "com.pellatra.ui.WX_INITIATE_LOGIN";

    /**
     * Request/result pair for LoginWxBindActivity, whose result intent carries a LoginInfo under
     * "login_info".
     */
    public static final int REQUEST_CODE_WX_BIND = 91;
    public static final int RESULT_CODE_WX_BIND = 101;
    public static final String WX_USER_INFO = "wx_user_info";

    private Context mContext = this;

    private TitleBarView mBackView;
    private EditText mEtAccount;
    private EditText mEtPwd;
    private Button mBtnGetVerification;
    private TextView mTvVerifyErrorHint;
    private Button mBtnLogin;
    private TextView mTvChangeLoginWay;

    /**
     * Static, so a single QQ SDK instance and listener are shared by every instance of this
     * activity. They are created lazily in executeQQLogin and cleared in logOutQQ.
     */
    private static QQListener mQqListener;
    private static Tencent mTencent;

    /**
     * Built as a field while the activity is constructed on the main thread, so messages posted
     * from the background caching threads run on the UI thread. Handles two message kinds: login
     * success, which finishes with RESULT_CODE_AUTH, and the once-per-second SMS countdown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.i("msg: what=" + msg.what + ", arg1=" + msg.arg1);
            if (HANDLER_MSG_WHAT_LOGIN_SUCCESS == msg.what) {
                setResult(RESULT_CODE_AUTH);
                finish();
            } else if (HANDLER_MSG_WHAT_TIMING == msg.what) {
                // arg1 holds the seconds left, and each message posts the next one with arg1 - 1
                // after 1000 ms. Starting at 120, the button shows 120, 119 … 1, and the message
                // carrying 0 restores the label and clickability, roughly two minutes later.
                final int countDownTime = msg.arg1;
                if (countDownTime > 0) {
                    // 计时
                    mBtnGetVerification.setText(String.format(mContext.getResources().getString
                        (R.string.login_countdown), countDownTime));
                    Message message = obtainMessage(HANDLER_MSG_WHAT_TIMING);
                    message.arg1 = countDownTime - 1;
                    mHandler.sendMessageDelayed(message, 1000);
                } else {
                    // 结束计时
                    mBtnGetVerification.setText(R.string.login_get_verification_code);
                    mBtnGetVerification.setClickable(true);
                }
            }
        }
    };

    private LoginPresenter mLoginPresenter;

    private LoginClickListener mLoginClickListener = new LoginClickListener();

    private OtherLoginClickListener mOtherLoginClickListener = new OtherLoginClickListener();

    /**
     * Seconds before another SMS code can be requested. The two what codes only need to differ
     * from each other inside mHandler.
     */
    private static final int GET_SMS_VCODE_AGAIN_TIME = 120;
    private static final int HANDLER_MSG_WHAT_TIMING = 102;
    private static final int HANDLER_MSG_WHAT_LOGIN_SUCCESS = 101;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setScreenName("登陆");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        needIntercept = false;
        initView();
        mLoginPresenter = new LoginPresenter(this, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A non-empty WX_CODE extra on a re-delivered intent is exchanged for a login through
            // the presenter; intents without it are ignored.
            final String code = intent.getStringExtra(WX_CODE);
            if (!TextUtils.isEmpty(code)) {
                mLoginPresenter.loginByWx(code);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mHandler) {
            // Removing pending messages stops the countdown and any queued success from touching
            // views after destroy. The nulled field is what the background threads and
            // startSmsVcodeCountDown test before posting.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Also drops the shared static QQ objects, so the next instance creates fresh ones.
        logOutQQ();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("requestCode=" + requestCode + ", resultCode=" + resultCode);
        // Registration finished successfully; reusing the success message makes this screen finish
        // with RESULT_CODE_AUTH too.
        if (requestCode == REQUEST_CODE_AUTH && resultCode == RESULT_CODE_AUTH) {
            // 认证通过
            mHandler.sendEmptyMessage(HANDLER_MSG_WHAT_LOGIN_SUCCESS);
        } else if (requestCode == REQUEST_CODE_WX_BIND && resultCode == RESULT_CODE_WX_BIND) {
            // 微信绑定回调
            final LoginInfo loginInfo = (LoginInfo) data.getSerializableExtra("login_info");
            // A null signup or REGISTERED means an existing account: the LoginInfo is cached off
            // the main thread and then success is posted. Any other value opens registration with
            // the member id, and its result returns here under REQUEST_CODE_AUTH.
            if (null == loginInfo.signup || LoginConstants.SignUp.REGISTERED.equals(loginInfo.signup)) {
                // 认证通过，0老用户，其他新用户
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 缓存用户登录信息
                        LoginAuthLocalCache.getInstance().setLoginInfo(loginInfo);
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(HANDLER_MSG_WHAT_LOGIN_SUCCESS);
                        }
                    }
                }).start();
            } else {
                LogUtil.i("跳转到注册页面");
                final Intent intent = new Intent(this, RegisterInfoActivity.class);
                intent.putExtra("mid", loginInfo.mid);
                startActivityForResult(intent, REQUEST_CODE_AUTH);
            }
        }
        // Every result is also handed to the QQ SDK while a QQ listener exists, so the SDK can
        // complete its own authorization callback.
        if (null != mQqListener) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mQqListener);
        }
    }

    private void initView() {
        mBackView = (TitleBarView) findViewById(R.id.login_back_view);
        mEtAccount = (EditText) findViewById(R.id.login_input_account);
        mEtPwd = (EditText) findViewById(R.id.login_input_pwd);
        mEtPwd.addTextChangedListener(new PwdTextWatcher());
        mBtnGetVerification = (Button) findViewById(R.id.login_btn_get_verification_code);
        mBtnGetVerification.setOnClickListener(mLoginClickListener);
        mTvVerifyErrorHint = (TextView) findViewById(R.id.login_verify_error_hint);
        mBtnLogin = (Button) findViewById(R.id.login_btn_login);
        mTvChangeLoginWay = (TextView) findViewById(R.id.login_change_login_way);

        mBtnLogin.setOnClickListener(mLoginClickListener);
        mTvChangeLoginWay.setOnClickListener(mLoginClickListener);

        findViewById(R.id.login_by_qq).setOnClickListener(mOtherLoginClickListener);
        findViewById(R.id.login_by_wx).setOnClickListener(mOtherLoginClickListener);

        // The screen always opens in phone and verification-code mode.
        changeLoginWay(LOGIN_BY_PHONE_NUMBER);
    }

    /**
     * Clears both fields first, so text typed in one mode is never submitted in the other.
     * Example: with LOGIN_BY_MEMBER_PWD, the account field gets an empty filter array (no length
     * cap), the password field masks input, and the code button becomes GONE, which flips the mode
     * every other method reads.
     */
    private void changeLoginWay(int loginWay) {
        LogUtil.i("changeLoginWay=" + loginWay);
        mEtAccount.setText("");
        mEtPwd.setText("");
        if (LOGIN_BY_PHONE_NUMBER == loginWay) {
            mEtAccount.setInputType(InputType.TYPE_CLASS_PHONE);
            mEtAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter
                (PHONE_NUMBER_LENGTH)});
            mEtAccount.setHint(R.string.login_input_phone_hint);

            mEtPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEtPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(VCODE_LENGTH)});
            mEtPwd.setHint(R.string.login_input_verification_hint);

            mBtnGetVerification.setVisibility(View.VISIBLE);
            // A countdown still running keeps the button unclickable until it ends.
            mBtnGetVerification.setClickable(!mHandler.hasMessages(HANDLER_MSG_WHAT_TIMING));

            mTvChangeLoginWay.setText(R.string.login_by_member_pwd);

        } else if (LOGIN_BY_MEMBER_PWD == loginWay) {
            mEtAccount.setInputType(InputType.TYPE_CLASS_TEXT);
            mEtAccount.setFilters(new InputFilter[]{});
            mEtAccount.setHint(R.string.login_input_member_hint);

            mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEtPwd.setFilters(new InputFilter[]{});
            mEtPwd.setHint(R.string.login_input_pwd_hint);

            mBtnGetVerification.setVisibility(View.GONE);

            mTvChangeLoginWay.setText(R.string.login_by_phone_number);

        } else {
            throw new IllegalArgumentException();
        }
    }

    private void showVerifyDefaultError() {
        // A visible code button means the user entered an SMS code, so the code error is shown;
        // otherwise the password error.
        boolean isGetVCode  = mBtnGetVerification.getVisibility() == View.VISIBLE;
        String errorMsg = isGetVCode ? getResources().getString(R.string.login_verify_code_error)
            : getResources().getString(R.string.login_verify_pwd_error);
        showVerifyError(errorMsg);
    }

    private void showVerifyError(String errorMsg) {
        // The field is emptied before the hint appears. The resulting empty text does not hide the
        // hint again, because PwdTextWatcher only hides it for length > 0.
        mEtPwd.setText("");
        mTvVerifyErrorHint.setText(errorMsg);
        mTvVerifyErrorHint.setVisibility(View.VISIBLE);
    }

    private void hideVerifyError() {
        mTvVerifyErrorHint.setVisibility(View.INVISIBLE);
    }

    private class OtherLoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            final int id = view.getId();
            if (R.id.login_by_qq == id) {
                executeQQLogin();
            } else if (R.id.login_by_wx == id) {
                executeWxLogin();
            }
        }
    }

    private void executeQQLogin() {
        String appId = ConfigParam.getInstance().getQqAppId();
        // The SDK instance and listener are created on first use only; later clicks reuse them
        // until logOutQQ clears them.
        if (null == mTencent) {
            mTencent = Tencent.createInstance(appId, mContext.getApplicationContext());
            mQqListener = new QQListener();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Re-authorizes with the "get_user_info" scope.
                mTencent.reAuth(LoginActivity.this, "get_user_info", new IUiListener() {
                    @Override
                    public void onComplete(Object object) {
                        // The response JSON supplies openid, access_token and expires_in, which
                        // are stored on the SDK instance before the openid goes to the presenter.
                        // A missing key makes getString throw; the exception is caught and
                        // printed, and no login call is made.
                        JSONObject jsonObj = (JSONObject) object;
                        try {
                            final String openid = jsonObj.getString("openid");
                            final String accessToken = jsonObj.getString("access_token");
                            final String expires = jsonObj.getString("expires_in");
                            mTencent.setOpenId(openid);
                            mTencent.setAccessToken(accessToken, expires);
                            mLoginPresenter.loginByQq(openid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    /**
     * Logs out and nulls both static fields, so executeQQLogin rebuilds them on the next QQ click.
     */
    private void logOutQQ() {
        if (null != mTencent) {
            mTencent.logout(mContext);
            mTencent = null;
            mQqListener = null;
        }
    }

    private class QQListener implements IUiListener {
        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Registers the app id with the WeChat API, stops with a toast when WeChat is not installed,
     * and otherwise sends an authorization request for user info. onNewIntent is where a WX_CODE
     * extra is handled.
     */
    private void executeWxLogin() {
        String appId = ConfigParam.getInstance().getWxAppID();
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId);
        api.registerApp(appId);

        if (!api.isWXAppInstalled()) {
            String tip = getResources().getString(R.string.wx_uninstalled_error);
            showErrorToast(tip);
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        api.sendReq(req);
    }

    private class LoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.login_btn_get_verification_code:
                    // 获取验证码
                    String phone = mEtAccount.getText().toString().trim();
                    if (!TextUtils.isEmpty(phone) && phone.length() == PHONE_NUMBER_LENGTH) {
                        mBtnGetVerification.setClickable(false);
                        mLoginPresenter.getSms(phone);
                    }
                    break;
                case R.id.login_btn_login:
                    // Phone mode trims both fields and needs an 11-character number. Member mode
                    // sends the raw texts and only requires both to be non-empty. The login button
                    // stays disabled until login or showLoginErrorToast re-enables it, which
                    // blocks double submits.
                    if (mBtnGetVerification.getVisibility() == View.VISIBLE) {
                        // 手机号码和验证码登录
                        final String account = mEtAccount.getText().toString().trim();
                        final String pwd = mEtPwd.getText().toString().trim();
                        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd) && account
                            .trim().length() == PHONE_NUMBER_LENGTH) {
                            mBtnLogin.setClickable(false);
                            mLoginPresenter.loginByPhone(account, pwd);
                        }
                    } else {
                        // userid和密码登陆
                        final String account = mEtAccount.getText().toString();
                        final String pwd = mEtPwd.getText().toString();
                        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
                            mBtnLogin.setClickable(false);
                            mLoginPresenter.loginByUserid(account, pwd);
                        }
                    }
                    break;
                case R.id.login_change_login_way:
                    // Switches to whichever mode is not current.
                    changeLoginWay(mBtnGetVerification.getVisibility() == View.VISIBLE
                        ? LOGIN_BY_MEMBER_PWD : LOGIN_BY_PHONE_NUMBER);
                default:
                    break;
            }
        }
    }

    @Override
    public void startSmsVcodeCountDown(boolean readySend, String errorMsg) {
        LogUtil.i("readySend=" + readySend + ", errorMsg=" + errorMsg);
        if (readySend && mHandler != null) {
            final Message msg = new Message();
            msg.what = HANDLER_MSG_WHAT_TIMING;
            msg.arg1 = GET_SMS_VCODE_AGAIN_TIME;
            mHandler.sendMessage(msg);
        } else {
            mBtnGetVerification.setClickable(true);
            showErrorToast(errorMsg);
        }
    }

    @Override
    public void login(final LoginInfo loginInfo, String errorMsg) {
        LogUtil.i("loginInfo=" + loginInfo + ", errorMsg=" + errorMsg);
        // Re-enables the button disabled in LoginClickListener, whatever the outcome.
        mBtnLogin.setClickable(true);
        if (null != loginInfo) {
            // Any signup value other than null or REGISTERED opens registration with mid and
            // userid. Otherwise the LoginInfo is cached on a background thread and success is
            // posted. Without a LoginInfo, an empty errorMsg shows the current mode's default
            // error, and any other message is shown as given.
            if (null != loginInfo.signup && !LoginConstants.SignUp.REGISTERED.equals(loginInfo.signup)) {
                LogUtil.i("跳转到注册页面");
                final Intent intent = new Intent(this, RegisterInfoActivity.class);
                intent.putExtra("mid", loginInfo.mid);
                intent.putExtra("userid", loginInfo.userid);
                startActivityForResult(intent, REQUEST_CODE_AUTH);
            } else {
                // 认证通过，0老用户，其他新用户
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 缓存用户登录信息
                        LoginAuthLocalCache.getInstance().setLoginInfo(loginInfo);
                        // onDestroy may have nulled mHandler while the cache write was running.
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(HANDLER_MSG_WHAT_LOGIN_SUCCESS);
                        }
                    }
                }).start();
            }
        } else if (TextUtils.isEmpty(errorMsg)) {
            showVerifyDefaultError();
        } else {
            showVerifyError(errorMsg);
        }
    }

    @Override
    public void showLoginErrorToast(String errorMsg) {
        mBtnLogin.setClickable(true);
        showErrorToast(errorMsg);
    }

    @Override
    public void showErrorToast(String errorMsg) {
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void bindWx(LoginWxRes loginWxRes) {
        // Opens the binding screen with the WeChat profile. Its result comes back to
        // onActivityResult under REQUEST_CODE_WX_BIND.
        final Intent intent = new Intent(this, LoginWxBindActivity.class);
        intent.putExtra(LoginWxBindActivity.WX_INFO, loginWxRes);
        // 微信登陆，获取到用户信息后先要绑定手机号码，绑定成功后直接登陆即可
        startActivityForResult(intent, REQUEST_CODE_WX_BIND);
    }

    @Override
    public void bindWxResult(LoginInfo loginInfo, String errorMsg) {
        // LoginWxBindActivity中实现
    }

    /**
     * Hides the error hint as soon as the user types into the password or code field again.
     */
    private class PwdTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0 && mTvVerifyErrorHint.getVisibility() == View.VISIBLE) {
                hideVerifyError();
            }
        }
    }

    private class BackViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            LoginActivity.this.finish();
        }
    }

}
