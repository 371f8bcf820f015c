/*
 * Holds a message's userName, time, content and icon strings, readable by name through BaseBean.
 */
package com.pellatra.ui.beans;

public class Message extends BaseBean {

    /**
     * Leaves every field null; the four-argument constructor sets them in declaration order.
     */
    public Message(){}
    public Message(String userName, String time, String content, String icon){
        this.userName = userName;
        this.time = time;
        this.content = content;
        this.icon = icon;
    }
    public String userName;
    public String time;
    public String content;
    public String icon;

}
