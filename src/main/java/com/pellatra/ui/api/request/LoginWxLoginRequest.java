/*
 * WeChat login with the code; the constructor sets the inherited service field.
 */
package com.pellatra.ui.api.request;

public class LoginWxLoginRequest extends BaseRequest {
    /**
     * service=Account.wxback
     * code
     */
    public String code;

    public LoginWxLoginRequest(String code) {
        service = "Account.wxback";
        this.code = code;
    }
}
