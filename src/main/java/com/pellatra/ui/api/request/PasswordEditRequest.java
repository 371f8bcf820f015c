/*
 * Password change; null password fields are left out of the parameter map.
 */
package com.pellatra.ui.api.request;

public class PasswordEditRequest extends BaseAuthRequest {

    public String service = "manage.pwdEdit";

    public String oldpwd = null;
    public String newpwd = null;
    public String newpwd2 = null;

    public PasswordEditRequest(String auth) {
        super(auth);
    }
}
