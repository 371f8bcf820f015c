/*
 * Requests news thumbnails with only service and sign.
 */
package com.pellatra.ui.api.request;

public class NewScrollRequest extends BaseRequest {

    /**
     * service	home.newsListThumb
     */
    public String service = "home.newsListThumb";
}
