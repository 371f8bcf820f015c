/*
 * Holds one price entry as seven strings, price and pts among them.
 */
package com.pellatra.ui.beans;

public class ShopPrice  {
    public String id;
    public String pinzhong;
    public String price;
    public String dtime;
    public String litpic;
    public String msg;
    public String pts;
}
