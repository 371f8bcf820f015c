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
        // The banner must be given ScrollImage items; any other path type throws
        // ClassCastException here.
        ScrollImage banner = (ScrollImage) path;
        String url = banner.litpic;
        // -1 is MATCH_PARENT for both width and height, so fit() scales the picture to the whole
        // banner area.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        Picasso.with(context).load(url).fit().into(imageView);
    }

    @Override
    public ImageView createImageView(Context context) {
        return super.createImageView(context);
    }
}
