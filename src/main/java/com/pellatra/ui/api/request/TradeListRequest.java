package com.pellatra.ui.api.request;

public class TradeListRequest extends BaseRequest{

    /**
     * service	home.tradeList
     * typeid	   typeid
     * pz     品种id
     * area	  地区id
     * shanghai -- 上市时间ID
     * p    页码
     */
    public String service = "home.tradeList";
    /**
     * Sent by default. Set it to null or empty to omit typeid.
     */
    public String typeid = "87";
    public String pz;
    public String area;
    public String shanghai;
    public Integer p;
}
