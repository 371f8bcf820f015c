/*
 * Pairs a name with a value; its only constructor requires both.
 */
package com.pellatra.ui.beans;

public class DateTimeInfo  {
    public String name;
    public String value;
    public DateTimeInfo(String name,String value){
        this.name = name;
        this.value = value;
    }
}
