/*
 * Retrofit calls at the base URL: detail reads a PublishTrade, and save sends its map as query
 * parameters and keeps the data as a plain Object.
 */
package com.pellatra.ui.api;

import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.PublishTrade;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface PublishTradeApi {
    @GET(".")
    Call<ResponseData<PublishTrade>> detail(
            @QueryMap Map<String, String> params);

    @GET(".")
    Call<ResponseData<Object>> save(
            @QueryMap Map<String, String> params);
}
