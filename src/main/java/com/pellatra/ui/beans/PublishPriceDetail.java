/*
 * Holds five strings: typename, area, nativeplace, posttel and postname.
 */
package com.pellatra.ui.beans;

public class PublishPriceDetail {
    public String typename;
    public String area;
    public String nativeplace;
    public String posttel;
    public String postname;
}
