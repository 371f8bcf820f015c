/*
 * Shows the filter screen by setting its screen name and inflating the activity_filter layout; no
 * other behaviour is wired here.
 */
package com.pellatra.ui.activity;

import android.os.Bundle;

import com.pellatra.ui.R;

public class FilterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setScreenName("过滤信息");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
    }
}
