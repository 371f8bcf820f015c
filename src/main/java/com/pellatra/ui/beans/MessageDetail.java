/*
 * Holds one message as seven public strings; unlike Message it does not extend BaseBean.
 */
package com.pellatra.ui.beans;

public class MessageDetail {
    public String msgfrom;
    public String message;
    public String msgfromid;
    public String dateline;
    public String faceurl;
    public String mymsg;
    public String subject;
}
