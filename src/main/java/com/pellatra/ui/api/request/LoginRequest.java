package com.pellatra.ui.api.request;

public class LoginRequest extends BaseRequest {
    /**
     * 手机登录：
     * service=Account.loginByPhone
     * phone 手机号
     * vCode 验证码
     * ftype
     */
    public String phone;
    public int vCode;
    /**
     * ftype and vCode are primitives, so both logins send them, and the userid login sends
     * vCode=0.
     */
    public int ftype = 9;
    /**
     * 账号登录：
     * service=Account.loginByUserid
     * userid 账号
     * pwd 密码
     */
    public String userid;
    public String pwd;

    public LoginRequest(String phone, int vCode) {
        service = "Account.loginByPhone";
        this.phone = phone;
        this.vCode = vCode;
    }

    public LoginRequest(String userid, String pwd) {
        service = "Account.loginByUserid";
        this.userid = userid;
        this.pwd = pwd;
    }
}
