/*
 * Closes a record by id; id is an int, so an unset id is sent as 0.
 */
package com.pellatra.ui.api.request;

public class CloseArcRequest extends BaseAuthRequest {
    /**
     * service=manage.closearc
     * id //种子id
     * auth
     */
    public String service = "manage.closearc";
    public int id;

    public CloseArcRequest(String auth) {
        super(auth);
    }
}
