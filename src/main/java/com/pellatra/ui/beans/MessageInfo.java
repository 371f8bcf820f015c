/*
 * Holds one message summary as seven public strings, with isnew kept as text rather than a
 * boolean.
 */
package com.pellatra.ui.beans;

public class MessageInfo {
    public String subject;
    public String message;
    public String tomid;
    public String isnew;
    public String faceurl;
    public String userid;
    public String dateline;

}
