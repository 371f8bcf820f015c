/*
 * Payment request; the constructor fills the inherited service field, so the caller picks the pay
 * endpoint.
 */
package com.pellatra.ui.api.request;

import java.io.Serializable;

/**
 * 支付传字段：
 * 微信，service=Member.wxPay
 * 支付宝，service=Member.aliPay
 * auth/subject/money/paytype
 * paytype=4移动端支付
 */
public class AliWxPayRequest extends BaseRequest implements Serializable {
    public String auth;
    public String subject;
    public int paytype = 4;
    /**
     * Being ints, money and gold are always sent, as 0 when unset.
     */
    public int money;
    public String out_trade_no;
    public int gold;

    public AliWxPayRequest() {
    }

    public AliWxPayRequest(String service, String auth, String subject, int money) {
        this.service = service;
        this.auth = auth;
        this.subject = subject;
        this.money = money;
    }
}
