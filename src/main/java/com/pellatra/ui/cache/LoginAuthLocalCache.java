/*
 * Keeps the logged-in user's LoginInfo in memory as a process-wide singleton backed by
 * SharedPreCache. setLoginInfo sets the memory copy at once and writes it to preferences on a
 * background thread. getLoginInfo reloads from preferences whenever the memory copy is null, and
 * getAuth and getMid read through it, so SharedPreCache must be initialized before the first read
 * after process start.
 */
package com.pellatra.ui.cache;

import android.text.TextUtils;

import com.pellatra.ui.beans.LoginInfo;

public class LoginAuthLocalCache {
    private static LoginAuthLocalCache mInstance = new LoginAuthLocalCache();
    private static final boolean IS_AUTH_TEST = false; //是否为测试模式
    private static final String AUTH_TEST = "YOUR_TEST_AUTH"; //测试用的auth
    
    private LoginInfo mLoginInfo;
    
    private LoginAuthLocalCache() {
    
    }
    
    private void saveLoginInfoToSp() {
        // The write runs on a new thread and reads mLoginInfo when that thread runs, not when it
        // was started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreCache.getInstance().saveLoginInfo(mLoginInfo);
            }
        }).start();
    }
    
    /**
     * Removes the stored copy and the one in memory, so getAuth and getMid return null until the
     * next login.
     */
    public void clearLoginInfo() {
        mLoginInfo = null;
        SharedPreCache.getInstance().clearLoginInfo();
    }
    
    public static synchronized LoginAuthLocalCache getInstance() {
        return mInstance;
    }
    
    public void setLoginInfo(LoginInfo loginInfo) {
        mLoginInfo = loginInfo;
        saveLoginInfoToSp();
    }
    
    public LoginInfo getLoginInfo() {
        if (mLoginInfo == null)
            mLoginInfo = SharedPreCache.getInstance().readLoginInfo();
        return mLoginInfo;
    }
    
    public String getAuth() {
        LoginInfo loginInfo = getLoginInfo();
        String auth = loginInfo != null? loginInfo.auth : null;
        // An empty or missing auth gives null while IS_AUTH_TEST is false; with it true, AUTH_TEST
        // would be returned instead.
        return TextUtils.isEmpty(auth)? (IS_AUTH_TEST ? AUTH_TEST : null) : auth;
    }
    
    public String getMid() {
        LoginInfo loginInfo = getLoginInfo();
        return loginInfo != null? loginInfo.mid : null;
    }
}
