package com.pellatra.ui.viewinterface;

/**
 * 提交请求接口
 */

public interface IAliWxView {

    /**
     * 阿里支付请求返回
     *
     * @param payParam 支付接口调用所需要的参数
     */
    void pullUpAliPayment(String payParam);

    /**
     * 阿里支付结果
     * @param success
     * @param msg 提示内容
     */
    void payAliResult(boolean success, String msg);

    /**
     * 微信支付请求返回
     *
     * @param appId     商家向财付通申请的商家id
     * @param partnerId 商家向财付通申请的商家id
     * @param prepayId  预支付订单
     * @param packageValue 商家根据财付通文档填写的数据和签名
     * @param nonceStr  随机串，防重发
     * @param timeStamp 时间戳，防重发
     * @param sign      商家根据微信开放平台文档对数据做的签名
     */
    void pullUpWxPayment(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign);
    /**
     * 微信支付结果
     * @param success
     * @param msg 提示内容
     */
    void payWxResult(boolean success, String msg);

}
