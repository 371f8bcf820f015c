/*
 * Sets a new colour on the record id; both are strings, so unset ones are simply left out.
 */
package com.pellatra.ui.api.request;

public class MarkRedRequest extends BaseAuthRequest {

    /**
     * service=manage.markred
     * id=8286
     * newcolor=126FAA
     */
    public String id;
    public String newcolor;
    public String service = "manage.markred";

    public MarkRedRequest(String auth) {
        super(auth);
    }
}
