/*
 * Refreshes a record by int id; an unset id is sent as 0.
 */
package com.pellatra.ui.api.request;

public class RefreshRequest extends BaseAuthRequest {
    /**
     * service=manage.refresh
     * id //种子id
     * auth
     */
    public String service = "manage.refresh";
    public int id;

    public RefreshRequest(String auth) {
        super(auth);
    }
}
