/*
 * Holds id, title and litpic strings with no behaviour.
 */
package com.pellatra.ui.beans;

public class ScrollImage {
    // 轮播图数据
    public String id;
    public String title;
    public String litpic;
}
