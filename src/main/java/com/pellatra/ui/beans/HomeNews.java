/*
 * Holds one news entry as seven public strings, both color and colorRgb included, with no
 * behaviour.
 */
package com.pellatra.ui.beans;

public class HomeNews {
    public String id;
    public String title;
    public String description;
    public String writer;
    public String color;
    public String colorRgb;
    public String litpic;



}
