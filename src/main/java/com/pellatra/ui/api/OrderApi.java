/*
 * Retrofit calls for orders, all at the base URL and told apart only by their query maps.
 */
package com.pellatra.ui.api;

import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.api.response.ResponseDataInfo;
import com.pellatra.ui.beans.Order;
import com.pellatra.ui.beans.SettopInfo;
import com.pellatra.ui.beans.Settop;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface OrderApi {

    /**
     * open, close, markRed and updateOrder all expect their data as a list of untyped objects.
     */
    @GET(".")
    Call<ResponseData<List<Object>>> open(
            @QueryMap Map<String, String> params);

    @GET(".")
    Call<ResponseData<List<Object>>> close(
            @QueryMap Map<String, String> params);


    @GET(".")
    Call<ResponseData<List<Object>>> markRed(
            @QueryMap Map<String, String> params);


    /**
     * submitSettop is the only call here whose data is a single Settop.
     */
    @GET(".")
    Call<ResponseData<Settop>> submitSettop(
            @QueryMap Map<String, String> params);


    /**
     * Like every call here, updateOrder sends its parameters in the URL query, because none of
     * them uses a form body.
     */
    @GET(".")
    Call<ResponseData<List<Object>>> updateOrder(
            @QueryMap Map<String, String> params);

    /**
     * ResponseDataInfo carries two typed parts. loadRank takes a string map first and SettopInfo
     * second, while loadOrderList takes the order list first and a string map second.
     */
    @GET(".")
    Call<ResponseDataInfo<Map<String, String>, SettopInfo>> loadRank(
            @QueryMap Map<String, String> params);


    @GET(".")
    Call<ResponseDataInfo<List<Order>, Map<String, String>>> loadOrderList(
            @QueryMap Map<String, String> params);

}
