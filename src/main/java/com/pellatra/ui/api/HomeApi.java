/*
 * Two Retrofit calls to the base URL: getHomeIndex reads a single HomeIndex, while
 * getHomeIndexMore reads a list of HomeTrade, and only the query map tells them apart.
 */
package com.pellatra.ui.api;

import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.HomeIndex;
import com.pellatra.ui.beans.HomeTrade;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface HomeApi {
    @GET(".")
    Call<ResponseData<HomeIndex>> getHomeIndex(
            @QueryMap Map<String, String> params);
    

    @GET(".")
    Call<ResponseData<List<HomeTrade>>> getHomeIndexMore(
            @QueryMap Map<String, String> params);

}
