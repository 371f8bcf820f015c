// Stand-in for the QQ open SDK (com.tencent.tauth, not served here): only the members this app calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * No QQ app here: reAuth completes at once with an identity made from the app id:
 * openid = upper-case hex MD5 of the app id, access_token = lower-case hex MD5 of "token:" + app id,
 * expires_in = "7776000".
 */
public class Tencent {
    private final String mAppId;
    private String mOpenId;
    private String mAccessToken;
    private String mExpiresIn;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public int reAuth(Activity activity, String scope, IUiListener listener) {
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", md5(mAppId).toUpperCase());
            response.put("access_token", md5("token:" + mAppId));
            response.put("expires_in", "7776000");
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
            return 0;
        }
        listener.onComplete(response);
        return 0;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
        mExpiresIn = expiresIn;
    }

    public void logout(Context context) {
        mOpenId = null;
        mAccessToken = null;
        mExpiresIn = null;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
