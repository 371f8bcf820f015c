/*
 * Loads trade lists and trade details through a TradeListApi created in each instance's
 * constructor. The four loadTradeList overloads differ only in how the TradeListRequest is filled:
 * prebuilt by the caller, from five filter values, from a numeric type id alone, or left empty.
 * Every call is enqueued with the ResponseCallback passed straight through, and no request here
 * carries auth. TradeModel does not extend BaseModel and uses no RetrofitCallBack wrapper.
 */
package com.pellatra.ui.model;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.api.TradeListApi;
import com.pellatra.ui.api.request.TradeDetailRequest;
import com.pellatra.ui.api.request.TradeListRequest;
import com.pellatra.ui.api.response.ResponseCallback;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.TradeDetailInfo;
import com.pellatra.ui.beans.TradeInfo;

import java.util.List;

public class TradeModel {

    TradeListApi tradeListApi = null;

    public TradeModel() {
        tradeListApi = RetrofitClient.getInstance().getServer("https://api.farm.example/shucai/", TradeListApi.class);
    }

    public void loadTradeList(ResponseCallback<ResponseData<List<TradeInfo>>> callback, TradeListRequest request) {
        tradeListApi.loadTradeList(request.parseRequest()).enqueue(callback);
    }

    public void loadTradeList(ResponseCallback<ResponseData<List<TradeInfo>>> callback, String typeid, String area,
                              String pz, String shanghai, Integer p) {
        TradeListRequest request = new TradeListRequest();
        request.typeid = typeid;
        request.area = area;
        request.pz = pz;
        request.shanghai = shanghai;
        request.p = p;
        tradeListApi.loadTradeList(request.parseRequest()).enqueue(callback);
    }

    public void loadTradeList(ResponseCallback<ResponseData<List<TradeInfo>>> callback, int typeId) {
        TradeListRequest request = new TradeListRequest();
        // The int type id becomes its decimal text, so 3 becomes "3", and the other filters stay
        // as the constructor left them.
        request.typeid = typeId + "";
        tradeListApi.loadTradeList(request.parseRequest()).enqueue(callback);
    }

    public void loadTradeList(ResponseCallback<ResponseData<List<TradeInfo>>> callback) {
        TradeListRequest request = new TradeListRequest();
        // No filter or page is set, so the request goes out with the constructor's values.
        tradeListApi.loadTradeList(request.parseRequest()).enqueue(callback);
    }

    public void tradeDetail(ResponseCallback<ResponseData<TradeDetailInfo>> callback, String id) {
        TradeDetailRequest request = new TradeDetailRequest();
        request.id = id;
        tradeListApi.tradeDetail(request.parseRequest()).enqueue(callback);
    }

}
