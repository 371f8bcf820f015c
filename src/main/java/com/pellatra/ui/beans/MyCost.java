/*
 * Holds one cost record as five public strings, money and status included.
 */
package com.pellatra.ui.beans;

public class MyCost  {
    public String id;
    public String showdate;
    public String money;
    public String type;
    public String status;
}
