/*
 * Fetches one trader's details by id, without auth.
 */
package com.pellatra.ui.api.request;

public class TradeDetailRequest extends BaseRequest {
    /**
     * service	home.tradeDetail
     * id	贸易商自己的Id
     */
    public String service = "home.tradeDetail";
    public String id;
}
