/*
 * Adapts Picasso's Target callbacks to the smaller PicassoTargetBack interface, logging each event
 * and forwarding it when a callback is set; a null callback only logs.
 */
package com.pellatra.ui.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PicassoTarget implements Target {

    private PicassoTargetBack mBack;
    private View mView;

    public PicassoTarget(View imgView, PicassoTargetBack back) {
        mView = imgView;
        // Picasso keeps targets only weakly, so storing this object as the view's tag holds a
        // strong reference while the view lives; it also replaces any earlier tag.
        mView.setTag(this);
        mBack = back;
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        LogUtil.d("onBitmapFailed: " + errorDrawable);

        if (mBack != null) mBack.onFailed(errorDrawable);
    }

    @Override
    public void onBitmapLoaded(Bitmap result, Picasso.LoadedFrom from) {
        LogUtil.i("onBitmapLoaded: bitmap=" + result + ", from=" + from);

        if (mBack != null) mBack.onLoaded(result);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        LogUtil.d("onPrepareLoad: " + placeHolderDrawable);

        if (mBack != null) mBack.onLoading(placeHolderDrawable);
    }

    public interface PicassoTargetBack {
        void onFailed(Drawable errorDrawable);

        void onLoading(Drawable placeHolderDrawable);

        void onLoaded(Bitmap result);
    }

}
