/*
 * Carries no data beyond service, sign and auth.
 */
package com.pellatra.ui.api.request;

public class FaceEditRequest extends BaseAuthRequest {
    /**
     * service=manage.faceEdit
     * auth
     */
    public String service = "manage.faceEdit";

    public FaceEditRequest(String auth) {
        super(auth);
    }
}
