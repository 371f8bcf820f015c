// Stand-in for Banner 1.4.10 (com.youth.banner, not served here): only the members this app calls.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager (child 0) with one page per image, each an ImageView from the ImageLoader; a tap on a
 * page reports its position to the OnBannerListener. The title of the shown page (when titles are
 * set) sits in a strip at the bottom (child 1). No indicator and no auto-play.
 */
public class Banner extends FrameLayout {

    private final ViewPager mPager;
    private final TextView mTitleView;
    private ImageLoader mImageLoader;
    private List<?> mImages = new ArrayList<>();
    private List<String> mTitles;
    private OnBannerListener mListener;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setBackgroundColor(0x88000000);
        mTitleView.setSingleLine(true);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        mTitleView.setPadding(pad * 2, pad, pad * 2, pad);
        mTitleView.setVisibility(GONE);
        addView(mTitleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    /** Accepted; this stand-in draws no indicator. */
    public Banner setIndicatorGravity(int type) {
        return this;
    }

    /** Accepted; the title strip shows whenever titles are set. */
    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    /** Accepted; this stand-in does not auto-play. */
    public Banner setDelayTime(int delayTime) {
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages = images == null ? new ArrayList<>() : images;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        mTitles = titles;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public Banner start() {
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                Context context = container.getContext();
                ImageView imageView = mImageLoader.createImageView(context);
                // The loader may set its own LayoutParams, so it runs before the view joins the pager.
                mImageLoader.displayImage(context, mImages.get(position), imageView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.OnBannerClick(position);
                        }
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showTitle(mPager.getCurrentItem());
        return this;
    }

    private void showTitle(int position) {
        if (mTitles != null && position < mTitles.size()) {
            mTitleView.setText(mTitles.get(position));
            mTitleView.setVisibility(VISIBLE);
        } else {
            mTitleView.setVisibility(GONE);
        }
    }
}
