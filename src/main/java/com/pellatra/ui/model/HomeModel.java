/*
 * Fetches home page data: the main index and, for further loading, more trade entries keyed by a
 * dateline string. Neither request carries an auth value. Each instance builds its own HomeApi,
 * and replies go through RetrofitCallBack, so a 200 reply can still redirect to the login screen.
 */
package com.pellatra.ui.model;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.api.HomeApi;
import com.pellatra.ui.api.request.HomeIndexMoreRequest;
import com.pellatra.ui.api.request.HomeIndexRequest;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.HomeIndex;
import com.pellatra.ui.beans.HomeTrade;

import java.util.List;

import retrofit2.Call;

public class HomeModel extends BaseModel implements IHomeModel {

    private HomeApi mHomeApi = RetrofitClient.getInstance().getServer("https://api.farm.example/app/", HomeApi.class);

    /**
     * 获取首页信息
     *
     * @param callback 回调
     */
    @Override
    public void getHomeIndex(HttpCallback<ResponseData<HomeIndex>> callback) {
        // The request is built fresh on each call, with no parameters set.
        Call<ResponseData<HomeIndex>> call = mHomeApi.getHomeIndex(new HomeIndexRequest().parseRequest());
        call.enqueue(new RetrofitCallBack<>(callback));
    }

    @Override
    public void getHomeIndexMore(String dateline, HttpCallback<ResponseData<List<HomeTrade>>> callback) {
        // dateline is passed through the request constructor, not set as a field afterwards.
        Call<ResponseData<List<HomeTrade>>> call = mHomeApi.getHomeIndexMore(new HomeIndexMoreRequest(dateline).parseRequest());
        call.enqueue(new RetrofitCallBack<>(callback));
    }
}
