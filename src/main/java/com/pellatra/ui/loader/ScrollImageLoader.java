/*
 * Banner image loader that takes each banner entry as a ScrollImage and has Picasso draw its
 * litpic URL into the ImageView the banner supplies. The creation of image views is left to the
 * base loader.
 */
package com.pellatra.ui.loader;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellatra.ui.beans.ScrollImage;
import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

public class ScrollImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The banner hands back whatever objects it was given as image sources, so each one must
        // be a ScrollImage or this cast throws ClassCastException.
        ScrollImage banner = (ScrollImage) path;
        String url = banner.litpic;
        // Width and height are both MATCH_PARENT, so fit() scales the picture to the whole
        // banner area.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // fit() waits until the view has been measured, then resizes the decoded picture to the
        // view's size rather than loading it at full size.
        Picasso.with(context).load(url).fit().into(imageView);
    }

    /**
     * Delegates to the base loader, so the banner gets its default ImageView.
     */
    @Override
    public ImageView createImageView(Context context) {
        return super.createImageView(context);
    }
}
