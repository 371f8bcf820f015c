/*
 * Pairs an id with a title; its only constructor takes both, and BaseBean.getValue can read either
 * by name.
 */
package com.pellatra.ui.beans;

public class FilterType extends  BaseBean {
    public FilterType(String id,String title){
        this.id = id;
        this.title = title;
    }
    public String id;
    public String title;
}
