package com.pellatra.ui.api.request;

/**
 * Binds a WeChat account to a phone; null fields are omitted, but ftype, an int, is always sent.
 */
public class LoginWxBindRequest extends BaseRequest {
    /**
     * service=Account.wxbind
     * openid
     * unionid
     * phone
     * vCode
     * nickname
     * sex
     * city
     * province
     * faceurl
     * ftype
     */
    public String openid;
    public String unionid;
    public String phone;
    public String vCode;
    public String nickname;
    public String sex;
    public String city;
    public String province;
    public String faceurl;
    public int ftype = 9;


    /**
     * Fields are filled after construction; only service is set here.
     */
    public LoginWxBindRequest() {
        service = "Account.wxbind";
    }
}
