/*
 * Loads shop details by id through one ShopApi service created when the class loads. The request
 * carries no auth, and the result returns asynchronously through an HttpCallback wrapped in
 * RetrofitCallBack.
 */
package com.pellatra.ui.model;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.api.ShopApi;
import com.pellatra.ui.api.request.ShopRequest;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.ShopContain;

public class ShopModel extends BaseModel {

    private static final ShopApi shopApi = RetrofitClient.getInstance()
            .getServer("https://api.farm.example/shucai/", ShopApi.class);


    public static void detail(HttpCallback<ResponseData<ShopContain>> callback, String id) {
        ShopRequest request = new ShopRequest();
        request.id = id;
        shopApi.detail(request.parseRequest()).enqueue(new RetrofitCallBack<>(callback));
    }

}
