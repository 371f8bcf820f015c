package com.pellatra.ui.constants;

public interface PayConstants {
    /**
     * Pay type strings use the same "Module.method" form as LoginType.
     */
    interface PayType {
        String ALI_PAY = "Pay.alipay";
        String WX_PAY = "Pay.wxpay";
    }
}
