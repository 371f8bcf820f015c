/*
 * Holds one review as six strings; ReviewInfo adds user and names its avatar field faceurl, not
 * faceUrl.
 */
package com.pellatra.ui.beans;

public class Review {
    public String userid;
    public String mid;
    public String faceUrl;
    public String area;
    public String senddate;
    public String note;
}
