/*
 * Shows the manage screen and, when SharedPreCache holds no login info, starts WXEntryActivity on
 * top of it.
 */
package com.pellatra.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pellatra.ui.R;
import com.pellatra.ui.cache.SharedPreCache;
import com.pellatra.ui.wxapi.WXEntryActivity;

public class ManageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage);
        initView();
    }

    void initView(){
        // This check runs once, from onCreate.
        if (null == SharedPreCache.getInstance().readLoginInfo()) {
            startActivity(new Intent(this, WXEntryActivity.class));
        }
    }
}
