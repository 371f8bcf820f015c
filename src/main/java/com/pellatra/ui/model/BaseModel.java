/*
 * Holds the shared plumbing of the model classes: an HTTP 200 check, and RetrofitCallBack, which
 * turns a Retrofit reply into calls on an HttpCallback. On a 200 reply it stores any Set-Cookie
 * header in RetrofitClient and checks ResponseData bodies for a fixed failure message. On a match
 * it clears the cached login and opens LoginActivity, then passes the body to onSuccess. Other
 * status codes go to onHttpStatusError, and transport errors go to onFailure.
 */
package com.pellatra.ui.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.activity.BaseActivity;
import com.pellatra.ui.activity.LoginActivity;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.cache.LoginAuthLocalCache;
import com.pellatra.ui.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseModel {
    public static final int HTTP_SUCCESS = 200;

    /**
     * 是否http应答结果成功
     */
    protected static boolean isHttpStatusSucceed(Response response) {
        LogUtil.d("http code=" + response.code());
        // Only exactly 200 counts, so 201 or 204 are reported as status errors.
        return HTTP_SUCCESS == response.code();
    }

    protected void httpStatusError(Response response) {

    }

    /**
     * 接口回调
     *
     * @param <T> 回调数据类型
     */
    public interface HttpCallback<T> {
        void onSuccess(T data);

        void onHttpStatusError(int code);

        void onFailure(Throwable e);
    }

    /**
     * Lets callers override onSuccess alone; status errors and failures are dropped by default.
     */
    public static abstract class AbstractHttpCallback<T> implements HttpCallback<T> {

        @Override
        public void onHttpStatusError(int code) {
        }

        @Override
        public void onFailure(Throwable e) {
        }
    }

    /**
     * 将Retrofit回调转发给HttpCallback，登录失效时跳转到登录页
     *
     * @param <T>
     */
    protected static class RetrofitCallBack<T> implements Callback<T> {
        private HttpCallback mCallback;

        RetrofitCallBack(HttpCallback<T> callback) {
            mCallback = callback;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // With a null callback the reply is ignored entirely, including the cookie and login
            // checks.
            if (mCallback != null) {
                if (isHttpStatusSucceed(response)) {
                    // The cookie is kept only from 200 replies, and an empty header leaves the
                    // stored cookie as it was.
                    String cookie = response.headers().get("Set-Cookie");
                    if (!TextUtils.isEmpty(cookie)) {
                        RetrofitClient.getInstance().setCookie(cookie);
                    }
                    try {
                        T data = response.body();
                        if (null != data && data instanceof ResponseData) {
                            ResponseData responseData = (ResponseData) data;
                            // Both conditions must hold: a false status with any other info text
                            // reaches the caller without a redirect.
                            if (!responseData.getData().isStatus()
                                    && "\u767b\u9646\u65e0\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u9646".equals(responseData.getData().getInfo())) {
                                Context context = BaseActivity.getCurrentContext();
                                Intent it = new Intent(context, LoginActivity.class);
                                // The cached login is cleared before the login screen starts,
                                // using the context BaseActivity reports when the reply arrives.
                                LoginAuthLocalCache.getInstance().clearLoginInfo();
                                context.startActivity(it);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception in the check is only logged, and the caller still gets
                        // onSuccess below.
                        LogUtil.e("" + e);
                    }
                    // onSuccess runs even after a redirect to the login screen, and it gets the
                    // raw body, which can be null.
                    mCallback.onSuccess(response.body());
                } else {
                    mCallback.onHttpStatusError(response.code());
                }
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            LogUtil.d("onFailure:" + t.getMessage());
            if (mCallback != null) {
                mCallback.onFailure(t);
            }
        }
    }
}
