package com.pellatra.ui.api.request;

public class PublishPriceSaveRequest extends BaseAuthRequest {
    /**
     * service	manage.priceSave
     * auth
     * id	行情ID
     * pts	品种id
     * guige	规格
     * price	价格
     * msg  描述
     */
    public String service = "manage.priceSave";
    /**
     * Every field here is a String, so unset ones are omitted rather than sent as 0.
     */
    public String id;
    public String pts;
    public String guige;
    public String price;
    public String msg;

    public PublishPriceSaveRequest(String auth) {
        super(auth);
    }
}
