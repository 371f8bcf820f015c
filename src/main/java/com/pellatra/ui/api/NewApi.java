/*
 * Retrofit calls that all use the base URL, so each request is picked by its query map; the parsed
 * ResponseData type differs from call to call.
 */
package com.pellatra.ui.api;

import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.MyNew;
import com.pellatra.ui.beans.NewInfo;
import com.pellatra.ui.beans.NewItem;
import com.pellatra.ui.beans.ReviewInfo;
import com.pellatra.ui.beans.ScrollImage;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface NewApi {
    @GET(".")
    Call<ResponseData<NewInfo>> detail(
            @QueryMap Map<String, String> params);

    /**
     * loadScrollList reads ScrollImage entries, while mylist, loadNewsList and loadCommentsByNewId
     * read MyNew, NewItem and ReviewInfo lists.
     */
    @GET(".")
    Call<ResponseData<List<ScrollImage>>> loadScrollList(
            @QueryMap Map<String, String> params);

    @GET(".")
    Call<ResponseData<List<MyNew>>> mylist(
            @QueryMap Map<String, String> params);

    @GET(".")
    Call<ResponseData<Object>> addNew(
            @QueryMap Map<String, String> params);

    /**
     * Each call's map fills the query string, so an empty map sends a bare request to the base
     * URL.
     */
    @GET(".")
    Call<ResponseData<List<NewItem>>> loadNewsList(
            @QueryMap Map<String, String> params);

    @GET(".")
    Call<ResponseData<List<ReviewInfo>>> loadCommentsByNewId(
            @QueryMap Map<String, String> params);

    /**
     * addReview expects its data as a list, while addComment expects a single object.
     */
    @GET(".")
    Call<ResponseData<List<Object>>> addReview(
            @QueryMap Map<String, String> params);

    @GET(".")
    Call<ResponseData<Object>> addComment(
            @QueryMap Map<String, String> params);
}
