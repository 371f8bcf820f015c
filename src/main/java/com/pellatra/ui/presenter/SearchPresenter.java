/*
 * Connects the search screen to its model: each public method turns an empty member id into "0",
 * asks the ISearchModel for data and turns the callback into exactly one call on the ISearchView.
 * A reply is unwrapped in two levels, first the envelope's ret code and then the inner Data
 * status, so the view gets either a list or an error toast, never both. The view passed to the
 * constructor is the only one the presenter ever talks to.
 */
package com.pellatra.ui.presenter;

import android.text.TextUtils;

import com.pellatra.ui.api.response.Data;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.SearchResult;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.ISearchModel;
import com.pellatra.ui.model.SearchModel;
import com.pellatra.ui.viewinterface.ISearchView;

import java.util.List;

public class SearchPresenter {

    private ISearchView mISearchView;
    private ISearchModel mISearchModel;

    public SearchPresenter(ISearchView view) {
        mISearchView = view;
        mISearchModel = new SearchModel();
    }

    public void getRecentlySearched(String mid){
        // A null or empty mid is sent as "0".
        if(TextUtils.isEmpty(mid)){
            mid="0";
        }
        // onSuccess assumes getData() is non-null whenever ret is 200; a body without data would
        // fail on the status check.
        mISearchModel.getRecentlySearched(mid, new BaseModel.HttpCallback<ResponseData<List<String>>>() {
            @Override
            public void onSuccess(ResponseData<List<String>> data) {
                if(data.getRet()==200){
                    Data<List<String>,String> listData =data.getData();
                    // A ret of 200 only means the envelope arrived; the inner status decides
                    // between the list and the server's info text.
                    if(listData.isStatus()) {
                        mISearchView.getRecentlySearchedList(listData.getArr());
                    }else {
                        mISearchView.showErrorToast(listData.getInfo());
                    }
                }else {
                    mISearchView.showErrorToast(data.getMsg());
                }
            }

            // Transport failures and HTTP status errors get fixed texts, so neither the throwable
            // nor the code is shown to the user.
            @Override
            public void onFailure(Throwable t) {
                mISearchView.showErrorToast("网络异常，请检查网络连接");
            }

            @Override
            public void onHttpStatusError(int code) {
                mISearchView.showErrorToast("未知错误");
            }
        });
    }

    /**
     * keyword and page go to the model unchanged. Only the mid gets the "0" default.
     */
    public void getSearchResult(String keyword, String mid, int page){
        if(TextUtils.isEmpty(mid)){
            mid="0";
        }

        mISearchModel.getSearchResult(keyword, mid, page, new BaseModel.HttpCallback<ResponseData<List<SearchResult>>>() {
            @Override
            public void onSuccess(ResponseData<List<SearchResult>> data) {
                if(data.getRet()==200){
                    Data<List<SearchResult>,String> listData =data.getData();
                    if(listData.isStatus()) {
                        // The hasmore flag travels with the list so the view knows whether a later
                        // page exists.
                        mISearchView.getSearchResult(listData.getArr(),listData.isHasmore());
                    }else {
                        mISearchView.showErrorToast(listData.getInfo());
                    }
                }else {
                    mISearchView.showErrorToast(data.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mISearchView.showErrorToast("网络异常，请检查网络连接");
            }

            @Override
            public void onHttpStatusError(int code) {
                mISearchView.showErrorToast("未知错误");
            }
        });
    }

}
