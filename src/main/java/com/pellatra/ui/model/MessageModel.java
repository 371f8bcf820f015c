/*
 * Handles messages: a page of conversations, a page of messages with one other user, and sending a
 * message. Every request carries the auth value from GlobalUtils and runs on a static API created
 * when the class loads. Replies go through RetrofitCallBack.
 */
package com.pellatra.ui.model;

import android.content.Context;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.api.MessageApi;
import com.pellatra.ui.api.request.MessageDetailRequest;
import com.pellatra.ui.api.request.MessageRequest;
import com.pellatra.ui.api.request.MessageSendRequest;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.MessageDetail;
import com.pellatra.ui.beans.MessageInfo;
import com.pellatra.ui.util.GlobalUtils;

import java.util.List;

import retrofit2.Call;

public class MessageModel extends BaseModel {
    public static final MessageApi messageApi =
            RetrofitClient.getInstance().getServer("https://api.farm.example/app/", MessageApi.class);

    public static void list(Context context, HttpCallback<ResponseData<List<MessageInfo>>> callback, Integer p) {
        MessageRequest request = new MessageRequest(GlobalUtils.getAuth(context));
        // A null page becomes 0, so a page number is always sent; the consume and cost lists
        // instead leave it unset on null.
        if (p == null) {
            p = 0;
        }
        request.p = p;
        Call<ResponseData<List<MessageInfo>>> call = messageApi.list(request.parseRequest());
        call.enqueue(new RetrofitCallBack<>(callback));
    }


    public static void detail(Context context, HttpCallback<ResponseData<List<MessageDetail>>> callback, Integer p, String tomid) {
        MessageDetailRequest request = new MessageDetailRequest(GlobalUtils.getAuth(context));
        if (p == null) {
            p = 0;
        }
        request.p = p;
        // tomid is sent unchanged alongside the page.
        request.tomid = tomid;

        Call<ResponseData<List<MessageDetail>>> call = messageApi.detail(request.parseRequest());
        call.enqueue(new RetrofitCallBack<>(callback));
    }

    public static void send(Context context, HttpCallback<ResponseData<Object>> callback, String toUserid, String subject, String message) {
        MessageSendRequest request = new MessageSendRequest(GlobalUtils.getAuth(context));
        // Recipient, subject and body are copied in as given, and nothing is checked for empty
        // text.
        request.subject = subject;
        request.toUserid = toUserid;
        request.message = message;

        Call<ResponseData<Object>> call = messageApi.send(request.parseRequest());
        call.enqueue(new RetrofitCallBack<>(callback));
    }

}
