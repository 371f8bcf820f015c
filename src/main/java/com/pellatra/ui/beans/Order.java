/*
 * Holds an order's details as public strings, plus two boolean flags that start false.
 */
package com.pellatra.ui.beans;

public class Order  {
    public String total;
    public String months;
    public String goldnum;
    public String orderid;
    public String dateline;
    public String price;
    public String starttime;
    public String endtime;
    public String status;

    public String rank;

    public boolean chooseFlag = false;

    public boolean hasChoose = false;

    public Order(){}
    /**
     * Sets only rank; every other string stays null and both flags stay false.
     */
    public Order(String rank){
        this.rank = rank;
    }


}
