/*
 * Builds Picasso requests from a few presets. The short loadImg, loadRoundImg and loadCircleImg
 * overloads fill in the full loadImg, which picks a shape transformation, placeholder and error
 * resources and memory-cache policy, then fits and center-crops into an ImageView. Empty URLs fall
 * back to a local resource. Every request carries a caller tag, which pauseLoad, resumeLoad and
 * cancelLoad use to control all requests sharing it. The nested Transformations redraw or rescale
 * the fetched bitmap before display.
 */
package com.pellatra.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pellatra.ui.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

public class PicassoUtil {
    private static final int DEFAULT_LOAD_ERROR_RESID = R.drawable.nopic;
    private static final int DEFAULT_LOADING_RESID = R.drawable.nopic;
    private static final boolean DEFAULT_CACHE = false;
    private static final boolean DEFAULT_STORE = false;
    /**
     * A resource id of 0 means no placeholder or error drawable.
     */
    private static final int NOLOADINGID = 0;

    public static void loadImg(Context context, ImageView view, String url, String tag){
        loadImg(context,view,url,false,0,DEFAULT_LOADING_RESID,DEFAULT_LOAD_ERROR_RESID,DEFAULT_CACHE,DEFAULT_STORE,tag);
    }

    public static void loadRoundImg(Context context, ImageView view, String url, int radius, String tag){
        loadImg(context,view,url,false,radius,DEFAULT_LOADING_RESID,DEFAULT_LOAD_ERROR_RESID,DEFAULT_CACHE,DEFAULT_STORE,tag);
    }

    public static void loadCircleImg(Context context, ImageView view, String url, String tag){
        loadImg(context,view,url,true,0,DEFAULT_LOADING_RESID,DEFAULT_LOAD_ERROR_RESID,DEFAULT_CACHE,DEFAULT_STORE,tag);
    }

    /**
     * An empty url shows the default placeholder resource, as in loadImg. Otherwise this path sets
     * no placeholder or error drawable and does not call fit(). Only memory-cache reads are skipped.
     */
    public static void loadResizeImage(Context context, ImageView view, String url, String tag, int reqWidth){
        if(TextUtils.isEmpty(url)){
            loadLocalImg(context,DEFAULT_LOADING_RESID,view,tag);
            return;
        }
        RequestCreator creator = Picasso.with(context)
            .load(url)
            .config(Bitmap.Config.ARGB_8888);

        creator.memoryPolicy(MemoryPolicy.NO_CACHE);

        creator.transform(new ResizeTransformation(reqWidth));
        creator.tag(tag).into(view);
    }

    public static void loadImg(Context context, ImageView view, String url, boolean isCircle, int radius, int loadingResid, int loadErrResid, boolean cacheInMem, boolean storeInSD, String tag){
        if(TextUtils.isEmpty(url)){
            // The fallback always uses DEFAULT_LOADING_RESID, not the loadingResid argument.
            loadLocalImg(context,DEFAULT_LOADING_RESID,view,tag);
            return;
        }
        RequestCreator creator = Picasso.with(context)
                .load(url)
                .config(Bitmap.Config.ARGB_8888);

        // A circle takes precedence over radius; a radius of 0 or less leaves the bitmap unshaped.
        if(isCircle)
            creator.transform(new CircleTransForm());
        else if (radius > 0)
            creator.transform(new RoundTransForm(radius));

        if(loadingResid!= NOLOADINGID) creator.placeholder(loadingResid);
        if(loadErrResid!= NOLOADINGID) creator.error(loadErrResid);

        // memoryPolicy adds flags rather than replacing them, so with both defaults false the
        // request neither reads from nor writes to the memory cache.
        if(!cacheInMem){
            creator.memoryPolicy(MemoryPolicy.NO_CACHE);
        }
        if(!storeInSD){
            creator.memoryPolicy(MemoryPolicy.NO_STORE);
        }

        // fit() waits for the ImageView to be measured and resizes to its bounds, which is why
        // this path needs an ImageView target.
        creator.noFade()
            .fit()
            .centerCrop()
            .tag(tag)
            .into(view);
    }

