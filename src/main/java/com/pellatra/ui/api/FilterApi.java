/*
 * Two Retrofit calls to the same base URL, told apart only by their query maps; listType returns
 * Type entries and listPz Pinzhong entries.
 */
package com.pellatra.ui.api;

import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.Pinzhong;
import com.pellatra.ui.beans.Type;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface FilterApi {

    @GET(".")
    Call<ResponseData<List<Type>>> listType(
            @QueryMap Map<String, String> params);

    @GET(".")
    Call<ResponseData<List<Pinzhong>>> listPz(
            @QueryMap Map<String, String> params);
}
