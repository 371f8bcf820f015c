/*
 * Paged query for manage.myGold; a null page p is not sent.
 */
package com.pellatra.ui.api.request;

public class MyCostRequest extends BaseAuthRequest {
    /**
     * service=manage.myGold
     * auth
     * p //分页  Integer
     */
    public String service = "manage.myGold";
    public Integer p;

    public MyCostRequest(String auth) {
        super(auth);
    }
}
