// Stand-in for MPAndroidChart 3.0.3 (not served here): only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    private final List<Entry> mEntries;
    private int mFillColor = 0xff8ceaff;
    private boolean mDrawFilled;

    public LineDataSet(List<Entry> entries, String label) {
        // The label is ignored here; MPAndroidChart keeps it for the legend.
        mEntries = entries;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public List<Entry> getEntries() {
        return mEntries;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public boolean isDrawFilled() {
        return mDrawFilled;
    }
}
