package com.pellatra.ui.model;

import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.HomeIndex;
import com.pellatra.ui.beans.HomeTrade;

import java.util.List;

/**
 * Home page contract. Both methods return nothing and deliver results through the callback.
 */
public interface IHomeModel {

    /**
     * 获取首页信息
     *
     * @param callback 回调
     */
    void getHomeIndex(BaseModel.HttpCallback<ResponseData<HomeIndex>> callback);

    /**
     * 获取首页更多信息
     *
     * @param dateline 时间戳
     * @param callback 回调
     */
    void getHomeIndexMore(String dateline, BaseModel.HttpCallback<ResponseData<List<HomeTrade>>> callback);
}
