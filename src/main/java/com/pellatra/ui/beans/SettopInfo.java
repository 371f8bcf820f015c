/*
 * Holds typeid, typename and total strings with no behaviour.
 */
package com.pellatra.ui.beans;

public class SettopInfo {
    public String typeid;
    public String typename;
    public String total;

}
