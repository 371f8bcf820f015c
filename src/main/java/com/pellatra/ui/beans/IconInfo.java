package com.pellatra.ui.beans;

/**
 * Integer wrappers, not int, so an unset value stays null rather than 0.
 */
public class IconInfo {
    // 是否黄v  1是 0 否
    public Integer isvip;
    // 信用值 0 1 2 3 4 5
    public Integer xyv;
    // 是否alpha 用户 0 1
    public Integer alpha;

}
