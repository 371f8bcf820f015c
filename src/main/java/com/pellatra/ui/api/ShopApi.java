/*
 * Retrofit call to the base URL that sends its map as query parameters and reads a single
 * ShopContain.
 */
package com.pellatra.ui.api;

import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.ShopContain;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ShopApi {
    @GET(".")
    Call<ResponseData<ShopContain>> detail(
            @QueryMap Map<String, String> params);
}
