package com.pellatra.ui.model;

import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.WxPayResponse;

import java.util.Map;

/**
 * Contract for both payment providers. WeChat pay yields a WxPayResponse, Alipay a plain string.
 * The WeChat query takes one order number, the Alipay query a map, and both return untyped
 * ResponseData.
 */
public interface IAliWxPayModel {

    /**
     * @param auth         唯一标识
     * @param out_trade_no 商户订单号
     * @param subject      商品名称
     * @param money        充值
     * @param gold         消耗金币
     * @param callback     回调
     */
    void wxPay(String auth, String out_trade_no, String subject, int money, int gold, BaseModel.HttpCallback<ResponseData<WxPayResponse>> callback);

    /**
     * 微信订单查询
     *
     * @param outTradeNo 商户订单号
     * @param callback
     */
    void wxOrderQuery(String outTradeNo, BaseModel.HttpCallback<ResponseData> callback);

    /**
     * @param auth         唯一标识
     * @param out_trade_no 商户订单号
     * @param subject      商品名称
     * @param money        充值
     * @param gold         消耗金币
     * @param callback     回调
     */
    void aliPay(String auth, String out_trade_no, String subject, int money, int gold, BaseModel.HttpCallback<ResponseData<String>> callback);

    /**
     * 支付宝订单查询
     *
     * @param map      订单信息
     * @param callback
     */
    void aliOrderQuery(Map<String, String> map, BaseModel.HttpCallback<ResponseData> callback);
}
