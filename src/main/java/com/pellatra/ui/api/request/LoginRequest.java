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
    /**
     * The code as typed, so a leading zero is kept.
     */
    public String vCode;
    /**
     * ftype is a primitive, so both logins send it.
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

    public LoginRequest(String phone, String vCode, int ftype) {
        service = "Account.loginByPhone";
        this.phone = phone;
        this.vCode = vCode;
        this.ftype = ftype;
    }

    public LoginRequest(String userid, String pwd) {
        service = "Account.loginByUserid";
        this.userid = userid;
        this.pwd = pwd;
    }
}
