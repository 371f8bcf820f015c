/*
 * Holds one entry as seven strings, pubdate and the color pair included.
 */
package com.pellatra.ui.beans;

public class ShopNew  {
    public String id;
    public String title;
    public String pubdate;
    public String description;
    public String litpic;
    public String color;
    public String colorRgb;

}
