/*
 * Fetches one price record by id, without auth.
 */
package com.pellatra.ui.api.request;

public class PriceDetailRequest extends BaseRequest {
    /**
     * service	home.priceDetail
     * id	行情ID
     *
     */
    public String service = "home.priceDetail";
    public String id;
}
