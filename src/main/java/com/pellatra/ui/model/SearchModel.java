/*
 * Implements ISearchModel with two search requests: recent searches for a mid, and results for a
 * keyword, mid and page. Both go through a SearchApi created in each instance's constructor. Each
 * method builds its request, converts it with parseRequest and enqueues it, with the HttpCallback
 * wrapped in RetrofitCallBack.
 */
package com.pellatra.ui.model;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.api.SearchApi;
import com.pellatra.ui.api.request.SearchFormRequest;
import com.pellatra.ui.api.request.SearchRequest;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.SearchResult;

import java.util.List;

public class SearchModel extends BaseModel implements ISearchModel {
    /**
     * The field is not static, so each SearchModel holds its own service reference.
     */
    private SearchApi mSearchApi;

    public SearchModel() {
        mSearchApi = RetrofitClient.getInstance().getServer("https://api.farm.example/shucai/", SearchApi.class);
    }

    @Override
    public void getRecentlySearched(String mid, HttpCallback<ResponseData<List<String>>> callback) {
        // Search requests are built without auth; only the mid goes into the constructor.
        SearchFormRequest request = new SearchFormRequest(mid);
        mSearchApi.getSearchForm(request.parseRequest()).enqueue(new RetrofitCallBack<>(callback));
    }

    @Override
    public void getSearchResult(String keyword, String mid, int p, HttpCallback<ResponseData<List<SearchResult>>> callback) {
        SearchRequest request = new SearchRequest(keyword, mid, p);
        mSearchApi.getSearchResult(request.parseRequest()).enqueue(new RetrofitCallBack<>(callback));
    }
}
