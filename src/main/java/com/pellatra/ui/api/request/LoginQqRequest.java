/*
 * QQ login by openid; the constructor sets the inherited service field.
 */
package com.pellatra.ui.api.request;

public class LoginQqRequest extends BaseRequest {
    /**
     * service=Account.qqlogin
     * openid
     */
    public String openid;

    public LoginQqRequest(String openid) {
        service = "Account.qqlogin";
        this.openid = openid;
    }
}
