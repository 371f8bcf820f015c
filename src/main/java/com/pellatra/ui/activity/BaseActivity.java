package com.pellatra.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pellatra.ui.MainApp;
import com.pellatra.ui.util.LoginUtils;

/**
 * Base of the app's activities: logs the screen name, gates launches through the login check,
 * and keeps the current activity for code that has no context of its own.
 */
public class BaseActivity extends AppCompatActivity {

    private static BaseActivity currentActivity;

    /**
     * While true, launches go through LoginUtils.filter; screens that must not be gated set it
     * false after super.onCreate.
     */
    protected boolean needIntercept = true;

    private String screenName;

    /**
     * Call before super.onCreate: the name is logged there.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public static Context getCurrentContext() {
        return currentActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;

        // Same event as BaseFragment logs for fragments; item_id is always "1".
        MainApp application = (MainApp) getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("item_id", "1");
        bundle.putString("item_name", screenName);
        bundle.putString("content_type", "page");

        application.mFirebaseAnalytics.logEvent("select_content", bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentActivity == this) {
            currentActivity = null;
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        // If LoginUtils.filter returns true, the launch is skipped.
        if (needIntercept && LoginUtils.filter(intent, this)) return;

        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivity(Intent intent) {

        // Same login gate as above, applied to plain launches.
        if (needIntercept && LoginUtils.filter(intent, this)) return;

        super.startActivity(intent);
    }
}
