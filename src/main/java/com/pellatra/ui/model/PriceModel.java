/*
 * Builds price requests (a filtered list, a detail, the user's own list, and reading and saving a
 * published price) and enqueues them asynchronously on one PriceApi service created when the class
 * loads. The list and detail calls carry no auth and hand a ResponseCallback straight to enqueue.
 * mylist and publishDetail add the auth from GlobalUtils.getAuth and wrap their callback in
 * RetrofitCallBack. list, detail and mylist are instance methods, while publishDetail and
 * publishSave are static.
 */
package com.pellatra.ui.model;

import android.content.Context;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.api.PriceApi;
import com.pellatra.ui.api.request.MyPriceRequest;
import com.pellatra.ui.api.request.PriceDetailRequest;
import com.pellatra.ui.api.request.PriceListRequest;
import com.pellatra.ui.api.request.PublishPriceDetailRequest;
import com.pellatra.ui.api.request.PublishPriceSaveRequest;
import com.pellatra.ui.api.response.ResponseCallback;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.MyPrice;
import com.pellatra.ui.beans.PriceDetail;
import com.pellatra.ui.beans.PriceInfo;
import com.pellatra.ui.beans.PublishPriceDetail;
import com.pellatra.ui.util.GlobalUtils;

import java.util.List;

public class PriceModel extends BaseModel {


    public static PriceApi priceApi = RetrofitClient.getInstance().getServer("https://api.farm.example/shucai/", PriceApi.class);

    public void list(ResponseCallback<ResponseData<List<PriceInfo>>> callback, String typeid,
                     String area, String pz, String dtime, Integer p) {
        PriceListRequest request = new PriceListRequest();
        request.typeid = typeid;
        request.area = area;
        request.pz = pz;
        request.dtime = dtime;
        // All five filters are copied as given, nulls included, so a null page is not skipped as
        // it is in mylist.
        request.p = p;
        priceApi.list(request.parseRequest()).enqueue(callback);
    }

    /**
     *  行情详情
     */
    public void detail(ResponseCallback<ResponseData<PriceDetail>> callback, String id) {
        PriceDetailRequest request = new PriceDetailRequest();
        request.id = id;
        priceApi.detail(request.parseRequest()).enqueue(callback);
    }


    /**
     * 获取我发布的行情列表
     * @param callback
     * @param p 页码
     */
    public void mylist(Context context, AbstractHttpCallback<ResponseData<List<MyPrice>>> callback, Integer p) {
        MyPriceRequest request = new MyPriceRequest(GlobalUtils.getAuth(context));
        // A null page leaves request.p as the MyPriceRequest constructor set it.
        if (p != null) request.p = p;

        priceApi.mylist(request.parseRequest()).enqueue(new RetrofitCallBack<>(callback));
    }


    public static void publishDetail(Context context, HttpCallback<ResponseData<PublishPriceDetail>> callback, String id) {
        PublishPriceDetailRequest request = new PublishPriceDetailRequest(GlobalUtils.getAuth(context));
        request.id = id;
        priceApi.publishDetail(request.parseRequest()).enqueue(new RetrofitCallBack<>(callback));
    }

    /**
     * The save request arrives already built and is sent as is, so any auth must already be in it.
     */
    public static void publishSave(Context context, HttpCallback<ResponseData<Object>> callback, PublishPriceSaveRequest saveRequest) {
        priceApi.publishSave(saveRequest.parseRequest()).enqueue(new RetrofitCallBack<>(callback));
    }

}
