/*
 * Holds a user's profile as eight public strings, face and cp among them, with no behaviour.
 */
package com.pellatra.ui.beans;

public class UserInfo  {
    public String userid;
    public String uname;

    public String phone;
    public String nativeplace;

    public String mydesc;
    public String face;

    public String cp;
    public String mtype;


}
