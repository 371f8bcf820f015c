package com.pellatra.ui.viewinterface;

import com.pellatra.ui.beans.LoginInfo;

/**
 * 注册接口
 */

public interface IRegisterView {
    /**
     * 注册结果
     *
     * @param loginInfo 登录信息
     */
    void registerSuccess(LoginInfo loginInfo);


    /**
     * 错误提示
     */
    void showToast(String msg);
}
