/*
 * Paged order query; the page p is sent only when set.
 */
package com.pellatra.ui.api.request;

public class ConsumeRequest extends BaseAuthRequest{
    public String service = "manage.myOrder";
    /**
     *  p Integer 页码
     */
    public Integer p;

    public ConsumeRequest(String auth) {
        super(auth);
    }
}
