/*
 * Paged news list; p defaults to 0, so it is always sent.
 */
package com.pellatra.ui.api.request;

public class NewListRequest extends BaseRequest {

    /**
     * service	home.newsListItem
     * p	分页加载
     */
    public String service = "home.newsListItem";
    public Integer p = 0;
}
