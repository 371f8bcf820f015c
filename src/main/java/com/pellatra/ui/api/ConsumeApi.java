/*
 * Retrofit call that sends its map as query parameters to the base URL and returns a list of
 * ConsumeDetail.
 */
package com.pellatra.ui.api;

import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.ConsumeDetail;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ConsumeApi {
    @GET(".")
    Call<ResponseData<List<ConsumeDetail>>> list(
            @QueryMap Map<String, String> params);
}
