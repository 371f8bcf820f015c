/*
 * Both Retrofit calls hit the base URL, so only the query map decides the payment request;
 * alipay's data is a String and wxpay's a WxPayResponse.
 */
package com.pellatra.ui.api;

import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.WxPayResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface AliWxPayApi {

    @GET(".")
    Call<ResponseData<String>> alipay(
            @QueryMap Map<String, String> params);

    @GET(".")
    Call<ResponseData<WxPayResponse>> wxpay(
            @QueryMap Map<String, String> params);

}
