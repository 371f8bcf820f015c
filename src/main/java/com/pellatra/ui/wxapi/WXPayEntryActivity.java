/*
 * Receives WeChat SDK callback intents for payment results and reports them to a single static
 * WXPayCallback. Callers register that callback with addWxPayCallback before starting a payment.
 * onCreate and onNewIntent pass the intent to IWXAPI.handleIntent, which calls onResp. onResp maps
 * the errCode to success or failed and then finishes the activity.
 */
package com.pellatra.ui.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pellatra.ui.activity.BaseActivity;
import com.pellatra.ui.config.ConfigParam;
import com.pellatra.ui.util.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI iwxapi;
    /**
     * Static, so it is shared by every instance and keeps its reference until addWxPayCallback
     * replaces it.
     */
    private static WXPayCallback mPayCallback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needIntercept = false;
        String wxAppID = ConfigParam.getInstance().getWxAppID();
        // The false argument turns off the SDK's signature check.
        iwxapi = WXAPIFactory.createWXAPI(this, wxAppID, false);
        iwxapi.registerApp(wxAppID);
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.i("type=" + baseResp.getType());
        int errCode = baseResp.errCode;
        // Only responses of type 5 reach the callback; any other type is just logged before the
        // activity finishes.
        if (5 == baseResp.getType()) {
            LogUtil.i("pull up payment response errcode=" + errCode);
            // With no callback registered, the result is only logged.
            if (mPayCallback != null) {
                // Only errCode 0 calls success(); every other value, for example -1, -2 or 3,
                // calls failed().
                if (errCode == 0) {
                    mPayCallback.success();
                } else if (errCode == -1) {
                    mPayCallback.failed();
                } else if (errCode == -2) {
                    mPayCallback.failed();
                } else {
                    mPayCallback.failed();
                }
            }
        }
        // The answer is handed on, so this blank callback screen closes.
        finish();
    }

    /**
     * Replaces any earlier callback, so only the most recent registration is notified; passing
     * null stops notifications.
     */
    public static void addWxPayCallback(WXPayCallback payCallback) {
        mPayCallback = payCallback;
    }

    public interface WXPayCallback {
        /**
         * 支付成功
         */
        void success();

        /**
         * 支付失败
         */
        void failed();
    }

}
