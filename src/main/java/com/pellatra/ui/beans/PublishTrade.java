/*
 * Holds eight public strings, saleday and salend among them, with no behaviour.
 */
package com.pellatra.ui.beans;

public class PublishTrade  {
    public String shangshi;
    public String area;
    public String uname;
    public String phone;
    public String saleday;
    public String salend;
    public String address;
    public String nativeplace;
}
