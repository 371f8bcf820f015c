/*
 * Paged news list for the user; omitting p sends no page parameter.
 */
package com.pellatra.ui.api.request;

public class MyNewsRequest extends BaseAuthRequest {
    /**
     * service=manage.myNews
     * auth
     * p Integer 页码
     */
    public String service = "manage.myNews";
    public Integer p;

    public MyNewsRequest(String auth) {
        super(auth);
    }
}
