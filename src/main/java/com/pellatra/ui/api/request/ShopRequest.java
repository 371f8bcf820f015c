package com.pellatra.ui.api.request;

public class ShopRequest extends BaseRequest {
    /**
     * service	home.shop
     * id	商铺ID
     */
    public String service = "home.shop";
    /**
     * Omitted from the query while null or empty.
     */
    public String id;
}
