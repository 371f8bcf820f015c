/*
 * Holds three primitive int flags, each 0 until set; SearchResult nests this where other beans
 * nest IconInfo with Integer fields.
 */
package com.pellatra.ui.beans;

public class MemberIco {
    public int isvip;
    //信用数值，0几颗星，满值5  巨星
    public int xyv;

    public int alpha;
}
