package com.pellatra.ui.model;

import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.SearchResult;

import java.util.List;

/**
 * Search contract. Results are fetched by keyword, type and page, and recent searches by the auth
 * value.
 */
public interface ISearchModel {

    /**
     * 获取搜索的结果
     *
     * @param wd       关键字
     * @param type     类型
     * @param page     页码
     * @param callback 回调
     */
    void getSearchResult(String wd, String type, int page, BaseModel.HttpCallback<ResponseData<List<SearchResult>>> callback);

    /**
     * 获取最近搜索
     *
     * @param auth     唯一标识
     * @param callback 回调
     */
    void getRecentlySearched(String auth, BaseModel.HttpCallback<ResponseData<List<String>>> callback);
}
