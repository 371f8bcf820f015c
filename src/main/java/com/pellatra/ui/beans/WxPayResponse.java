package com.pellatra.ui.beans;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat pay parameters handed to the WeChat client.
 */
public class WxPayResponse {
    public String appid;
    public String partnerid;
    public String prepayid;
    @SerializedName("package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
