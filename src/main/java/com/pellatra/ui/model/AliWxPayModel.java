/*
 * Builds payment requests for two payment channels and sends order-status queries, handing every
 * reply to the caller's HttpCallback through BaseModel.RetrofitCallBack. Pay calls go to a fixed
 * app base URL, while order queries go to a base URL read from ConfigParam when the model is
 * constructed. Each call is asynchronous: the method returns once the request is enqueued, and the
 * result arrives later on the callback.
 */
package com.pellatra.ui.model;

import android.text.TextUtils;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.api.AliWxOrderQueryApi;
import com.pellatra.ui.api.AliWxPayApi;
import com.pellatra.ui.api.request.AliWxPayRequest;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.WxPayResponse;
import com.pellatra.ui.config.ConfigParam;

import java.util.Map;

import retrofit2.Call;

public class AliWxPayModel extends BaseModel implements IAliWxPayModel {

    private AliWxPayApi aliWxPayApi = RetrofitClient.getInstance().getServer("https://api.farm.example/app/", AliWxPayApi.class);

    /**
     * The query base URL is read once per instance, so a later change in ConfigParam only affects
     * models created afterwards.
     */
    private AliWxOrderQueryApi aliWxOrderQueryApi = RetrofitClient.getInstance().getServer(ConfigParam.getInstance().getOrderQueryLink(), AliWxOrderQueryApi.class);

    /**
     * @param auth         唯一标识
     * @param out_trade_no 商户订单号
     * @param subject      商品名称
     * @param money        充值
     * @param gold         消耗金币
     * @param callback     回调
     */
    @Override
    public void wxPay(String auth, String out_trade_no, String subject, int money, int gold, HttpCallback<ResponseData<WxPayResponse>> callback) {
        AliWxPayRequest request = new AliWxPayRequest("Pay.wxpay", auth, subject, money);
        // A null or empty order number is not sent, which leaves the field as the AliWxPayRequest
        // constructor set it; a non-empty one is passed through unchanged.
        if (!TextUtils.isEmpty(out_trade_no)) {
            request.out_trade_no = out_trade_no;
        }
        // Gold is only set when positive, so 0 or a negative value leaves the field as
        // constructed.
        if (gold > 0) {
            request.gold = gold;
        }
        Call<ResponseData<WxPayResponse>> call = aliWxPayApi.wxpay(request.parseRequest());
        call.enqueue(new RetrofitCallBack<>(callback));
    }

    /**
     * 微信订单查询
     *
     * @param outTradeNo 商户订单号
     * @param callback
     */
    @Override
    public void wxOrderQuery(String outTradeNo, HttpCallback<ResponseData> callback) {
        // Only the order number is sent; no auth value is attached to this query.
        Call<ResponseData> call = aliWxOrderQueryApi.wxOrderQuery(outTradeNo);
        call.enqueue(new RetrofitCallBack<>(callback));
    }

    /**
     * @param auth         唯一标识
     * @param out_trade_no 商户订单号
     * @param subject      商品名称
     * @param money        充值
     * @param gold         消耗金币
     * @param callback     回调
     */
    @Override
    public void aliPay(String auth, String out_trade_no, String subject, int money, int gold, HttpCallback<ResponseData<String>> callback) {
        // Same steps as wxPay; only the method name sent, the endpoint and the reply type differ,
        // and here the body is read as a plain string.
        AliWxPayRequest request = new AliWxPayRequest("Pay.alipay", auth, subject, money);
        if (!TextUtils.isEmpty(out_trade_no)) {
            request.out_trade_no = out_trade_no;
        }
        if (gold > 0) {
            request.gold = gold;
        }
        Call<ResponseData<String>> call = aliWxPayApi.alipay(request.parseRequest());
        call.enqueue(new RetrofitCallBack<>(callback));
    }

    /**
     * 支付宝订单查询
     *
     * @param map      订单信息
     * @param callback
     */
    @Override
    public void aliOrderQuery(Map<String, String> map, HttpCallback<ResponseData> callback) {
        Call<ResponseData> call = aliWxOrderQueryApi.aliOrderQuery(map);
        call.enqueue(new RetrofitCallBack<>(callback));
    }

}
