/*
 * Retrofit call to the base URL whose response data is left as a plain Object.
 */
package com.pellatra.ui.api;

import com.pellatra.ui.api.response.ResponseData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface FavApi {
    @GET(".")
    Call<ResponseData<Object>> addFav(
            @QueryMap Map<String, String> params);

}
