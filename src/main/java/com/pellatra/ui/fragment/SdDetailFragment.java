/*
 * Detail-page header that shows a back button, a share button and an image banner. initView keeps
 * the inflated view and sets up the two buttons. renderData fills the banner from a list of image
 * URLs. Sharing builds a page URL and a short text from tradeDetailInfo, which setTradeDetailInfo
 * must set before the share button is tapped.
 */
package com.pellatra.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellatra.ui.R;
import com.pellatra.ui.activity.SelectPlatPopupWindow;
import com.pellatra.ui.beans.ScrollImage;
import com.pellatra.ui.beans.TradeDetailInfo;
import com.pellatra.ui.loader.ScrollImageLoader;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class SdDetailFragment extends BaseFragment {

    private List<String> scrollImageList;
    private View parentView;
    private Banner banner;
    private TradeDetailInfo tradeDetailInfo = null;
    private LinearLayout rootView = null;

    /**
     * Used only when share is tapped, so it must be set before that tap.
     */
    public void setTradeDetailInfo(TradeDetailInfo tradeDetailInfo) {
        this.tradeDetailInfo = tradeDetailInfo;
    }

    @Override
    protected void initView(View rootView) {
        parentView = rootView;
        ImageView shareView = (ImageView)rootView.findViewById(R.id.fragment_share);
        ImageView backView = (ImageView)rootView.findViewById(R.id.fragment_back);
        // The popup is anchored to this view when sharing.
        this.rootView = (LinearLayout)parentView.findViewById(R.id.root_view);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mParentActivity.finish();
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page URL joins the item's typepy and urlid under a fixed host.
                String url = "http://m.farmshare.example/"
                        + tradeDetailInfo.typepy
                        + "/" + tradeDetailInfo.urlid + ".html";
                StringBuffer stringBuffer = new StringBuffer();
                for(String str : tradeDetailInfo.body) {
                    stringBuffer.append(str);
                }
                // The share text is the body pieces joined, cut to at most 20 characters. For
                // example, body ["ab", "cde"] gives "abcde", length 5, so all 5 characters are
                // kept.
                String content = stringBuffer.substring(0, Math.min(20, stringBuffer.length()));
                new SelectPlatPopupWindow(mParentActivity, SdDetailFragment.this.rootView, tradeDetailInfo.title, content, url).showAsDropDown(SdDetailFragment.this.rootView);
            }
        });
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_sddetail_banner;
    }

    /**
     * Depends on parentView, which is set in initView, so renderData must run after the view is
     * created.
     */
    public void renderData(List<String> bannerImages) {
        banner = (Banner)parentView.findViewById(R.id.news_banner);
        banner.setImageLoader(new ScrollImageLoader());

        // 设置banner样式
        banner.setIndicatorGravity(6);
        banner.setBannerStyle(1);
        List<ScrollImage> scrollImages = new ArrayList<>();
        // Each URL is wrapped in a ScrollImage with only litpic set, because the banner loader
        // takes ScrollImage items.
        for(String item : bannerImages) {
            ScrollImage scrollImage = new ScrollImage();
            scrollImage.litpic = item;
            scrollImages.add(scrollImage);
        }
        banner.setImages(scrollImages);
        banner.start();
    }

}
