/*
 * Runs the login screen's server calls: requesting an SMS code, logging in by phone code, by user
 * id and password, by WeChat code or by QQ openid, and binding a WeChat account to a phone. Every
 * call goes through one LoginModel created in the constructor, and each HttpCallback checks for
 * ret 200 first and then the Data status. Login results reach ILoginView.login with either a
 * LoginInfo or an error text, while non-200 replies and transport failures become a toast. WeChat
 * binding has its own path through bindWx and bindWxResult, and the Context only supplies error
 * strings.
 */
package com.pellatra.ui.presenter;

import android.content.Context;

import com.pellatra.ui.R;
import com.pellatra.ui.api.request.LoginWxBindRequest;
import com.pellatra.ui.api.response.Data;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.LoginInfo;
import com.pellatra.ui.beans.LoginWxRes;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.ILoginModel;
import com.pellatra.ui.model.LoginModel;
import com.pellatra.ui.viewinterface.ILoginView;

import java.util.List;

/**
 * 登录
 */
public class LoginPresenter {
    private Context mContext;
    private ILoginView mILoginView;
    private ILoginModel mILoginModel;

    public LoginPresenter(Context mContext, ILoginView mILoginView) {
        this.mContext = mContext;
        this.mILoginView = mILoginView;
        this.mILoginModel = new LoginModel();
    }

    public void getSms(String phone) {
        // Every outcome lands in startSmsVcodeCountDown: true with a null message only when the
        // server accepts, otherwise false with the server text or the vcode error resource.
        mILoginModel.getSms(phone, new BaseModel.HttpCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData response) {
                if (response.getRet() == 200) {
                    Data<String, String> data = response.getData();
                    if (data.isStatus()) {
                        mILoginView.startSmsVcodeCountDown(true, null);
                    } else {
                        mILoginView.startSmsVcodeCountDown(false, data.getInfo());
                    }
                } else {
                    mILoginView.startSmsVcodeCountDown(false, response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mILoginView.startSmsVcodeCountDown(false, mContext.getResources().getString(R.string.login_get_vcode_error));
            }

            @Override
            public void onHttpStatusError(int statusCode) {
                mILoginView.startSmsVcodeCountDown(false, mContext.getResources().getString(R.string.login_get_vcode_error));
            }
        });
    }

