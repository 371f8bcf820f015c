/*
 * Same parameters as FaceEditRequest: service manage.faceEdit plus sign and auth.
 */
package com.pellatra.ui.api.request;

public class UserIconDetailRequest extends BaseAuthRequest {

    /**
     * service=manage.faceEdit
     * auth
     */
    public String service = "manage.faceEdit";

    public UserIconDetailRequest(String auth) {
        super(auth);
    }
}
