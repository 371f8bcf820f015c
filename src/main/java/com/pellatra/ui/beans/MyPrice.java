/*
 * Holds one price entry as ten public strings; flag, price and ischeck are all text here, while
 * PriceInfo types flag as Integer.
 */
package com.pellatra.ui.beans;

public class MyPrice  {
    public String id;
    public String msg;
    public String flag;
    public String price;
    public String pts;
    public String click;
    public String litpic;
    public String dtime;
    public String ischeck;
    public String pinzhong;
}
