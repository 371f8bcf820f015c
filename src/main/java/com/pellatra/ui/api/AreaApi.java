/*
 * Retrofit call to the base URL whose map entries become query parameters and whose data is a list
 * of Area.
 */
package com.pellatra.ui.api;

import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.Area;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface AreaApi {

    @GET(".")
    Call<ResponseData<List<Area>>> getCityList(
            @QueryMap Map<String, String> params);

}
