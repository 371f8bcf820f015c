package com.pellatra.ui.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Forwards Picasso callbacks to an optional PicassoTargetBack. With a null back it only logs.
 */
public class PicassoTarget implements Target {

    private PicassoTargetBack mBack;
    private View mView;

    public PicassoTarget(View imgView, PicassoTargetBack back) {
        mView = imgView;
        // Picasso holds Targets only weakly. Storing this target as the view's tag keeps it
        // reachable while the view exists.
        mView.setTag(this);
        mBack = back;
    }

    @Override
    public void onBitmapFailed(Drawable arg0) {
        LogUtil.d("onBitmapFailed: " + arg0);

        if (mBack != null) mBack.onFailed(arg0);
    }

    @Override
    public void onBitmapLoaded(Bitmap result, Picasso.LoadedFrom from) {
        LogUtil.i("onBitmapLoaded: bitmap=" + result + ", from=" + from);

        if (mBack != null) mBack.onLoaded(result);
    }

    @Override
    public void onPrepareLoad(Drawable arg0) {
        LogUtil.d("onPrepareLoad: " + arg0);

        if (mBack != null) mBack.onLoading(arg0);
    }

    public interface PicassoTargetBack {
        void onFailed(Drawable arg0);

        void onLoading(Drawable arg0);

        void onLoaded(Bitmap result);
    }

}
