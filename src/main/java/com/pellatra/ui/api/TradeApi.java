/*
 * Declares a Retrofit GET whose map goes out as query parameters and whose body is read as a list
 * of Trade records.
 */
package com.pellatra.ui.api;

import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.Trade;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface TradeApi {
    @GET(".")
    Call<ResponseData<List<Trade>>> getTradeList(@QueryMap Map<String, String> data);
}
