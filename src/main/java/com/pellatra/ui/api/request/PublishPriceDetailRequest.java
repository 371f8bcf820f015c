/*
 * Opens the price form; id is null unless set, and while null it is not sent.
 */
package com.pellatra.ui.api.request;

public class PublishPriceDetailRequest extends BaseAuthRequest{

    /**
     * service	manage.priceSend
     * auth
     * id	-- 编辑行情时的行情ID
     */
    public String service = "manage.priceSend";
    public String id = null;

    public PublishPriceDetailRequest(String auth) {
        super(auth);
    }
}
