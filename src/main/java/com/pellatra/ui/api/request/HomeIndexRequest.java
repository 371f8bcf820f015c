/*
 * Home page request carrying only service and sign.
 */
package com.pellatra.ui.api.request;

public class HomeIndexRequest extends BaseRequest {
    /**
     * service=home.index
     */
    public String service = "home.index";
}
