/*
 * Holds one review as seven strings; NewInfo keeps a list of these as review.
 */
package com.pellatra.ui.beans;

public class ReviewInfo {
    public String mid;
    public String userid;
    public String faceurl;
    public String user;
    public String area;
    public String senddate;
    public String note;
}
