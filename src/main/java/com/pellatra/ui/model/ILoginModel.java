package com.pellatra.ui.model;

import com.pellatra.ui.api.request.LoginWxBindRequest;
import com.pellatra.ui.api.request.SignupRequest;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.LoginInfo;
import com.pellatra.ui.beans.LoginWxRes;

import java.util.List;

/**
 * Login and signup contract. QQ login delivers a list of LoginInfo, while the other login calls
 * deliver a single one.
 */
public interface ILoginModel {

    /**
     * 获取短信验证码
     *
     * @param phone    电话号码
     * @param callback 回调
     */
    void getSms(String phone, BaseModel.HttpCallback<ResponseData> callback);

    /**
     * 手机号码登录
     *
     * @param phone    手机号
     * @param code     验证码
     * @param callback 回调
     */
    void loginByPhone(String phone, String code, BaseModel.HttpCallback<ResponseData<LoginInfo>> callback);

    /**
     * 用户名密码登陆
     */
    void loginByUserid(String userid, String password, BaseModel.HttpCallback<ResponseData<LoginInfo>> callback);

    /**
     * 用户名密码注册
     *
     * @param request
     * @param callback
     */
    void signup(SignupRequest request, BaseModel.HttpCallback<ResponseData<LoginInfo>> callback);

    /**
     * 微信登录
     */
    void loginByWx(String wxcode, BaseModel.HttpCallback<ResponseData<LoginWxRes>> callback);

    /**
     * qq登录
     */
    void loginByQq(String openid, BaseModel.HttpCallback<ResponseData<List<LoginInfo>>> callback);

    /**
     * 微信绑定登录
     */
    void loginWxBind(LoginWxBindRequest request, BaseModel.HttpCallback<ResponseData<LoginInfo>> callback);
}
