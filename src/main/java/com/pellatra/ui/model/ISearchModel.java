package com.pellatra.ui.model;

import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.SearchResult;

import java.util.List;

/**
 * Search contract. Results are fetched by keyword, mid and page, and recent searches by the mid.
 */
public interface ISearchModel {

    /**
     * 获取搜索的结果
     *
     * @param keyword  关键字
     * @param mid      身份ID
     * @param page     页码
     * @param callback 回调
     */
    void getSearchResult(String keyword, String mid, int page, BaseModel.HttpCallback<ResponseData<List<SearchResult>>> callback);

    /**
     * 获取最近搜索
     *
     * @param mid      身份ID
     * @param callback 回调
     */
    void getRecentlySearched(String mid, BaseModel.HttpCallback<ResponseData<List<String>>> callback);
}
