/*
 * An OkHttp Interceptor implementation that a client can add to its interceptor chain.
 */
package com.pellatra.ui.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class AddCookiesInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return null;
    }
}
