/*
 * Retrofit calls to the base URL for message lists, message details and sending, told apart only
 * by their query maps; the response data of send is a plain Object.
 */
package com.pellatra.ui.api;

import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.MessageDetail;
import com.pellatra.ui.beans.MessageInfo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface MessageApi {

    @GET(".")
    Call<ResponseData<List<MessageInfo>>> list(
            @QueryMap Map<String, String> params);

    @GET(".")
    Call<ResponseData<List<MessageDetail>>> detail(
            @QueryMap Map<String, String> params);


    @GET(".")
    Call<ResponseData<Object>> send(
            @QueryMap Map<String, String> params);
}
