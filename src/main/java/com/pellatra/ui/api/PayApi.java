/*
 * Retrofit call to the base URL whose data is a map from string keys to lists of PayPackage.
 */
package com.pellatra.ui.api;

import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.PayPackage;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface PayApi {
    @GET(".")
    Call<ResponseData<Map<String, List<PayPackage>>>> packagelist(
            @QueryMap Map<String, String> params);
}
