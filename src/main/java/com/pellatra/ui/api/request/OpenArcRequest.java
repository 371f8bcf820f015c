/*
 * Opens a record by int id, so an unset id goes out as 0.
 */
package com.pellatra.ui.api.request;

public class OpenArcRequest extends BaseAuthRequest {

    /**
     * service=manage.openarc
     * id //种子id
     * auth
     */
    public String service = "manage.openarc";
    public int id;

    public OpenArcRequest(String auth) {
        super(auth);
    }
}
