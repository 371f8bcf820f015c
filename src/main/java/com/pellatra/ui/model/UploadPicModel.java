/*
 * Uploads images given as a map of OkHttp RequestBody parts, sent with the fields of an
 * UppPicRequest that carries the auth from GlobalUtils.getAuth. Both methods use one UppPicApi
 * service created when the class loads and report through an HttpCallback wrapped in
 * RetrofitCallBack.
 */
package com.pellatra.ui.model;

import android.content.Context;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.api.UppPicApi;
import com.pellatra.ui.api.request.UppPicRequest;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.Image;
import com.pellatra.ui.util.GlobalUtils;

import java.util.Map;

import okhttp3.RequestBody;

public class UploadPicModel extends BaseModel {

    private static final UppPicApi uppPicApi = RetrofitClient.getInstance()
            .getServer("https://api.farm.example/shucai/", UppPicApi.class);


    public static void uploadPic(Context context, HttpCallback<ResponseData<Image>> callback,
                                 Map<String, RequestBody> fileMap, String thumb) {
        UppPicRequest request = new UppPicRequest(GlobalUtils.getAuth(context));
        // thumb is passed through as given, and type keeps its constructor value, unlike in
        // uploadIcon.
        request.thumb = thumb;
        uppPicApi.uploadPic(fileMap, request.parseRequest()).enqueue(new RetrofitCallBack<>(callback));
    }

    /**
     * 上传头像（type=avatar, thumb=0）
     */
    public static void uploadIcon(Context context, HttpCallback<ResponseData<Image>> callback,
                                  Map<String, RequestBody> fileMap, String filename) {
        UppPicRequest request = new UppPicRequest(GlobalUtils.getAuth(context));
        request.thumb = "0";
        request.type = "avatar";
        uppPicApi.uploadPic(fileMap, request.parseRequest()).enqueue(new RetrofitCallBack<>(callback));
    }
}
