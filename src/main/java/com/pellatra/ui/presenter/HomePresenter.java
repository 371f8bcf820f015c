/*
 * Loads home-screen data for an IHomeView: getHomeIndex fetches the first page, and
 * getHomeIndexMore fetches further trade entries after a given send date. Both use a HomeModel
 * made in the constructor and handle replies the same way. A 200 ret with a true Data status
 * delivers arr to the view, a false status or any other ret shows the server's text as a toast,
 * and transport failures show fixed messages.
 */
package com.pellatra.ui.presenter;

import android.text.TextUtils;

import com.pellatra.ui.api.response.Data;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.HomeIndex;
import com.pellatra.ui.beans.HomeTrade;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.HomeModel;
import com.pellatra.ui.model.IHomeModel;
import com.pellatra.ui.util.LogUtil;
import com.pellatra.ui.viewinterface.IHomeView;

import java.util.List;

/**
 * 首页
 */
public class HomePresenter {
    private IHomeView mIHomeView;
    private IHomeModel iHomeModel;

    public HomePresenter(IHomeView mIHomeView) {
        this.mIHomeView = mIHomeView;
        this.iHomeModel = new HomeModel();
    }

    public void getHomeIndex() {
        iHomeModel.getHomeIndex(new BaseModel.HttpCallback<ResponseData<HomeIndex>>() {
            @Override
            public void onSuccess(ResponseData<HomeIndex> response) {
                if (response.getRet() == 200) {
                    Data<HomeIndex, String> data = response.getData();
                    if (data.isStatus()) {
                        mIHomeView.loadHome(data.getArr());
                    } else {
                        mIHomeView.showErrorToast(data.getInfo());
                    }
                } else {
                    mIHomeView.showErrorToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // These messages are literal strings rather than resources, unlike the
                // Context-based presenters.
                mIHomeView.showErrorToast("网络异常，请检查网络连接");
            }

            @Override
            public void onHttpStatusError(int statusCode) {
                mIHomeView.showErrorToast("未知错误");
            }
        });
    }

    public void getHomeIndexMore(String lastSendDate) {
        // Without a cursor there is nothing to page from, so null or empty input is only logged
        // and the method returns without any view callback.
        if (TextUtils.isEmpty(lastSendDate)) {
            LogUtil.w("lastSendDate=" + lastSendDate);
            return;
        }
        iHomeModel.getHomeIndexMore(lastSendDate, new BaseModel.HttpCallback<ResponseData<List<HomeTrade>>>() {
            @Override
            public void onSuccess(ResponseData<List<HomeTrade>> response) {
                if (response.getRet() == 200) {
                    Data<List<HomeTrade>, String> data = response.getData();
                    if (data.isStatus()) {
                        // The hasmore flag is passed to the view together with the page of trades.
                        mIHomeView.loadHomeTradeMore(data.getArr(), data.isHasmore());
                    } else {
                        mIHomeView.showErrorToast(data.getInfo());
                    }
                } else {
                    mIHomeView.showErrorToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mIHomeView.showErrorToast("网络异常，请检查网络连接");
            }

            @Override
            public void onHttpStatusError(int statusCode) {
                mIHomeView.showErrorToast("未知错误");
            }
        });
    }
}
