// Stand-in for MPAndroidChart 3.0.3 (not served here): only the members this app calls.
package com.github.mikephil.charting.components;

public class Description {
    private String mText = "";

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
