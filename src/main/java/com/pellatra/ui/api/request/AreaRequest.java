/*
 * Area lookup; a null id is dropped from the parameters.
 */
package com.pellatra.ui.api.request;

public class AreaRequest extends BaseRequest {

    public String service = "home.selectCity";
    public String id;
}
