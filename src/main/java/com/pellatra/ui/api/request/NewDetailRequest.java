/*
 * Fetches one news article by id, needing no auth.
 */
package com.pellatra.ui.api.request;

public class NewDetailRequest extends BaseRequest {

    /**
     * service	home.newsDetail
     * id	文章id
     */
    public String service = "home.newsDetail";
    public String id;
}
