package com.pellatra.ui.api;

import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.LoginInfo;
import com.pellatra.ui.beans.LoginWxRes;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * All six calls share the base URL, so the parameters alone separate them. login posts them as a form, so a
 * password stays out of the URL.
 */
public interface LoginApi {

    @FormUrlEncoded
    @POST(".")
    Call<ResponseData<LoginInfo>> login(
            @FieldMap Map<String, String> params);

    /**
     * loginQq returns a list of LoginInfo, unlike login, which returns one.
     */
    @GET(".")
    Call<ResponseData<List<LoginInfo>>> loginQq(
            @QueryMap Map<String, String> params);

    @GET(".")
    Call<ResponseData<LoginWxRes>> loginWx(
            @QueryMap Map<String, String> params);


    @GET(".")
    Call<ResponseData<LoginInfo>> loginWxBind(
            @QueryMap Map<String, String> params);

    @GET(".")
    Call<ResponseData<LoginInfo>> signup(
            @QueryMap Map<String, String> params);

    /**
     * getSms declares a raw ResponseData with no typed payload.
     */
    @GET(".")
    Call<ResponseData> getSms(
            @QueryMap Map<String, String> params);
}
