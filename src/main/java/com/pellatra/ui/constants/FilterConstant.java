/*
 * Integer ids for the filter categories, numbered 1 to 5 and distinct.
 */
package com.pellatra.ui.constants;

public class FilterConstant {

    public static final int  PINZHONG=1;
    public static final int  TYPES=2;
    public static final int  AREA=3;
    public static final int  TIME=4;
    public static final int  TYPE=5;
}
