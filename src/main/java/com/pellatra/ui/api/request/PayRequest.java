/*
 * Sends only service, sign and auth for manage.pay.
 */
package com.pellatra.ui.api.request;

public class PayRequest extends BaseAuthRequest {
    /**
     * service=manage.pay
     * auth
     */
    public String service = "manage.pay";

    public PayRequest(String auth) {
        super(auth);
    }
}
