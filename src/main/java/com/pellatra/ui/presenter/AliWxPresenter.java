/*
 * Turns WeChat and Alipay payment and order-query requests into calls on an IAliWxView. Each
 * method hands its arguments to an AliWxPayModel created in the constructor and reacts in its
 * HttpCallback. A ret of 200 leads on to the Data payload, any other ret reports the response
 * message as a failure, and transport failures report a string resource. WeChat outcomes go to
 * pullUpWxPayment or payWxResult, and Alipay outcomes go to pullUpAliPayment or payAliResult. The
 * Context is used only to read those error strings.
 */
package com.pellatra.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.pellatra.ui.R;
import com.pellatra.ui.api.response.Data;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.WxPayResponse;
import com.pellatra.ui.model.AliWxPayModel;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.IAliWxPayModel;
import com.pellatra.ui.util.LogUtil;
import com.pellatra.ui.viewinterface.IAliWxView;

import java.util.Map;

/**
 * 微信、支付宝
 */
public class AliWxPresenter {
    private Context mContext;
    private IAliWxView iAliWxView;
    private IAliWxPayModel iAliWxPayModel;

    public AliWxPresenter(Context mContext, IAliWxView iAliWxView) {
        this.mContext = mContext;
        this.iAliWxView = iAliWxView;
        this.iAliWxPayModel = new AliWxPayModel();
    }

    public void wxPay(String auth, String outTradeNo, String subject, int money, int gold) {
        LogUtil.i("outTradeNo=" + outTradeNo + ", subject=" + subject + ", money=" + money + ", gold=" + gold);
        // Only a 200 ret whose Data status is true opens the WeChat payment; every other outcome
        // ends in payWxResult with false.
        iAliWxPayModel.wxPay(auth, outTradeNo, subject, money, gold, new BaseModel.HttpCallback<ResponseData<WxPayResponse>>() {
            @Override
            public void onSuccess(ResponseData<WxPayResponse> response) {
                if (response.getRet() == 200) {
                    Data<WxPayResponse, String> data = response.getData();
                    WxPayResponse payResponse = data.getArr();
                    // The payment parameters sit on Data itself rather than in arr, so a missing
                    // arr is replaced by a fresh object that then receives the seven signing
                    // fields copied below.
                    if (payResponse == null) {
                        payResponse = new WxPayResponse();
                    }
                    payResponse.appid = data.appid;
                    payResponse.partnerid = data.partnerid;
                    payResponse.prepayid = data.prepayid;
                    payResponse.packageValue = data.packageValue;
                    payResponse.noncestr = data.noncestr;
                    payResponse.timestamp = data.timestamp;
                    payResponse.sign = data.sign;

                    // The fields are copied before this check, but they are only used when the
                    // status is true.
                    if (data.isStatus()) {
                        iAliWxView.pullUpWxPayment(payResponse.appid, payResponse.partnerid, payResponse.prepayid, payResponse.packageValue, payResponse.noncestr, payResponse.timestamp, payResponse.sign);
                    } else {
                        iAliWxView.payWxResult(data.isStatus(), data.getInfo());
                    }
                } else {
                    iAliWxView.payWxResult(false, response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Here a network failure and a bad HTTP status give different texts, network_error
                // and unknown_error.
                iAliWxView.payWxResult(false, mContext.getResources().getString(R.string.network_error));
            }

            @Override
            public void onHttpStatusError(int statusCode) {
                iAliWxView.payWxResult(false, mContext.getResources().getString(R.string.unknown_error));
            }
        });
    }

    public void wxOrderQuery(String outTradeNo) {
        LogUtil.i("outTradeNo=" + outTradeNo);
        // The query only reports the Data status and info as the result; it never starts a
        // payment.
        iAliWxPayModel.wxOrderQuery(outTradeNo, new BaseModel.HttpCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData response) {
                if (response.getRet() == 200) {
                    Data<String, String> data = response.getData();
                    iAliWxView.payWxResult(data.isStatus(), data.getInfo());
                } else {
                    iAliWxView.payWxResult(false, response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                iAliWxView.payWxResult(false, mContext.getResources().getString(R.string.network_error));
            }

            @Override
            public void onHttpStatusError(int statusCode) {
                iAliWxView.payWxResult(false, mContext.getResources().getString(R.string.unknown_error));
            }
        });
    }

    public void aliPay(String auth, String outTradeNo, String subject, int money, int gold) {
        LogUtil.i("outTradeNo=" + outTradeNo + ", subject=" + subject + ", money=" + money + ", gold=" + gold);
        // Unlike wxPay, the choice here depends on whether arr carries a non-empty order string,
        // not on the Data status.
        iAliWxPayModel.aliPay(auth, outTradeNo, subject, money, gold, new BaseModel.HttpCallback<ResponseData<String>>() {
            @Override
            public void onSuccess(ResponseData<String> response) {
                if (response.getRet() == 200) {
                    Data<String, String> data = response.getData();
                    String orderInfo = data.getArr();
                    if (!TextUtils.isEmpty(orderInfo)) {
                        iAliWxView.pullUpAliPayment(orderInfo);
                    } else {
                        // The status is passed on as received, so a true status with empty order
                        // info still reaches payAliResult as true.
                        iAliWxView.payAliResult(data.isStatus(), data.getInfo());
                    }
                } else {
                    iAliWxView.payAliResult(false, response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                iAliWxView.payAliResult(false, mContext.getResources().getString(R.string.network_error));
            }

            @Override
            public void onHttpStatusError(int statusCode) {
                // The Alipay calls also report network_error for an HTTP status error, where the
                // WeChat calls use unknown_error.
                iAliWxView.payAliResult(false, mContext.getResources().getString(R.string.network_error));
            }
        });
    }

    public void aliOrderQuery(Map<String, String> map) {
        // The map goes to the model unchanged and, unlike the other requests here, is not logged.
        iAliWxPayModel.aliOrderQuery(map, new BaseModel.HttpCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData response) {
                if (response.getRet() == 200) {
                    Data<String, String> data = response.getData();
                    iAliWxView.payAliResult(data.isStatus(), data.getInfo());
                } else {
                    iAliWxView.payAliResult(false, response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                iAliWxView.payAliResult(false, mContext.getResources().getString(R.string.network_error));
            }

            @Override
            public void onHttpStatusError(int statusCode) {
                iAliWxView.payAliResult(false, mContext.getResources().getString(R.string.network_error));
            }
        });
    }
}
