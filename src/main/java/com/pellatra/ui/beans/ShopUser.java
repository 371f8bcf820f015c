/*
 * Holds four strings: userid, cp, avatar and nativeplace.
 */
package com.pellatra.ui.beans;

public class ShopUser  {
    public String userid;
    public String cp;
    public String avatar;
    public String nativeplace;

}
