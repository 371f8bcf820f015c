/*
 * Holds one price listing as public strings, plus a nested IconInfo and a flag typed as Integer,
 * which can be null where the other beans use text.
 */
package com.pellatra.ui.beans;

public class PriceInfo  {
    public String id;
    public String msg;
    public Integer flag;
    public String typeid;
    public String typename;
    public String price;
    public String showdate;
    public String user;
    public String userid;
    public String dtime;
    public String nativeplace;
    public String pinzhong;
    public IconInfo ico;
    public String mid;
    public String imgpath;

}
