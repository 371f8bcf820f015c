/*
 * Reads and edits user data through one UserApi service created when the class loads: details by
 * mid, saving profile fields, changing the password and fetching a face URL. detail and
 * loadFaceUrl build their requests with the auth from GlobalUtils.getAuth. Each call is enqueued
 * and answers through the caller's HttpCallback wrapped in RetrofitCallBack. UserModel does not
 * extend BaseModel, so it names BaseModel's nested types in full.
 */
package com.pellatra.ui.model;

import android.content.Context;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.api.UserApi;
import com.pellatra.ui.api.request.FaceEditRequest;
import com.pellatra.ui.api.request.PasswordEditRequest;
import com.pellatra.ui.api.request.UserDetailRequest;
import com.pellatra.ui.api.request.UserInfoSaveRequest;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.UserInfo;
import com.pellatra.ui.util.GlobalUtils;

public class UserModel {

    private static final UserApi userApi = RetrofitClient.getInstance().getServer("https://api.farm.example/shucai/", UserApi.class);


    public static void detail(Context context, BaseModel.HttpCallback<ResponseData<UserInfo>> callback, String mid) {
        UserDetailRequest request = new UserDetailRequest(GlobalUtils.getAuth(context));
        request.mid = mid;
        userApi.info(request.parseRequest()).enqueue(new BaseModel.RetrofitCallBack<>(callback));
    }

    /**
     * save and modifyPassword both send the caller's request untouched, so any auth must already be
     * in it.
     */
    public static void save(BaseModel.HttpCallback<ResponseData<Object>> callback, UserInfoSaveRequest request) {
        userApi.save(request.parseRequest()).enqueue(new BaseModel.RetrofitCallBack<>(callback));
    }

    public static void modifyPassword(BaseModel.HttpCallback<ResponseData<Object>> callback, PasswordEditRequest request) {
        userApi.modifyPassword(request.parseRequest()).enqueue(new BaseModel.RetrofitCallBack<>(callback));
    }

    public static void loadFaceUrl(Context context, BaseModel.HttpCallback<ResponseData<String>> callback) {
        // Only the auth goes into this request, and the face URL comes back as a plain String
        // inside ResponseData.
        FaceEditRequest request = new FaceEditRequest(GlobalUtils.getAuth(context));
        userApi.loadFaceUrl(request.parseRequest()).enqueue(new BaseModel.RetrofitCallBack<>(callback));
    }
}
