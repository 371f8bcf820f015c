/*
 * Builds the news requests (the news list, a detail, the user's own list, posting news, reviews
 * and comments) and sends them asynchronously through one NewApi service created when the class
 * loads. Each method fills a request object, turns it into call arguments with parseRequest and
 * enqueues the call, so it returns before any response arrives. Methods that take a Context put
 * the auth from GlobalUtils.getAuth into the request, while loadNewList and detail send none.
 * Results reach the caller through a ResponseCallback passed straight to enqueue or through an
 * HttpCallback wrapped in RetrofitCallBack.
 */
package com.pellatra.ui.model;

import android.content.Context;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.api.NewApi;
import com.pellatra.ui.api.request.AddCommentRequest;
import com.pellatra.ui.api.request.MyNewsRequest;
import com.pellatra.ui.api.request.NewAddRequest;
import com.pellatra.ui.api.request.NewDetailRequest;
import com.pellatra.ui.api.request.NewListRequest;
import com.pellatra.ui.api.request.ReviewAddRequest;
import com.pellatra.ui.api.response.ResponseCallback;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.MyNew;
import com.pellatra.ui.beans.NewInfo;
import com.pellatra.ui.util.GlobalUtils;

import java.util.List;

public class NewModel extends BaseModel {

    /**
     * Being static, this service is shared by every method here, including the one instance
     * method.
     */
    public static NewApi newApi = RetrofitClient.getInstance().getServer("https://api.farm.example/shucai/", NewApi.class);


    public void loadNewList(HttpCallback callback, Integer p) {
        NewListRequest newListRequest = new NewListRequest();
        newListRequest.p = p;
        // The page is copied even when null, unlike mylist, which skips a null page.
        newApi.loadNewsList(newListRequest.parseRequest()).enqueue(new RetrofitCallBack(callback));
    }

    /**
     * 添加评论
     */
    public static void addReview(ResponseCallback<ResponseData<List<Object>>> callback, String note, Context context) {
        ReviewAddRequest request = new ReviewAddRequest(GlobalUtils.getAuth(context));
        request.note = note;
        // The ResponseCallback goes to enqueue directly, without a RetrofitCallBack wrapper.
        newApi.addReview(request.parseRequest()).enqueue(callback);
    }

    /**
     *  详情
     */
    public static void detail(ResponseCallback<ResponseData<NewInfo>> callback, String id){
        NewDetailRequest request = new NewDetailRequest();
        request.id = id;
        newApi.detail(request.parseRequest()).enqueue(callback);
    }

    /**
     * 获取我发布的新闻列表
     * @param callback
     * @param p 页码
     */
    public static void mylist(Context context, HttpCallback<ResponseData<List<MyNew>>> callback, Integer p) {
        MyNewsRequest request = new MyNewsRequest(GlobalUtils.getAuth(context));
        // A null page leaves request.p as the MyNewsRequest constructor set it.
        if (p != null) request.p = p;
        newApi.mylist(request.parseRequest()).enqueue(new RetrofitCallBack<>(callback));
    }

    /**
     *  发表评论
     * @param note 评论内容
     * @param aid 被评论内容的id
     */
    public static void addComment(Context context, String note, String aid, HttpCallback<ResponseData<Object>> callback){
        AddCommentRequest request = new AddCommentRequest(GlobalUtils.getAuth(context));
        request.note = note;
        request.aid = aid;
        newApi.addComment(request.parseRequest()).enqueue(new RetrofitCallBack<>(callback));
    }

    public static void addNew(Context context, String body, HttpCallback<ResponseData<Object>> callback) {
        NewAddRequest request = new NewAddRequest(GlobalUtils.getAuth(context));
        request.body = body;
        newApi.addNew(request.parseRequest()).enqueue(new RetrofitCallBack<>(callback));
    }
}
