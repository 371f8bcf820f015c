package com.pellatra.ui;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.cache.SharedPreCache;
import com.pellatra.ui.config.ConfigParam;
import com.pellatra.ui.handler.MyExceptionHandler;

/**
 * Sets up the caches, the config from assets/config.xml, the Retrofit client, the crash handler
 * and analytics before any screen starts.
 */
public class MainApp extends Application {

    public FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreCache.getInstance().init(this);
        ConfigParam.getConfig(this);
        RetrofitClient.getInstance().init(this);
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(this));
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }
}
