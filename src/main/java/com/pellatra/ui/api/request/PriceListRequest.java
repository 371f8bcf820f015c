package com.pellatra.ui.api.request;

public class PriceListRequest extends BaseRequest{

    /**
     * service	home.priceList
     * pz   品种id
     * area	地区id
     * p    页码
     * typeid
     * dtime
     */
    public String service = "home.priceList";
    public String pz;
    public String area;
    /**
     * p is an Integer page, and every filter here is dropped from the query while null.
     */
    public Integer p;
    public String typeid;
    public String dtime;
}
