/*
 * Loads user settings for mid; a null mid is left out.
 */
package com.pellatra.ui.api.request;

public class UserDetailRequest extends BaseAuthRequest {
    /**
     * service=manage.setting
     * auth
     * mid	用户ID
     */
    public String service = "manage.setting";
    public String mid;

    public UserDetailRequest(String auth) {
        super(auth);
    }
}
