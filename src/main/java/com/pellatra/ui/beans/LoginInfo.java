/*
 * Holds an account profile as twenty-three public strings in a Serializable object, readable by
 * name through BaseBean.getValue. Values such as money, scores and xinyongval are text, so any
 * arithmetic on them needs parsing first.
 */
package com.pellatra.ui.beans;

import java.io.Serializable;

public class LoginInfo extends BaseBean implements Serializable {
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
    public String idstr;
    public String mtype;

    @Override
    public String toString() {
        return "LoginInfo{" +
                "mid='" + mid + '\'' +
                ", userid='" + userid + '\'' +
                ", uname='" + uname + '\'' +
                ", nativeplace='" + nativeplace + '\'' +
                ", address='" + address + '\'' +
                ", phone='" + phone + '\'' +
                ", rank='" + rank + '\'' +
                ", money='" + money + '\'' +
                ", scores='" + scores + '\'' +
                ", xinyong='" + xinyong + '\'' +
                ", fans_new='" + fans_new + '\'' +
                ", alpha='" + alpha + '\'' +
                ", mydesc='" + mydesc + '\'' +
                ", spacesta='" + spacesta + '\'' +
                ", msg_new='" + msg_new + '\'' +
                ", faceurl='" + faceurl + '\'' +
                ", area='" + area + '\'' +
                ", auth='" + auth + '\'' +
                ", xinyongval='" + xinyongval + '\'' +
                ", signup='" + signup + '\'' +
                ", exptime='" + exptime + '\'' +
                '}';
    }
}
