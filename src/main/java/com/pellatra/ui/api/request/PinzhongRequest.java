/*
 * Variety lookup filtered by pid and typeid, each sent only when set.
 */
package com.pellatra.ui.api.request;

public class PinzhongRequest extends BaseRequest {

    public String service = "home.selectPz";
    public String pid;
    public String typeid;

}
