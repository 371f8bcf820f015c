/*
 * Holds one entry as seven public strings; unlike HomeTrade it does not extend BaseBean.
 */
package com.pellatra.ui.beans;

public class HomeRecommend {
    public String id;
    public String pinzhong;
    public String writer;
    public String nativeplace;
    public String litpic;
    public String color;
    public String colorRgb;
}
