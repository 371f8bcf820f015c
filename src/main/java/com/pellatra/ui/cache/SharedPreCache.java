/*
 * Reads and writes string values in two private SharedPreferences files: one holds the login
 * record as JSON and the other holds WeChat refresh-token data. Every public accessor goes through
 * writeStringCache, readStringCache or removeCache, and each of those calls checkContext first.
 * init must therefore run with a Context before any access, or a NullPointerException is thrown.
 * Writes and removals use apply, which updates the in-memory preferences at once and saves to disk
 * asynchronously.
 */
package com.pellatra.ui.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellatra.ui.beans.LoginInfo;
import com.pellatra.ui.util.JsonUtil;
import com.pellatra.ui.util.LogUtil;

public class SharedPreCache {
    private static final String SP_CACHE_USER_INFO = "user_info"; //保存用户信息
    private static final String SP_CACHE_THIRD_PARTY = "third_party";//保存第三方信息
    private static final String LOGIN_INFO = "login_info";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String REFRESH_TOKEN_EXPIRE_TIME = "refresh_token_expire_time";
    
    /**
     * Created lazily by getInstance; mAppContext is set separately by init.
     */
    private static SharedPreCache mInstance;
    private Context mAppContext;
    
    
    private SharedPreCache() {
    
    }
    
    public static SharedPreCache getInstance() {
        synchronized (SharedPreCache.class) {
            if (mInstance == null) {
                synchronized (SharedPreCache.class) {
                    mInstance = new SharedPreCache();
                }
            }
        }
        return mInstance;
    }
    
    /**
     * Keeps the application context rather than the one passed in, so an Activity passed here is
     * not held by the singleton.
     */
    public void init(Context appContext) {
        mAppContext = appContext.getApplicationContext();
    }


    public void saveLoginInfo(LoginInfo loginInfo) {
        writeStringCache(SP_CACHE_USER_INFO, LOGIN_INFO, JsonUtil.getJsonString(loginInfo));
    }
    
    /**
     * A missing entry comes back from readStringCache as the empty string, which is handed to
     * JsonUtil.getBean as is.
     */
    public LoginInfo readLoginInfo() {
        return JsonUtil.getBean(readStringCache(SP_CACHE_USER_INFO, LOGIN_INFO), LoginInfo.class);
    }
    
    public void saveWeChatRefreshToken(String token) {
        writeStringCache(SP_CACHE_THIRD_PARTY, REFRESH_TOKEN, token);
    }
    
    public String readWechatRefreshToken() {
        return readStringCache(SP_CACHE_THIRD_PARTY, REFRESH_TOKEN);
    }
    
    public void saveWeChatRefreshTokenExpireTime(String expireTime) {
        writeStringCache(SP_CACHE_THIRD_PARTY, REFRESH_TOKEN_EXPIRE_TIME, expireTime);
    }
    
    public String readWeChatRefreshTokenExpireTime() {
        return readStringCache(SP_CACHE_THIRD_PARTY, REFRESH_TOKEN_EXPIRE_TIME);
    }
    
    public void clearWeChatCache() {
        removeCache(SP_CACHE_THIRD_PARTY, REFRESH_TOKEN, REFRESH_TOKEN_EXPIRE_TIME);
    }
    
    public void clearLoginInfo() {
        removeCache(SP_CACHE_USER_INFO, LOGIN_INFO);
    }


    private void writeStringCache(String fileName, String key, String value) {
        LogUtil.d("fileName=" + fileName + ",key=" + key);
        checkContext();
        SharedPreferences preferences = mAppContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        edit.apply();
    }
    
    private String readStringCache(String fileName, String key) {
        LogUtil.d("fileName=" + fileName + ",key=" + key);
        checkContext();
        SharedPreferences preferences = mAppContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // A missing key yields the empty string, never null.
        String value = preferences.getString(key, "");
        LogUtil.d("key=" + key + " read");
        return value;
    }
    
    /**
     * All given keys are removed through one editor and saved with a single apply;
     * clearWeChatCache passes both token keys at once.
     */
    private void removeCache(String fileName, String...keys) {
        LogUtil.d("fileName=" + fileName + ",key=" + keys);
        checkContext();
        SharedPreferences preferences = mAppContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        for (String k :
                keys) {
            edit.remove(k);
        }
        edit.apply();
    }
    
    /**
     * Guards every preference access, throwing before getSharedPreferences could be called on a
     * null context.
     */
    private void checkContext() {
        if (mAppContext == null)
            throw new NullPointerException("未初始化 mAppContext");
    }
}
