/*
 * Fetches upload.json, resolved against the Retrofit base URL, as an UpdateVersion.
 */
package com.pellatra.ui.api;

import com.pellatra.ui.beans.UpdateVersion;

import retrofit2.Call;
import retrofit2.http.GET;

public interface UpdateApi {

    @GET("upload.json")
    Call<UpdateVersion> loadUpdateInfo();
}
