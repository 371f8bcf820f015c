/*
 * Paged message thread with tomid; a null page or tomid is left out of the parameters.
 */
package com.pellatra.ui.api.request;

public class MessageDetailRequest extends BaseAuthRequest {
    /**
     * service=manage.pmsDetail
     * auth
     * p Integer 页码
     * tomid
     */
    public String service = "manage.pmsDetail";
    public Integer p;
    public String tomid = null;

    public MessageDetailRequest(String auth) {
        super(auth);
    }
}
