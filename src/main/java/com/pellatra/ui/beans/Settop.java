/*
 * Holds six public strings in a Serializable object, orderid and status among them.
 */
package com.pellatra.ui.beans;

import java.io.Serializable;

public class Settop implements Serializable {
    public String pname;
    public String total;
    public String gold;
    public String orderid;
    public String status;
    public String starttime;
}
