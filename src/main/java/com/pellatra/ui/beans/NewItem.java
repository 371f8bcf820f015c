/*
 * Holds one entry as eight public strings, the shape of HomeNews without writer and with tname and
 * showdate added.
 */
package com.pellatra.ui.beans;

public class NewItem  {
    public String id;
    public String title;
    public String description;
    public String litpic;
    public String tname;
    public String showdate;
    public String color;
    public String colorRgb;

}
