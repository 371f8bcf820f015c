/*
 * Holds one trade listing as public strings plus five boolean flags, with saleday declared last.
 */
package com.pellatra.ui.beans;

public class Trade  {
    public String id;
    public String ids;
    public String title;
    public String typename;
    public String pinzhong;
    public String pubdate;
    public String litpic;
    public String color;
    public String colorRgb;
    public String rank;
    public String top;
    /**
     * These five primitives read false until set; price here is a boolean, unlike the String price
     * in the other beans.
     */
    public boolean settop;
    public boolean refresh;
    public boolean close;
    public boolean markred;
    public boolean price;
    public String click;

    public String saleday;
}
