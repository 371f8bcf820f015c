/*
 * Reads and saves a published trade through one PublishTradeApi service created when the class
 * loads. detail builds a request with the auth from GlobalUtils.getAuth and the given typeid,
 * while save sends the caller's prebuilt request unchanged. Both convert with parseRequest,
 * enqueue the call and report through an HttpCallback wrapped in RetrofitCallBack.
 */
package com.pellatra.ui.model;

import android.content.Context;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.api.PublishTradeApi;
import com.pellatra.ui.api.request.PublishTradeDetailRequest;
import com.pellatra.ui.api.request.PublishTradeSaveRequest;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.PublishTrade;
import com.pellatra.ui.util.GlobalUtils;

public class PublishTradeModel extends BaseModel {

    private static final PublishTradeApi publishTradeApi = RetrofitClient.getInstance()
            .getServer("https://api.farm.example/shucai/", PublishTradeApi.class);

    public static void detail(Context context, HttpCallback<ResponseData<PublishTrade>> callback, String typeid) {
        PublishTradeDetailRequest request = new PublishTradeDetailRequest(GlobalUtils.getAuth(context));
        request.typeid = typeid;
        publishTradeApi.detail(request.parseRequest()).enqueue(new RetrofitCallBack<>(callback));
    }

    public static void save(HttpCallback<ResponseData<Object>> callback, PublishTradeSaveRequest tradeSaveRequest) {
        publishTradeApi.save(tradeSaveRequest.parseRequest()).enqueue(new RetrofitCallBack<>(callback));
    }
}
