/*
 * Paged message list; p is an Integer, so it is sent only when set.
 */
package com.pellatra.ui.api.request;

public class MessageRequest extends BaseAuthRequest {
    /**
     * service=manage.pms
     * auth
     * p Integer 页码
     */
    public String service = "manage.pms";
    public Integer p;

    public MessageRequest(String auth) {
        super(auth);
    }
}
