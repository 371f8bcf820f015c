/*
 * Registers a new account for an IRegisterView. signup builds a SignupRequest from the phone and
 * profile fields and sends it through a LoginModel. A 200 ret with a true Data status passes the
 * new LoginInfo to registerSuccess. Every other outcome becomes a toast, and transport failures
 * use fixed messages.
 */
package com.pellatra.ui.presenter;

import com.pellatra.ui.api.request.SignupRequest;
import com.pellatra.ui.api.response.Data;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.LoginInfo;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.LoginModel;
import com.pellatra.ui.viewinterface.IRegisterView;

/**
 * 注册
 */
public class RegisterPresenter {
    private IRegisterView mIRegisterView;
    /**
     * This field has the concrete LoginModel type, while LoginPresenter holds its model through
     * ILoginModel.
     */
    private LoginModel mLoginModel;

    public RegisterPresenter(IRegisterView mIRegisterView) {
        this.mIRegisterView = mIRegisterView;
        this.mLoginModel = new LoginModel();
    }

    public void signup(String phone, String userid, String mtype, String uname, String nativeplace, String cp) {
        // The phone is passed to the constructor, while the other values are assigned as fields
        // afterwards.
        SignupRequest request = new SignupRequest(phone);
        request.userid = userid;
        request.mtype = mtype;
        request.uname = uname;
        request.nativeplace = nativeplace;
        request.cp = cp;

        mLoginModel.signup(request, new BaseModel.HttpCallback<ResponseData<LoginInfo>>() {
            @Override
            public void onSuccess(ResponseData<LoginInfo> response) {
                if (response.getRet() == 200) {
                    Data<LoginInfo, String> data = response.getData();
                    if (data.isStatus()) {
                        mIRegisterView.registerSuccess(data.getArr());
                    } else {
                        mIRegisterView.showToast(data.getInfo());
                    }
                } else {
                    // A non-200 reply and a rejected sign-up both end in showToast, so the view
                    // gets only the message text to tell them apart.
                    mIRegisterView.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mIRegisterView.showToast("网络异常，请检查网络连接");
            }

            @Override
            public void onHttpStatusError(int statusCode) {
                mIRegisterView.showToast("未知错误");
            }
        });
    }
}
