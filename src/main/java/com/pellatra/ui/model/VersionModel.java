/*
 * Fetches update information through one UpdateApi created when the class loads, with no request
 * arguments. The UpdateVersion arrives through an HttpCallback wrapped in RetrofitCallBack.
 */
package com.pellatra.ui.model;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.api.UpdateApi;
import com.pellatra.ui.beans.UpdateVersion;

public class VersionModel extends BaseModel {

    private static final UpdateApi updateApi = RetrofitClient.getInstance().getServer("https://api.farm.example/shucai/", UpdateApi.class);

    public static void loadVersion(HttpCallback<UpdateVersion> callback) {
        updateApi.loadUpdateInfo().enqueue(new RetrofitCallBack<>(callback));
    }

}
