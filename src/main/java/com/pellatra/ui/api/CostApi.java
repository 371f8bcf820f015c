/*
 * Retrofit call that sends its map as query parameters to the base URL and reads a list of MyCost
 * back.
 */
package com.pellatra.ui.api;

import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.MyCost;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface CostApi {

    @GET(".")
    Call<ResponseData<List<MyCost>>> list(
            @QueryMap Map<String, String> params);

}
