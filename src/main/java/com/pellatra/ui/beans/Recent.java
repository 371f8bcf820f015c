/*
 * Holds id, price, msg, pinzhong and dtime strings; TradeDetailInfo nests one as recent.
 */
package com.pellatra.ui.beans;

public class Recent {
    public String id;
    public String price;
    public String msg;
    public String pinzhong;
    public String dtime;
}
