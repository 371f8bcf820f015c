/*
 * Receives WeChat SDK callback intents for login authorization. onCreate and onNewIntent both pass
 * the intent to IWXAPI.handleIntent, which calls onResp. An auth response whose state equals
 * LOGIN_STATE and whose errCode is ERR_OK has its code forwarded to LoginActivity as the "wx_code"
 * extra. The activity finishes after each response, except an auth response with a different
 * state.
 */
package com.pellatra.ui.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pellatra.ui.activity.BaseActivity;
import com.pellatra.ui.activity.LoginActivity;
import com.pellatra.ui.config.ConfigParam;
import com.pellatra.ui.util.LogUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登陆回调
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Must equal the state sent with the auth request; auth responses with any other state are
     * dropped.
     */
    public static final String LOGIN_STATE = "wechat_login";
    private IWXAPI iwxapi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needIntercept = false;

        String wxAppID = ConfigParam.getInstance().getWxAppID();
        iwxapi = WXAPIFactory.createWXAPI(this, wxAppID);
        iwxapi.registerApp(wxAppID);
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it rather than the launch
        // intent.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.i("type=" + baseResp.getType());
        if (ConstantsAPI.COMMAND_SENDAUTH == baseResp.getType()) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            int errCode = resp.errCode;
            String state = resp.state;
            LogUtil.i("send auth response errCode =" + resp.errCode + ", errMsg=" + resp.errStr + ", state=" + state);

            // This return skips finish(), so the activity stays open for a foreign state.
            if (!state.equals(LOGIN_STATE)) {
                return;
            }
            // Only ERR_OK forwards the code; every other errCode falls through to finish() without
            // notifying LoginActivity.
            switch (errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    String code = resp.code;
                    LogUtil.d("send auth response code received");

                    Intent intent = new Intent(this, LoginActivity.class);
                    // NEW_TASK lets LoginActivity start even though this activity finishes right
                    // after.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("wx_code", code);
                    startActivity(intent);
                    break;
            }
        }
        finish();
    }
}
