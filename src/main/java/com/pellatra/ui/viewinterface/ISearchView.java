package com.pellatra.ui.viewinterface;

import com.pellatra.ui.beans.SearchResult;

import java.util.List;

/**
 * 搜索模块
 */

public interface ISearchView {

    /**
     * 最近搜索的列表
     */
    void getRecentlySearchedList(List<String> searchList);

    /**
     * 搜索返回结果
     *
     * @param data  数据
     * @param isEnd 是否是最后一页
     */
    void getSearchResult(List<SearchResult> data, boolean isEnd);

    /**
     * 错误提示
     */
    void showErrorToast(String msg);
}
