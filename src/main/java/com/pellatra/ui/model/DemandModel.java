/*
 * Sends order actions (close, open, mark with a colour, refresh, list, rank lookup and placing on
 * top), each tagged with the auth value from GlobalUtils. Each method fills a request object,
 * turns it into parameters with parseRequest, and enqueues the call with the caller's
 * ResponseCallback directly. Because of that, BaseModel.RetrofitCallBack and its cookie and login
 * handling are not used here. The API is created per instance in the constructor.
 */
package com.pellatra.ui.model;

import android.content.Context;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.api.OrderApi;
import com.pellatra.ui.api.request.CloseArcRequest;
import com.pellatra.ui.api.request.MarkRedRequest;
import com.pellatra.ui.api.request.OpenArcRequest;
import com.pellatra.ui.api.request.RefreshRequest;
import com.pellatra.ui.api.request.SettopRequest;
import com.pellatra.ui.api.request.ShowOrderRequest;
import com.pellatra.ui.api.request.ShowRankRequest;
import com.pellatra.ui.api.response.ResponseCallback;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.api.response.ResponseDataInfo;
import com.pellatra.ui.beans.Order;
import com.pellatra.ui.beans.SettopInfo;
import com.pellatra.ui.beans.Settop;
import com.pellatra.ui.util.GlobalUtils;

import java.util.List;
import java.util.Map;

public class DemandModel extends BaseModel {

    private OrderApi orderApi = null;

    public DemandModel() {
        orderApi = RetrofitClient.getInstance().getServer("https://api.farm.example/app/", OrderApi.class);
    }

    /**
     * Close, open and refresh take a numeric id, while markRed, loadOrderList and settop take the
     * id as a string.
     */
    public void closeArc(Context context, ResponseCallback<ResponseData<List<Object>>> callback, int id) {
        CloseArcRequest request = new CloseArcRequest(GlobalUtils.getAuth(context));
        request.id = id;
        // The callback is handed to Retrofit as is, so any status or body handling is up to
        // ResponseCallback itself.
        orderApi.close(request.parseRequest()).enqueue(callback);
    }

    public void openArc(Context context, ResponseCallback<ResponseData<List<Object>>> callback, int id) {
        OpenArcRequest request = new OpenArcRequest(GlobalUtils.getAuth(context));
        request.id = id;
        orderApi.open(request.parseRequest()).enqueue(callback);
    }

    public void markRed(Context context, ResponseCallback<ResponseData<List<Object>>> callback, String id, String newcolor) {
        MarkRedRequest request = new MarkRedRequest(GlobalUtils.getAuth(context));
        request.id = id;
        // The colour string is sent unchanged; no value check happens here.
        request.newcolor = newcolor;
        orderApi.markRed(request.parseRequest()).enqueue(callback);
    }

    public void refresh(Context context, ResponseCallback<ResponseData<List<Object>>> callback, int id) {
        RefreshRequest request = new RefreshRequest(GlobalUtils.getAuth(context));
        request.id = id;
        orderApi.updateOrder(request.parseRequest()).enqueue(callback);
    }

    public void loadOrderList(Context context, ResponseCallback<ResponseDataInfo<List<Order>, Map<String, String>>> callback, String id) {
        ShowOrderRequest request = new ShowOrderRequest(GlobalUtils.getAuth(context));
        request.id = id;
        orderApi.loadOrderList(request.parseRequest()).enqueue(callback);
    }

    /**
     * Id, start time and month count are sent unchanged. The reply pairs a string map with
     * SettopInfo.
     */
    public void showRanks(Context context, ResponseCallback<ResponseDataInfo<Map<String, String>, SettopInfo>> callback, int id, String starttime, int months) {
        ShowRankRequest showRankRequest = new ShowRankRequest(GlobalUtils.getAuth(context));
        showRankRequest.id = id;
        showRankRequest.starttime = starttime;
        showRankRequest.months = months;
        orderApi.loadRank(showRankRequest.parseRequest()).enqueue(callback);
    }

    /**
     * Sends the top-placement order with every value as given, except total.
     */
    public void settop(Context context, ResponseCallback<ResponseData<Settop>> callback, String id, String typeid, String starttime, int month, int rank, int total) {
        SettopRequest settopRequest = new SettopRequest(GlobalUtils.getAuth(context));
        settopRequest.id = id;
        settopRequest.typeid = typeid;
        settopRequest.starttime = starttime;
        settopRequest.month = month;
        settopRequest.rank = rank;
        // total is sent as its decimal text, so 120 becomes "120"; the other numbers are assigned
        // as they are.
        settopRequest.total = total + "";
        orderApi.submitSettop(settopRequest.parseRequest()).enqueue(callback);
    }
}
