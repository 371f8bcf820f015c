/*
 * Implements the sign-in flows: SMS code request, phone and code login, user id and password
 * login, signup, two third-party logins and account binding. Each method wraps its input in a
 * request object, converts it with parseRequest, and enqueues it on a per-instance LoginApi. All
 * results therefore arrive through RetrofitCallBack, which also stores any Set-Cookie header from
 * a 200 reply. Signup and binding take a request the caller has already filled.
 */
package com.pellatra.ui.model;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.api.LoginApi;
import com.pellatra.ui.api.request.GetSmsRequest;
import com.pellatra.ui.api.request.LoginQqRequest;
import com.pellatra.ui.api.request.LoginRequest;
import com.pellatra.ui.api.request.LoginWxBindRequest;
import com.pellatra.ui.api.request.LoginWxLoginRequest;
import com.pellatra.ui.api.request.SignupRequest;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.LoginInfo;
import com.pellatra.ui.beans.LoginWxRes;

import java.util.List;

import retrofit2.Call;

public class LoginModel extends BaseModel implements ILoginModel {

    private LoginApi mLoginApi = RetrofitClient.getInstance().getServer("https://api.farm.example/app/", LoginApi.class);

    @Override
    public void getSms(String phone, HttpCallback<ResponseData> callback) {
        // Only the phone number goes into the request.
        Call<ResponseData> call = mLoginApi.getSms(new GetSmsRequest(phone).parseRequest());
        call.enqueue(new RetrofitCallBack<>(callback));
    }

    @Override
    public void loginByPhone(String phone, String code, HttpCallback<ResponseData<LoginInfo>> callback) {
        // Phone login and password login hit the same login endpoint. The LoginRequest
        // constructor, phone, code and ftype versus userid and password, decides which fields are sent.
        Call<ResponseData<LoginInfo>> call = mLoginApi.login(new LoginRequest(phone, code, 9).parseRequest());
        call.enqueue(new RetrofitCallBack<>(callback));
    }

    @Override
    public void loginByUserid(String userid, String password, HttpCallback<ResponseData<LoginInfo>> callback) {
        // The reply has the same LoginInfo shape as phone login.
        Call<ResponseData<LoginInfo>> call = mLoginApi.login(new LoginRequest(userid, password).parseRequest());
        call.enqueue(new RetrofitCallBack<>(callback));
    }

    @Override
    public void signup(SignupRequest request, HttpCallback<ResponseData<LoginInfo>> callback) {
        // The caller's request is sent as built; this method sets no fields on it.
        Call<ResponseData<LoginInfo>> call = mLoginApi.signup(request.parseRequest());
        call.enqueue(new RetrofitCallBack<>(callback));
    }

    @Override
    public void loginByWx(String wxcode, HttpCallback<ResponseData<LoginWxRes>> callback) {
        LoginWxLoginRequest request = new LoginWxLoginRequest(wxcode);
        // The wxcode is sent unchanged, and the reply type is LoginWxRes, not LoginInfo.
        Call<ResponseData<LoginWxRes>> call = mLoginApi.loginWx(request.parseRequest());
        call.enqueue(new RetrofitCallBack<>(callback));
    }

    @Override
    public void loginByQq(String openid, HttpCallback<ResponseData<List<LoginInfo>>> callback) {
        LoginQqRequest request = new LoginQqRequest(openid);
        // This reply holds a list of LoginInfo entries rather than a single one.
        Call<ResponseData<List<LoginInfo>>> call = mLoginApi.loginQq(request.parseRequest());
        call.enqueue(new RetrofitCallBack<>(callback));
    }

    @Override
    public void loginWxBind(LoginWxBindRequest request, HttpCallback<ResponseData<LoginInfo>> callback) {
        Call<ResponseData<LoginInfo>> call = mLoginApi.loginWxBind(request.parseRequest());
        call.enqueue(new RetrofitCallBack<>(callback));
    }
}
