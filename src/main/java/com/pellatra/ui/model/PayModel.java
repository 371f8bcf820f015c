/*
 * Fetches the payment package list, returned as a map from string keys to lists of PayPackage. It
 * uses a PayApi created for each PayModel instance and a request carrying the auth from
 * GlobalUtils.getAuth, and the enqueued call answers through the wrapped callback.
 */
package com.pellatra.ui.model;

import android.content.Context;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.api.PayApi;
import com.pellatra.ui.api.request.PayRequest;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.PayPackage;
import com.pellatra.ui.util.GlobalUtils;

import java.util.List;
import java.util.Map;

public class PayModel extends BaseModel {
    public PayApi payApi = null;

    public PayModel(){
        payApi = RetrofitClient.getInstance().getServer("https://api.farm.example/shucai/", PayApi.class);
    }

    public void packagelist(Context context, AbstractHttpCallback<ResponseData<Map<String, List<PayPackage>>>> callback) {
        PayRequest request = new PayRequest(GlobalUtils.getAuth(context));

        payApi.packagelist(request.parseRequest()).enqueue(new RetrofitCallBack<>(callback));
    }

}
