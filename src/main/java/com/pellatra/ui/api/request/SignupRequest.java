package com.pellatra.ui.api.request;

/**
 * 用户注册接口：
 * service=	Account.signup
 * uname      姓名
 * ftype		领域
 * cp         公司名称
 * nativeplace  地区
 * mtype      用户注册身份
 * userid     账号
 * mid       身份ID
 */
public class SignupRequest extends BaseRequest {
    public String service = "Account.signup";
    public String uname;
    /**
     * Primitive, so it is always sent. Fields other than mid are dropped while null.
     */
    public int ftype = 9;
    public String cp;
    public String nativeplace;
    public String mtype;
    public String userid;
    public String mid;

    public SignupRequest(String mid) {
        this.mid = mid;
    }

}