    /**
     * code is passed through unchanged to the model.
     */
    public void loginByPhone(String phone, String code) {
        // A rejected login (ret 200, status false) goes to login with a null LoginInfo and the
        // server info, while a non-200 ret only raises a toast.
        mILoginModel.loginByPhone(phone, code, new BaseModel.HttpCallback<ResponseData<LoginInfo>>() {
            @Override
            public void onSuccess(ResponseData<LoginInfo> response) {
                if (response.getRet() == 200) {
                    Data<LoginInfo, String> data = response.getData();
                    if (data.isStatus()) {
                        mILoginView.login(data.getArr(), null);
                    } else {
                        mILoginView.login(null, data.getInfo());
                    }
                } else {
                    mILoginView.showLoginErrorToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mILoginView.showLoginErrorToast(mContext.getResources().getString(R.string.login_log_error));
            }

            @Override
            public void onHttpStatusError(int statusCode) {
                mILoginView.showLoginErrorToast(mContext.getResources().getString(R.string.login_log_error));
            }
        });
    }

    public void loginByUserid(String userid, String password) {
        // The result handling is the same as in loginByPhone; only the credentials differ.
        mILoginModel.loginByUserid(userid, password, new BaseModel.HttpCallback<ResponseData<LoginInfo>>() {
            @Override
            public void onSuccess(ResponseData<LoginInfo> response) {
                if (response.getRet() == 200) {
                    Data<LoginInfo, String> data = response.getData();
                    if (data.isStatus()) {
                        mILoginView.login(data.getArr(), null);
                    } else {
                        mILoginView.login(null, data.getInfo());
                    }
                } else {
                    mILoginView.showLoginErrorToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mILoginView.showLoginErrorToast(mContext.getResources().getString(R.string.login_log_error));
            }

            @Override
            public void onHttpStatusError(int statusCode) {
                mILoginView.showLoginErrorToast(mContext.getResources().getString(R.string.login_log_error));
            }
        });
    }

    public void loginByWx(String code) {
        mILoginModel.loginByWx(code, new BaseModel.HttpCallback<ResponseData<LoginWxRes>>() {
            @Override
            public void onSuccess(ResponseData<LoginWxRes> response) {
                if (response.getRet() == 200) {
                    Data<LoginWxRes, String> data = response.getData();
                    if (data.isStatus()) {
                        LoginWxRes loginWxRes = data.getArr();
                        // LoginWxRes is copied field by field into a LoginInfo, so the view
                        // receives the same type as from the other logins; a field added to both
                        // classes must also be added here.
                        LoginInfo loginInfo = new LoginInfo();
                        loginInfo.mid = loginWxRes.mid;
                        loginInfo.userid = loginWxRes.userid;
                        loginInfo.uname = loginWxRes.uname;
                        loginInfo.nativeplace = loginWxRes.nativeplace;
                        loginInfo.address = loginWxRes.address;
                        loginInfo.phone = loginWxRes.phone;
                        loginInfo.rank = loginWxRes.rank;
                        loginInfo.money = loginWxRes.money;
                        loginInfo.scores = loginWxRes.scores;
                        loginInfo.xinyong = loginWxRes.xinyong;
                        loginInfo.fans_new = loginWxRes.fans_new;
                        loginInfo.alpha = loginWxRes.alpha;
                        loginInfo.mydesc = loginWxRes.mydesc;
                        loginInfo.spacesta = loginWxRes.spacesta;
                        loginInfo.msg_new = loginWxRes.msg_new;
                        loginInfo.faceurl = loginWxRes.faceurl;
                        loginInfo.area = loginWxRes.area;
                        loginInfo.auth = loginWxRes.auth;
                        loginInfo.xinyongval = loginWxRes.xinyongval;
                        loginInfo.signup = loginWxRes.signup;
                        loginInfo.exptime = loginWxRes.exptime;
                        loginInfo.mtype = loginWxRes.mtype;
                        loginInfo.idstr = loginWxRes.idstr;

                        mILoginView.login(loginInfo, null);
                    } else {
                        // A false status is not shown as an error: the returned LoginWxRes goes to
                        // bindWx, and loginWxBind later takes that same object to link the WeChat
                        // profile to a phone.
                        mILoginView.bindWx(data.getArr());
                    }
                } else {
                    mILoginView.showLoginErrorToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mILoginView.showLoginErrorToast(mContext.getResources().getString(R.string.login_log_error));
            }

            @Override
            public void onHttpStatusError(int statusCode) {
                mILoginView.showLoginErrorToast(mContext.getResources().getString(R.string.login_log_error));
            }
        });
    }

    public void loginByQq(String openid) {
        mILoginModel.loginByQq(openid, new BaseModel.HttpCallback<ResponseData<List<LoginInfo>>>() {
            @Override
            public void onSuccess(ResponseData<List<LoginInfo>> response) {
                if (response.getRet() == 200) {
                    Data<List<LoginInfo>, String> data = response.getData();
                    if (data.isStatus()) {
                        // Only the first LoginInfo of the returned list is used; unlike the other
                        // logins, a false status here becomes a toast rather than a login(null,
                        // ...) call.
                        mILoginView.login(data.getArr().get(0), null);
                    } else {
                        mILoginView.showLoginErrorToast(data.getInfo());
                    }
                } else {
                    mILoginView.showLoginErrorToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mILoginView.showLoginErrorToast(mContext.getResources().getString(R.string.login_log_error));
            }

            @Override
            public void onHttpStatusError(int statusCode) {
                mILoginView.showLoginErrorToast(mContext.getResources().getString(R.string.login_log_error));
            }
        });
    }

    public void loginWxBind(String phone, String vCode, LoginWxRes res) {
        // The request combines the given phone and code with the WeChat profile fields from res,
        // so res must not be null because it is read field by field.
        LoginWxBindRequest request = new LoginWxBindRequest();
        request.phone = phone;
        request.vCode = vCode;
        request.openid = res.openid;
        request.unionid = res.unionid;
        request.nickname = res.nickname;
        request.sex = res.sex;
        request.province = res.province;
        request.city = res.city;
        request.faceurl = res.faceurl;

        // Every outcome goes to bindWxResult: a LoginInfo with null text on success, otherwise
        // null with the server reason or a fixed bind-failure message.
        mILoginModel.loginWxBind(request, new BaseModel.HttpCallback<ResponseData<LoginInfo>>() {
            @Override
            public void onSuccess(ResponseData<LoginInfo> response) {
                if (response.getRet() == 200) {
                    Data<LoginInfo, String> data = response.getData();
                    if (data.isStatus()) {
                        mILoginView.bindWxResult(data.getArr(), null);
                    } else {
                        mILoginView.bindWxResult(null, data.getInfo());
                    }
                } else {
                    mILoginView.bindWxResult(null, response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mILoginView.bindWxResult(null, "微信账户绑定失败");
            }

            @Override
            public void onHttpStatusError(int statusCode) {
                mILoginView.bindWxResult(null, "微信账户绑定失败");
            }
        });
    }

}
