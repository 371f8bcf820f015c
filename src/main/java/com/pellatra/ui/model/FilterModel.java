/*
 * Loads filter options: the list of types, and the variety list for one type id. Neither request
 * carries an auth value. Both run on a static API shared by all callers, and their replies go
 * through RetrofitCallBack.
 */
package com.pellatra.ui.model;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.api.FilterApi;
import com.pellatra.ui.api.request.PinzhongRequest;
import com.pellatra.ui.api.request.TypeRequest;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.Pinzhong;
import com.pellatra.ui.beans.Type;

import java.util.List;

import retrofit2.Call;

public class FilterModel extends BaseModel {
    public static FilterApi filterApi =
            RetrofitClient.getInstance().getServer("https://api.farm.example/app/", FilterApi.class);

    public static void typeList(HttpCallback<ResponseData<List<Type>>> callback){
        TypeRequest request = new TypeRequest();
        Call<ResponseData<List<Type>>> call = filterApi.listType(request.parseRequest());
        call.enqueue(new RetrofitCallBack<>(callback));
    }

    public static void pzList(HttpCallback<ResponseData<List<Pinzhong>>> callback,String typeid){
        PinzhongRequest request = new PinzhongRequest();
        // The type id is sent unchanged, and a null id is not checked here.
        request.typeid = typeid;
        Call<ResponseData<List<Pinzhong>>> call = filterApi.listPz(request.parseRequest());
        call.enqueue(new RetrofitCallBack<>(callback));
    }
}
