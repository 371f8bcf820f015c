/*
 * Lets a user who signed in through WeChat attach a phone number. The screen shows the WeChat
 * avatar, nickname and region from the WX_INFO extra and requests an SMS code with a 120-second
 * countdown on the button. It then submits the phone, the code and the WeChat profile to the
 * presenter. On success, bindWxResult returns the LoginInfo under "login_info" with
 * LoginActivity.RESULT_CODE_WX_BIND and finishes; LoginActivity handles this in onActivityResult.
 * Of the ILoginView methods, login, showLoginErrorToast and bindWx have empty bodies here.
 */
package com.pellatra.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.ui.R;
import com.pellatra.ui.beans.LoginInfo;
import com.pellatra.ui.beans.LoginWxRes;
import com.pellatra.ui.presenter.LoginPresenter;
import com.pellatra.ui.util.LogUtil;
import com.pellatra.ui.util.PicassoUtil;
import com.pellatra.ui.view.TitleBarView;
import com.pellatra.ui.viewinterface.ILoginView;

/**
 * 微信登陆绑定手机号码
 */
public class LoginWxBindActivity extends BaseActivity implements ILoginView {
    /**
     * Tag passed to PicassoUtil together with the avatar load.
     */
    public static final String TAG = "LoginWxBindActivity";

    /**
     * Extra key for the LoginWxRes that LoginActivity.bindWx sends.
     */
    public static final String WX_INFO = "wx_info";

    /**
     * 11 is both the phone field's input cap and the exact length required before requesting a
     * code or submitting; the code field is capped at 6.
     */
    private static final int PHONE_NUMBER_LENGTH = 11;
    private static final int VCODE_LENGTH = 6;

    private Context mContext = this;

    private TitleBarView mBackView;

    private ImageView mIvHead;
    private TextView mTvName;
    private TextView mTvArea;
    private EditText mEtPhone;
    private EditText mEtVcode;
    private Button mBtnLogin;
    private Button mBtnGetVerification;

    private LoginWxRes mWxInfo;

    private LoginPresenter mLoginPresenter;

    private LoginClickListener mLoginClickListener = new LoginClickListener();

    private static final int GET_SMS_VCODE_AGAIN_TIME = 120;
    private static final int HANDLER_MSG_WHAT_TIMING = 102;

    /**
     * Drives the countdown only. Each message carries the seconds left in arg1 and reposts arg1 -
     * 1 after 1000 ms. From 120 the button shows 120 down to 1, and the message with 0 restores
     * its label and clickability.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.i("msg: what=" + msg.what + ", arg1=" + msg.arg1);
            if (HANDLER_MSG_WHAT_TIMING == msg.what) {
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setScreenName("绑定微信登陆");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxbind_activity);
        
        initView();
        initData();
        mLoginPresenter = new LoginPresenter(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mHandler) {
            // Clearing the queue stops a running countdown. startSmsVcodeCountDown checks the
            // nulled field before posting.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void initView() {
        mBackView = (TitleBarView) findViewById(R.id.wxbind_back_view);

        mIvHead = (ImageView) findViewById(R.id.wxbind_head_img);
        mTvName = (TextView) findViewById(R.id.wxbind_user_name);
        mTvArea = (TextView) findViewById(R.id.wxbind_user_area);
        // These fields share ids with the login screen and are fixed to phone and code input,
        // because this screen has only that one mode.
        mEtPhone = (EditText) findViewById(R.id.login_input_account);
        mEtVcode = (EditText) findViewById(R.id.login_input_pwd);
        mBtnGetVerification = (Button) findViewById(R.id.login_btn_get_verification_code);

        mEtPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        mEtPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PHONE_NUMBER_LENGTH)});
        mEtPhone.setHint(R.string.login_input_phone_hint);

        mEtVcode.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtVcode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(VCODE_LENGTH)});
        mEtVcode.setHint(R.string.login_input_verification_hint);

        mBtnGetVerification.setVisibility(View.VISIBLE);
        mBtnGetVerification.setClickable(true);
        mBtnGetVerification.setOnClickListener(mLoginClickListener);

        mBtnLogin = (Button) findViewById(R.id.wxbind_btn_login);
        mBtnLogin.setOnClickListener(mLoginClickListener);
    }

    private void initData() {
        mWxInfo = (LoginWxRes) getIntent().getSerializableExtra(WX_INFO);
        // When the extra is absent, the profile views stay unfilled and mWxInfo stays null.
        if (null == mWxInfo) {
            return;
        }
        PicassoUtil.loadCircleImg(this, mIvHead, mWxInfo.faceurl, TAG);
        mTvName.setText(mWxInfo.nickname);
        // Province and city are joined directly, with no separator.
        mTvArea.setText(mWxInfo.province + mWxInfo.city);
    }

    private class LoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.login_btn_get_verification_code:
                    // 获取验证码
                    String phone = mEtPhone.getText().toString().trim();
                    // The button is disabled before the request and re-enabled by the end of the
                    // countdown or by a failed request in startSmsVcodeCountDown.
                    if (!TextUtils.isEmpty(phone) && phone.length() == PHONE_NUMBER_LENGTH) {
                        mBtnGetVerification.setClickable(false);
                        mLoginPresenter.getSms(phone);
                    }
                    break;
                case R.id.wxbind_btn_login:
                    // 登陆
                    final String account = mEtPhone.getText().toString().trim();
                    final String pwd = mEtVcode.getText().toString().trim();
                    // Both fields are trimmed, and the phone must be exactly 11 characters. The
                    // login button stays disabled until bindWxResult re-enables it.
                    if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd) && account
                            .trim().length() == PHONE_NUMBER_LENGTH) {
                        mBtnLogin.setClickable(false);
                        mLoginPresenter.loginWxBind(account, pwd, mWxInfo);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void startSmsVcodeCountDown(boolean readySend, String errorMsg) {
        LogUtil.i("readySend=" + readySend + ", errorMsg=" + errorMsg);
        // A successful send starts the countdown at 120 seconds. A failure, or a handler already
        // nulled by onDestroy, re-enables the button and toasts errorMsg.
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
    public void login(LoginInfo loginInfo, String errorMsg) {
    }

    @Override
    public void showLoginErrorToast(String errorMsg) {
    }

    @Override
    public void showErrorToast(String errorMsg) {
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void bindWx(LoginWxRes loginWxRes) {
    }

    @Override
    public void bindWxResult(LoginInfo loginInfo, String errorMsg) {
        LogUtil.i("loginInfo=" + loginInfo + ", errorMsg=" + errorMsg);
        // The button is re-enabled in every case. With a LoginInfo, it is handed back to
        // LoginActivity and this screen closes. Otherwise a non-empty errorMsg is toasted and the
        // screen stays open for another try; with neither, nothing else happens.
        mBtnLogin.setClickable(true);
        if (null != loginInfo) {
            Intent intent = new Intent();
            intent.putExtra("login_info", loginInfo);
            setResult(LoginActivity.RESULT_CODE_WX_BIND, intent);
            finish();
        } else if (!TextUtils.isEmpty(errorMsg)) {
            showErrorToast(errorMsg);
        }
    }
}
