/*
 * Holds twenty-nine public strings in one Serializable object, readable by name through
 * BaseBean.getValue.
 */
package com.pellatra.ui.beans;

import java.io.Serializable;

/**
 * Same account fields as LoginInfo, plus openid, nickname, sex, province, city and
 * unionid; no toString override.
 */
public class LoginWxRes extends BaseBean implements Serializable {
    public String openid;
    public String nickname;
    public String sex;
    public String province;
    public String city;
    public String unionid;

    /**
     * These are declared here, not inherited from LoginInfo, so the two classes are not
     * interchangeable. Because getValue sees only fields declared on the runtime class, this
     * redeclaration is also what lets getValue("userid") work here.
     */
    public String mid;
    public String userid;
    public String uname;
    public String nativeplace;
    public String address;
    public String phone;
    public String rank ;
    public String money;
    public String scores ;
    public String xinyong;
    public String fans_new;
    public String alpha;
    public String mydesc;
    public String spacesta;
    public String msg_new;
    public String faceurl;
    public String area;
    public String auth;
    public String xinyongval;
    public String signup;
    public String exptime;
    public String mtype;
    public String idstr;
}
