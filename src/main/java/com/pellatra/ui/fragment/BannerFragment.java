/*
 * Fragment that shows an auto-scrolling image banner filled from a network request. initView
 * configures the banner and then calls loadData. The asynchronous callback of loadData sets the
 * images and a parallel list of titles, one per image in the same order, and then starts the
 * banner. When the request fails, nothing is shown.
 */
package com.pellatra.ui.fragment;

import android.view.View;

import com.pellatra.retrofitsdk.RetrofitClient;
import com.pellatra.ui.R;
import com.pellatra.ui.api.NewApi;
import com.pellatra.ui.api.request.NewScrollRequest;
import com.pellatra.ui.api.response.Data;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.ScrollImage;
import com.pellatra.ui.loader.ScrollImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BannerFragment extends BaseFragment {
    private Banner banner;
    /**
     * Null until the first usable response arrives; after that it holds the rows handed to the
     * banner.
     */
    public List<ScrollImage> scrollImageList = null;

    /**
     * Needs initView to have run first, because banner is null until then.
     */
    public void setOnBannerClickListener(OnBannerListener onBannerClickListener) {
        banner.setOnBannerListener(onBannerClickListener);
    }


    @Override
    protected void initView(View view) {
        banner = (Banner) view.findViewById(R.id.news_banner);
        banner.setImageLoader(new ScrollImageLoader());

        banner.setIndicatorGravity(7);


        banner.setBannerStyle(5);
        // Each slide stays for 5000 ms before the banner moves on.
        banner.setDelayTime(5000);

        loadData();
        setScreenName("滚动图片");

    }


    void loadData() {
        // enqueue sends the request in the background and reports back later through onResponse or
        // onFailure, so initView returns before any images exist.
        RetrofitClient.getInstance().getServer("https://pic.farm.example/shucai/", NewApi.class).loadScrollList(new NewScrollRequest().parseRequest()).enqueue(new Callback<ResponseData<List<ScrollImage>>>() {
            @Override
            public void onResponse(Call<ResponseData<List<ScrollImage>>> call, Response<ResponseData<List<ScrollImage>>> response) {
                ResponseData<List<ScrollImage>> res = response.body();
                // An error status has no body, and a failed answer no rows: the banner then stays
                // empty.
                if (res == null || res.getData() == null || res.getData().getArr() == null) return;
                Data<List<ScrollImage>, String> data = res.getData();
                scrollImageList = data.getArr();
                banner.setImages(scrollImageList);
                //设置标题集合（当banner样式有显示title时）
                List<String> titles = new ArrayList<>();
                for (ScrollImage scrollImage : scrollImageList) {
                    titles.add(scrollImage.title);
                }
                banner.setBannerTitles(titles);
                // Started only after both the images and the titles are set.
                banner.start();
            }

            // A network failure leaves the banner without images, and no retry is made.
            @Override
            public void onFailure(Call<ResponseData<List<ScrollImage>>> call, Throwable t) {

            }
        });
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_banner;
    }
}
