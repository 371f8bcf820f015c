/*
 * Uploads images as a multipart POST: each PartMap entry becomes a part named by its key, while
 * the text parameters go in the query string.
 */
package com.pellatra.ui.api;

import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.Image;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

public interface UppPicApi {

    @Multipart
    @POST(".")
    Call<ResponseData<Image>> uploadPic(@PartMap Map<String, RequestBody> images, @QueryMap Map<String, String> data);
}
