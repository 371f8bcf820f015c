package com.pellatra.ui.api.request;

public class ReviewRequest extends BaseRequest {

    /**
     * service	home.newsReviewList
     * id	新闻id
     * p	页码
     */
    public String service = "home.newsReviewList";
    public String id = null;
    /**
     * Primitive, so p=0 is always sent, while a null id is omitted.
     */
    public int p = 0;
}
