/*
 * Returns the cached auth token. When no login is cached it opens LoginActivity and returns the
 * noauth sentinel, which callers must check before using the value.
 */
package com.pellatra.ui.util;

import android.content.Context;
import android.content.Intent;

import com.pellatra.ui.activity.LoginActivity;
import com.pellatra.ui.beans.LoginInfo;
import com.pellatra.ui.cache.SharedPreCache;

public class GlobalUtils {

    public static final boolean flag = false;

    public static final String noauth="noauth";
    /**
     * 获取 auth
     *
     */
    public static String getAuth(Context context) {
        LoginInfo info = SharedPreCache.getInstance().readLoginInfo();
        if (info == null) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return noauth;
        }
        return info.auth;
    }
}
