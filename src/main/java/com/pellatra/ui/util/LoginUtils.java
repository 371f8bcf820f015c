/*
 * Decides whether a navigation must go to login. The target Activity class or the Fragment is
 * checked by reflection for a boolean flag. When the flag is true and no login is cached,
 * LoginActivity is started for result with request code 200 and true is returned. Every other
 * outcome, including reflection failures, returns false so the caller goes ahead.
 */
package com.pellatra.ui.util;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.pellatra.ui.activity.LoginActivity;
import com.pellatra.ui.cache.SharedPreCache;

import java.lang.reflect.Field;

public class LoginUtils {
    public static final boolean flag = false;

    public static boolean filter(Intent intent, AppCompatActivity context) {
        ComponentName component = intent.getComponent();
        // Implicit intents have no component and are never filtered.
        if (component == null) {
            return false;
        }
        String className = component.getClassName();
        try {
            if (className.contains("FlyBirdWindowActivity")||className.contains("TransProcessPayActivity")) {
                return false;
            }
            Class clazz = Class.forName(className);
            // getDeclaredField sees only fields declared on that exact class, not inherited ones,
            // and get(null) needs a static field. A non-public field throws IllegalAccessException
            // because access is not overridden.
            Field field = clazz.getDeclaredField("showLogin");
            boolean showLogin = (Boolean) field.get(null);
            if (showLogin) {
                if (SharedPreCache.getInstance().readLoginInfo() == null) {
                    context.startActivityForResult(new Intent(context, LoginActivity.class), 200);
                    return true;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            LogUtil.i("没有showLogin");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 过滤Fragment
     *
     * @param fragment
     * @param context
     * @return
     */
    public static boolean filter(Fragment fragment, AppCompatActivity context) {
        try {
            // Here the flag is read from the fragment instance, so it need not be static.
            Field field = fragment.getClass().getDeclaredField("shouldLogin");
            boolean shouldLogin = (Boolean) field.get(fragment);
            if (shouldLogin) {
                if (SharedPreCache.getInstance().readLoginInfo() == null) {
                    context.startActivityForResult(new Intent(context, LoginActivity.class), 200);
                    return true;
                }
            }
        } catch (NoSuchFieldException e) {
            LogUtil.i("没有showLogin");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }


}
