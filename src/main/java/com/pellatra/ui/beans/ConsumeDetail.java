/*
 * Holds one record as seven public strings, id through sta, with no behaviour.
 */
package com.pellatra.ui.beans;

public class ConsumeDetail {
    public String id;
    public String buyid;
    public String showdate;
    public String pname;
    public String oldinfo;
    public String money;
    public String sta;
}
