/*
 * Holds one trade listing as thirteen public strings and a nested IconInfo whose Integer fields
 * may be null.
 */
package com.pellatra.ui.beans;

public class TradeInfo {
    public String dateline;
    public String months;
    public String title;
    public String typeid;
    public String typename;
    public String userid;
    public String pinzhong;
    public String id;
    // 0-- 普通 1 -- 置顶
    public String rank;
    public String litpic;
    public String color;
    public String colorRgb;
    public String showdate;
    public IconInfo ico;
}
