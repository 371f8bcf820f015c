// Stand-in for MPAndroidChart 3.0.3 (not served here): only the members this app calls.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    /** Accepted; the labels are always drawn along the bottom. */
    public void setPosition(XAxisPosition position) {
    }
}
