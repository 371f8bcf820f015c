/*
 * Retrofit declarations for two payment result queries, each at its own path under the base URL
 * and returning an untyped ResponseData.
 */
package com.pellatra.ui.api;

import com.pellatra.ui.api.response.ResponseData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface AliWxOrderQueryApi {

    @GET("alipayAppResult")
    Call<ResponseData> aliOrderQuery(
            @QueryMap Map<String, String> params);

    @GET("wxOrderQuery")
    Call<ResponseData> wxOrderQuery(
            @Query("out_trade_no") String out_trade_no
    );

}
