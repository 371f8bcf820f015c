/*
 * Both Retrofit GETs hit the same URL; the service entry in the query map picks the operation, and
 * each expects a different body type.
 */
package com.pellatra.ui.api;

import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.TradeDetailInfo;
import com.pellatra.ui.beans.TradeInfo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface TradeListApi {
    @GET(".")
    Call<ResponseData<List<TradeInfo>>> loadTradeList(@QueryMap Map<String, String> data);

    @GET(".")
    Call<ResponseData<TradeDetailInfo>> tradeDetail(@QueryMap Map<String, String> data);
}
