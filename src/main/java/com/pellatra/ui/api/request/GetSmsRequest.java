/*
 * Asks for an SMS code for the phone; it needs no auth, so it extends BaseRequest directly.
 */
package com.pellatra.ui.api.request;

public class GetSmsRequest extends BaseRequest {
    /**
     * service=Account.getSms
     * phone 手机号
     */
    public String service = "Account.getSms";
    public String phone;

    public GetSmsRequest(String phone) {
        this.phone = phone;
    }
}
