/*
 * Requests a page of cost records for the current auth value; unlike the static models, each
 * instance builds its own API in its constructor, and replies go through RetrofitCallBack.
 */
package com.pellatra.ui.model;

import android.content.Context;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.api.CostApi;
import com.pellatra.ui.api.request.MyCostRequest;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.MyCost;
import com.pellatra.ui.util.GlobalUtils;

import java.util.List;

import retrofit2.Call;

public class CostModel extends BaseModel {

    public CostApi costApi = null;

    public CostModel(){
        costApi = RetrofitClient.getInstance().getServer("https://api.farm.example/app/", CostApi.class);
    }

    public void list(Context context, HttpCallback<ResponseData<List<MyCost>>> callback, Integer p) {
        MyCostRequest request = new MyCostRequest(GlobalUtils.getAuth(context));
        // Null keeps the page field as MyCostRequest set it; any other value is sent as is.
        if (p != null) {
            request.p = p;
        }
        Call<ResponseData<List<MyCost>>> call = costApi.list(request.parseRequest());
        call.enqueue(new RetrofitCallBack<>(callback));
    }
}
