/*
 * Adds the login auth value; null or empty auth is not sent.
 */
package com.pellatra.ui.api.request;

public class BaseAuthRequest extends BaseRequest {
    /**
     * 登录接口后台返回的值auth
     */
    public String auth = "";

    public BaseAuthRequest(String auth) {
        this.auth = auth;
    }
}
