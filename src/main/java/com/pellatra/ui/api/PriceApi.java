/*
 * Retrofit calls for prices, all at the base URL and chosen by their query maps alone.
 */
package com.pellatra.ui.api;

import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.MyPrice;
import com.pellatra.ui.beans.PriceDetail;
import com.pellatra.ui.beans.PriceInfo;
import com.pellatra.ui.beans.PublishPriceDetail;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface PriceApi {

    /**
     * detail reads a single PriceDetail, while list and mylist read PriceInfo and MyPrice lists.
     */
    @GET(".")
    Call<ResponseData<PriceDetail>> detail(
            @QueryMap Map<String, String> params);

    @GET(".")
    Call<ResponseData<List<MyPrice>>> mylist(
            @QueryMap Map<String, String> params);

    /**
     * publishSave sends the whole map as query parameters and keeps the response data as a plain
     * Object.
     */
    @GET(".")
    Call<ResponseData<Object>> publishSave(
            @QueryMap Map<String, String> params);

    @GET(".")
    Call<ResponseData<PublishPriceDetail>> publishDetail(
            @QueryMap Map<String, String> params);

    @GET(".")
    Call<ResponseData<List<PriceInfo>>> list(
            @QueryMap Map<String, String> params);
}
