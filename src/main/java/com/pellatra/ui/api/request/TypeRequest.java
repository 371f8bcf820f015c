/*
 * Lists types, sending only service and sign.
 */
package com.pellatra.ui.api.request;

public class TypeRequest extends BaseRequest {

    public String service = "home.selectTypes";
}
