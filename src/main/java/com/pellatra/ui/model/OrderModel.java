/*
 * Sends order requests through one OrderApi service created when the class loads: markRed with a
 * new colour, a rank lookup, a Settop submission and an order list. Each method except the second
 * submitSettop builds its request with the auth from GlobalUtils.getAuth and copies its arguments
 * in. It then converts the request with parseRequest and enqueues the call, with the HttpCallback
 * wrapped in RetrofitCallBack. Calls are asynchronous, so results arrive only through the
 * callback.
 */
package com.pellatra.ui.model;

import android.content.Context;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.api.OrderApi;
import com.pellatra.ui.api.request.MarkRedRequest;
import com.pellatra.ui.api.request.RankRequest;
import com.pellatra.ui.api.request.SettopRequest;
import com.pellatra.ui.api.request.ShowOrderRequest;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.api.response.ResponseDataInfo;
import com.pellatra.ui.beans.Order;
import com.pellatra.ui.beans.SettopInfo;
import com.pellatra.ui.beans.Settop;
import com.pellatra.ui.util.GlobalUtils;

import java.util.List;
import java.util.Map;

public class OrderModel extends BaseModel {

    public static OrderApi orderApi = RetrofitClient.getInstance().getServer("https://api.farm.example/shucai/", OrderApi.class);

    public static void markRed(Context context, HttpCallback<ResponseData<List<Object>>> callback,
                               String newcolor, String id) {
        MarkRedRequest request = new MarkRedRequest(GlobalUtils.getAuth(context));
        request.id = id;
        request.newcolor = newcolor;
        orderApi.markRed(request.parseRequest()).enqueue(new RetrofitCallBack<>(callback));
    }

    /**
     * The result pairs a string map with a SettopInfo in a ResponseDataInfo, and starttime and
     * months pass through as strings unchanged.
     */
    public static void showRank(Context context, HttpCallback<ResponseDataInfo<Map<String, String>, SettopInfo>> callback,
                                String id, String starttime, String months){
        RankRequest request = new RankRequest(GlobalUtils.getAuth(context));
        request.id = id;
        request.starttime = starttime;
        request.months = months;
        orderApi.loadRank(request.parseRequest()).enqueue(new RetrofitCallBack<>(callback));
    }

    public static void submitSettop(Context context, HttpCallback<ResponseData<Settop>> callback, String id, String typeid,
                                    String starttime, int month, int rank, int total) {
        SettopRequest request = new SettopRequest(GlobalUtils.getAuth(context));
        request.id = id;
        request.typeid = typeid;
        request.rank = rank;
        // total is sent as its decimal text, so 150 becomes "150", while rank and month stay ints.
        request.total = total+"";
        request.starttime = starttime;
        request.month = month;

        orderApi.submitSettop(request.parseRequest()).enqueue(new RetrofitCallBack<>(callback));
    }

    /**
     * This overload is for a caller that has already filled a SettopRequest. No auth is added
     * here, so the caller's request must already carry any it needs.
     */
    public static void submitSettop(HttpCallback<ResponseData<Settop>> callback, SettopRequest request) {
        orderApi.submitSettop(request.parseRequest()).enqueue(new RetrofitCallBack<>(callback));
    }

    public static void orderList(Context context, HttpCallback<ResponseDataInfo<List<Order>, Map<String, String>>> callback, Integer p, String id){
        // The request carries the auth read from the context, the given id and page.
        ShowOrderRequest request = new ShowOrderRequest(GlobalUtils.getAuth(context));
        request.id = id;
        request.p = p;

        orderApi.loadOrderList(request.parseRequest()).enqueue(new RetrofitCallBack<>(callback));
    }
}
