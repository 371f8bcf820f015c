/*
 * Paged price list for the user; p is left out while null.
 */
package com.pellatra.ui.api.request;

public class MyPriceRequest extends BaseAuthRequest {
    /**
     * service=manage.myPrice
     * auth
     * p //分页
     */
    public String service = "manage.myPrice";

    public Integer p;

    public MyPriceRequest(String auth) {
        super(auth);
    }
}
