package com.pellatra.ui.api;

import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.UserInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * All four calls share one URL and differ only by the service in data. save and modifyPassword
 * declare the payload as Object, so any JSON shape is accepted. modifyPassword posts its data as a form, so the
 * passwords stay out of the URL.
 */
public interface UserApi {
    @GET(".")
    Call<ResponseData<String>> loadFaceUrl(@QueryMap Map<String, String> data);

    @GET(".")
    Call<ResponseData<UserInfo>> info(@QueryMap Map<String, String> data);

    @GET(".")
    Call<ResponseData<Object>> save(@QueryMap Map<String, String> data);

    @FormUrlEncoded
    @POST(".")
    Call<ResponseData<Object>> modifyPassword(@FieldMap Map<String, String> data);
}
