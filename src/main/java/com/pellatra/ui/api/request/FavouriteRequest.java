package com.pellatra.ui.api.request;

public class FavouriteRequest extends BaseAuthRequest {

    /**
     * service=manage.fav
     * auth
     * aid 种子Id
     * types 种子类型 产品1，求购2,供应3,行情4，贸易9、供大于求46
     * title  标题
     */
    public String service = "manage.fav";
    /**
     * Null fields are omitted, so an unset aid, title or types never reaches the query.
     */
    public String aid = null;
    public String title = null;
    public String types = null;

    public FavouriteRequest(String auth) {
        super(auth);
    }
}
