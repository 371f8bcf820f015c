/*
 * Holds one entry as nine public strings; click and arcrank are text, so numeric use needs
 * parsing.
 */
package com.pellatra.ui.beans;

public class MyNew  {
    public String id;
    public String title;
    public String click;
    public String litpic;
    public String showdate;
    public String arcrank;
    public String tname;
    public String color;
    public String colorRgb;
}
