/*
 * Holds one trade entry as seven strings, with click kept as text.
 */
package com.pellatra.ui.beans;

public class ShopTrade {
    public String id;
    public String pinzhong;
    public String litpic;
    public String pubdate;
    public String click;
    public String color;
    public String colorRgb;

}
