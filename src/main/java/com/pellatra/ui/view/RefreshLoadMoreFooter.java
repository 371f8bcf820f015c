/*
 * Draws a horizontal indicator (line, image, label, line) that serves as both the footer and the
 * header of a SmartRefreshLayout. initView clears and rebuilds every child each time it runs, and
 * its two flags choose between a GIF or a static image and which label appears. The state and drag
 * callbacks pick those flags: pulling shows the static version, releasing shows the GIF version,
 * and the Loading and LoadFinish states start and stop the GIF held in mGifDrawable.
 */
package com.pellatra.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.ui.R;
import com.pellatra.ui.util.DisplayUtil;
import com.pellatra.ui.util.LogUtil;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * desc: 加载更多
 */
public class RefreshLoadMoreFooter extends LinearLayout implements RefreshFooter, RefreshHeader {
    /**
     * Assigned only by a GIF build; while it is null, the Loading and LoadFinish states do
     * nothing.
     */
    private GifDrawable mGifDrawable = null;
    private ImageView mImageView = null;
    /**
     * Replaced by a new view on every initView call.
     */
    View leftLine = null;

    public RefreshLoadMoreFooter(Context context) {
        super(context);
        initView(false, false);
    }

    public RefreshLoadMoreFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(false, false);
    }

    public RefreshLoadMoreFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(false, false);
    }

    /**
     * Label choice, traced: isGif true gives home_load_more; isGif false with isPullToDown true
     * gives home_refresh_static; both false gives home_load_more_static.
     */
    private void initView(boolean isGif, boolean isPullToDown){
        // Clearing first makes repeated calls replace the four children; without it, each state
        // change would append another set.
        removeAllViews();

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Top padding of 12dp and bottom padding of 4dp around the row.
        setPadding(0, DisplayUtil.dp2px(getContext(), 12), 0, DisplayUtil.dp2px(getContext(), 4));

        leftLine = new View(getContext());
        leftLine.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dp2px(getContext(), 50), DisplayUtil.dp2px(getContext(), 1)));
        leftLine.setBackgroundColor(getResources().getColor(R.color.block_color));
        addView(leftLine);

        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.home_load_more_img_width), getResources().getDimensionPixelOffset(R.dimen.home_load_more_img_high));
        imgParams.leftMargin = DisplayUtil.dp2px(getContext(), 8);

        if(isGif){
            try{
                // A decoding failure is only printed and the build continues; the GIF view is then
                // added without an image when mGifDrawable is null.
                mGifDrawable = new GifDrawable(getResources(), R.drawable.citie);
            }catch (Exception e){
                e.printStackTrace();
            }

            GifImageView gifImageView = new GifImageView(getContext());
            gifImageView.setLayoutParams(imgParams);
            if(mGifDrawable !=null){
                gifImageView.setImageDrawable(mGifDrawable);
                // Stopped right after it is attached, so the GIF stays frozen until the Loading
                // state starts it.
                mGifDrawable.stop();
            }
            addView(gifImageView);
        }else{
            // The static branch uses a plain ImageView holding the same citie resource.
            try{
                mImageView = new ImageView(getContext());
                Drawable drawable = getResources().getDrawable(R.drawable.citie);
                mImageView.setImageDrawable(drawable);
                mImageView.setLayoutParams(imgParams);
            }catch (Exception e){
                e.printStackTrace();
            }
            addView(mImageView);
        }

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = DisplayUtil.dp2px(getContext(), 4);
        textParams.rightMargin = DisplayUtil.dp2px(getContext(), 12);

        TextView textView = new TextView(getContext());
        textView.setLayoutParams(textParams);
        textView.setText(isGif ? R.string.home_load_more  : isPullToDown ? R.string.home_refresh_static : R.string.home_load_more_static);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.home_load_more_text));
        textView.setTextColor(getResources().getColor(R.color.home_load_more_text_color));
        addView(textView);

        View rightLine = new View(getContext());
        rightLine.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dp2px(getContext(), 50), DisplayUtil.dp2px(getContext(), 1)));
        rightLine.setBackgroundColor(getResources().getColor(R.color.block_color));
        addView(rightLine);
    }

    @Override
    @NonNull
    public View getView() {
        // Returns this view itself for the refresh layout to place.
        return this;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }

    @Override
    public boolean setLoadmoreFinished(boolean finished) {
        return false;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the indicator move with the content as it is dragged.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        LogUtil.w("refreshLayout=" + refreshLayout + ", oldState=" + oldState + ", newState=" + newState);
        // Usual flow: PullToUpLoad rebuilds static, ReleaseToLoad rebuilds with the GIF, Loading
        // starts it and LoadFinish stops it; other states leave the view unchanged.
        switch(newState){
            case PullToUpLoad:
                initView(false, false);
                break;
            case ReleaseToLoad:
                initView(true, false);
                break;
            case Loading:
                if(mGifDrawable != null){
                    mGifDrawable.start();
                }
                break;
            case LoadFinish:
                if(mGifDrawable != null){
                    mGifDrawable.stop();
                }
                break;
            default:break;
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight) {
    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
        // Called repeatedly while dragging down, and each call rebuilds the children with the
        // static image and the refresh label.
        initView(false, true);
    }

    @Override
    public void onPullingUp(float percent, int offset, int footerHeight, int extendHeight) {
    }

    @Override
    public void onPullReleasing(float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
        // Releasing rebuilds with the GIF and the home_load_more label, since isGif overrides
        // isPullToDown in the label choice.
        initView(true, true);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Returning false means horizontal drags are not reported to onHorizontalDrag.
        return false;
    }
    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }
    @Override
    public void setPrimaryColors(int... colors) {
    }
}
