/*
 * Holds one search hit as public strings plus a nested MemberIco, readable by name through
 * BaseBean.getValue.
 */
package com.pellatra.ui.beans;

public class SearchResult extends BaseBean {
    public String id;
    public String naviteplace;
    public String months;
    public String color;
    public String colorRgb;
    public String user;
    public String rank;
    public String pubdate;
    public String title;
    /**
     * MemberIco uses primitive ints, so its flags read 0, never null, until set.
     */
    public MemberIco ico;
    public String litpic;
    public String pinzhong;
    public String userid;


}