    public static void loadLocalImg(Context context, int resId, ImageView view, String tag){
        Picasso.with(context)
            .load(resId)
            .noFade()
            .fit()
            .tag(tag)
            .into(view);
    }

    public static void loadImgToTarget(Context context, String url, int loadingResid, int loadErrResid, String tag, Target target){
        // When loadingResid is 0, neither placeholder nor error is set, even if loadErrResid is
        // non-zero. fit() is absent because Picasso does not allow it with a Target.
        if(loadingResid ==NOLOADINGID)
            Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).tag(tag).into(target);
        else Picasso.with(context).load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).error(loadErrResid).placeholder(loadingResid).tag(tag).into(target);
    }

    public static void pauseLoad(Context context, String tag){
        Picasso.with(context).pauseTag(tag);
    }

    public static void resumeLoad(Context context,String tag){
        Picasso.with(context).resumeTag(tag);
    }

    public static void cancelLoad(Context context,String tag){
        Picasso.with(context).cancelTag(tag);
    }

    private static class RoundTransForm implements Transformation {
        private int radius = 0;

        public RoundTransForm(int radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            int width = source.getWidth();
            int height = source.getHeight();

            Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(target);

            Paint paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);

            RectF rect = new RectF(new Rect(0, 0, width, height));
            // The rounded rectangle is drawn opaque first; SRC_ATOP then keeps source pixels only
            // where that shape exists, leaving the corners transparent.
            canvas.drawRoundRect(rect, radius, radius, paint);

            //SRC_ATOP（在上层绘制交集部分）
            paint = new Paint();
            PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
            paint.setXfermode(xfermode);
            canvas.drawBitmap(source, 0, 0, paint);
            // Picasso requires a transformation that returns a new bitmap to recycle the source.
            source.recycle();
            return target;
        }

        @Override
        public String key() {
            return "round_corner";
        }
    }

    private static class CircleTransForm implements Transformation{
        @Override
        public Bitmap transform(Bitmap source) {
            int width = source.getWidth();
            int height = source.getHeight();

            // Create a bitmap canvas
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            // Create a Circle
            Paint paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);

            // Draw a circle with a radius equal to half the smallest dimension of the canvas
            float lx = width / 2;
            float ly = height / 2;
            float radius = width > height ? ly : lx;
            canvas.drawCircle(lx, ly, radius, paint);

            //SRC_ATOP（在上层绘制交集部分）
            paint = new Paint();
            PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
            paint.setXfermode(xfermode);
            canvas.drawBitmap(source, 0, 0, paint);
            source.recycle();

            return output;
        }

        @Override
        public String key() {
            return "circle";
        }
    }

    public static class ResizeTransformation implements Transformation {

        private int targetWidth  = 0;

        public ResizeTransformation(int targetWidth) {
            this.targetWidth = targetWidth;
        }

        @Override
        public String key() {
            return "transformation desiredWidth";
        }

        @Override
        public Bitmap transform(Bitmap source) {

            LogUtil.i("source.getHeight()=" + source.getHeight() + ",source.getWidth()=" + source.getWidth() + ",targetWidth=" + targetWidth);

            if (source.getWidth() == 0) {
                return source;
            }

            // Height follows width at the source aspect ratio: a 400x300 source with targetWidth
            // 200 gives ratio 0.75 and height 150.
            double aspectRatio = (double) source.getHeight() / source.getWidth();

            int targetHeight = (int) (targetWidth * aspectRatio);
            // If rounding makes the height 0, e.g. a 1000x1 source scaled to width 100, or
            // targetWidth is 0, the source is returned untouched.
            if ((targetHeight == 0) || (targetWidth == 0)) return source;

            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
            // createScaledBitmap can return the source itself when the size already matches, and
            // it must not be recycled then.
            if (result == source) {
                return source;
            }

            source.recycle();
            return result;
        }
    }


}
