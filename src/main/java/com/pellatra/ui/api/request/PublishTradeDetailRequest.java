/*
 * Opens the trade form for a typeid; a null typeid is left out.
 */
package com.pellatra.ui.api.request;

public class PublishTradeDetailRequest extends BaseAuthRequest{

    /**
     * service	manage.tradeSend
     * auth
     * typeid	类型id
     */
    public String service = "manage.tradeSend";
    public String typeid;

    public PublishTradeDetailRequest(String auth) {
        super(auth);
    }
}
