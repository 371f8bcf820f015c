/*
 * Two Retrofit calls at the base URL, told apart by their query maps; getSearchResult reads
 * SearchResult entries and getSearchForm a list of plain strings.
 */
package com.pellatra.ui.api;

import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.SearchResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface SearchApi {
    @GET(".")
    Call<ResponseData<List<SearchResult>>> getSearchResult(
            @QueryMap Map<String, String> params);

    @GET(".")
    Call<ResponseData<List<String>>> getSearchForm(
            @QueryMap Map<String, String> params);

}
