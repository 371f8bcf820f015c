/*
 * Requests a page of consumption records for the current auth value through a static API built
 * when the class loads; replies go through RetrofitCallBack.
 */
package com.pellatra.ui.model;

import android.content.Context;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.api.ConsumeApi;
import com.pellatra.ui.api.request.ConsumeRequest;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.ConsumeDetail;
import com.pellatra.ui.util.GlobalUtils;

import java.util.List;

import retrofit2.Call;

public class ConsumeModel extends BaseModel {
    public static ConsumeApi consumeApi =
            RetrofitClient.getInstance().getServer("https://api.farm.example/app/", ConsumeApi.class);

    public static void list(Context context, HttpCallback<ResponseData<List<ConsumeDetail>>> callback, Integer p) {
        ConsumeRequest request = new ConsumeRequest(GlobalUtils.getAuth(context));
        // A null page leaves the field as the ConsumeRequest constructor set it; any non-null
        // value, 0 included, is sent.
        if (p != null) {
            request.p = p;
        }
        Call<ResponseData<List<ConsumeDetail>>> call = consumeApi.list(request.parseRequest());
        call.enqueue(new RetrofitCallBack<>(callback));
    }

}
