/*
 * Holds one article's detail, with scalar fields as strings, the body as a list of strings and its
 * reviews as a list of ReviewInfo.
 */
package com.pellatra.ui.beans;

import java.util.List;

public class NewInfo  {
    public String id;
    public String typeid;
    public String mid;
    public String title;
    public String click;
    public String faceurl;
    public String revnum;
    public String user;
    public String userid;
    public String tname;
    public List<String> body;
    /**
     * Like body, this list stays null rather than empty until assigned.
     */
    public List<ReviewInfo> review;
    public String pubdate;
    public String aid;
}
