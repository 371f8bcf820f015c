package com.pellatra.ui.viewinterface;

import com.pellatra.ui.beans.LoginInfo;
import com.pellatra.ui.beans.LoginWxRes;

/**
 * 登陆接口
 */

public interface ILoginView {

    /**
     * 登陆返回结果
     *
     * @param codeMsg
     */
    void login(LoginInfo info, String codeMsg);

    /**
     * 显示错误提示框
     */
    void showLoginErrorToast(String msg);

    /**
     * 微信登陆绑定手机回调
     */
    void bindWx(LoginWxRes res);

    /**
     * 微信绑定手机回调
     *
     * @param loginInfo
     * @param codeMsg   提示信息
     */
    void bindWxResult(LoginInfo loginInfo, String codeMsg);

    /**
     * 显示错误提示
     */
    void showErrorToast(String msg);

    /**
     * 开始短信倒计时
     */
    void startSmsVcodeCountDown(boolean success, String msg);

}
