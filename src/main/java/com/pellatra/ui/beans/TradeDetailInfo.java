/*
 * Holds one trade's full detail: strings, nested IconInfo, Recent and Phone objects, and three
 * lists.
 */
package com.pellatra.ui.beans;

import java.util.List;

public class TradeDetailInfo  {

    public String id;
    public String type;
    public String area;
    public String title;
    public String pinzhong;
    public String colorRgb;
    public String pubdate;
    public String rank;
    public String user;
    public String faceurl;

    public IconInfo ico;

    public String urlid;
    public String typeid;
    public String userid;
    public String mid;

    public String months;

    public String click;
    public String typepy;

    public String contact;

    public String posttel;
    public Recent recent;

    public Phone phoneinfo;
    public String tname;
    /**
     * cent is a raw List, so its elements come out as Object and need a cast, unlike body and
     * litpics, which hold strings.
     */
    public List cent;
    public List<String> body;
    public List<String> litpics;
    public String color;
    public String cheat;
}
