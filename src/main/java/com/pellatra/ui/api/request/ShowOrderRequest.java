/*
 * Order details by id with an optional Integer page p.
 */
package com.pellatra.ui.api.request;

public class ShowOrderRequest extends BaseAuthRequest {

    public String service = "manage.showOrder";
    public String id;
    public Integer p;

    public ShowOrderRequest(String auth) {
        super(auth);
    }
}
