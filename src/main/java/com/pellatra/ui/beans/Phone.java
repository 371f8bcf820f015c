/*
 * Holds province, city and isp strings; PriceDetail and TradeDetailInfo each nest one.
 */
package com.pellatra.ui.beans;

public class Phone {
    public String province;
    public String city;
    public String isp;
}
