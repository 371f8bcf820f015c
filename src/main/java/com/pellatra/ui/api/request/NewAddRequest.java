/*
 * Posts a news body; ftype is a string defaulting to "9", and a null body is dropped.
 */
package com.pellatra.ui.api.request;

public class NewAddRequest extends BaseAuthRequest {
    /**
     * service=manage.newsAdd
     * auth
     * ftype 新闻类型
     * body 新闻内容
     */
    public String service = "manage.newsAdd";
    public String ftype = "9";
    public String body = null;

    public NewAddRequest(String auth) {
        super(auth);
    }
}
