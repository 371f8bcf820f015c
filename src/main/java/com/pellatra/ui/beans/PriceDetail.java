/*
 * Holds one price posting's full detail: scalar strings, nested IconInfo and Phone objects, two
 * string lists and a string-to-string map.
 */
package com.pellatra.ui.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class PriceDetail {

    public String id;
    public String typepy;
    public String typeid;
    public String mid;
    public String urlid;
    public String user;
    public String userid;
    public String pinzhong;
    public String nativeplace;
    public String price;
    public String pts;
    public String username;
    public String faceurl;
    public String msg;
    public String cheat;
    public String tname;
    public String flag;
    public String dtime;
    public String click;
    public String guige;

    public IconInfo ico;
    public String imgpath;
    /**
     * phoneInfo is a nested Phone, while phone is a plain string; both stay null until set.
     */
    public Phone phoneInfo ;
    public String phone;

    public List<String> body;
    public List<String> cent;

    /**
     * Bound to the JSON key "chart", so renaming the field keeps the binding, but changing the
     * annotation does not.
     */
    @SerializedName("chart")
    public Map<String,String> charts;

}
