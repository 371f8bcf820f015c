/*
 * Holds one trade entry as ten public strings, readable by name through BaseBean.getValue; a name
 * not declared here throws NoSuchFieldException.
 */
package com.pellatra.ui.beans;

public class HomeTrade extends BaseBean {
    public String id;
    public String pinzhong;
    public String title;
    public String litpic;
    public String userid;
    public String senddate;
    public String months;
    public String color;
    public String colorRgb;
    public String showdate;
}
