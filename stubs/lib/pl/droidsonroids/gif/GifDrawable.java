// Stand-in for android-gif-drawable 1.2.29 (pl.droidsonroids.gif; the real one needs its Android-only native library): only the members this app calls.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.io.IOException;

/** Shows the resource as the platform decodes it (a GIF's first frame); start/stop only flag running. */
public class GifDrawable extends Drawable implements Animatable {
    private final Drawable mFrame;
    private boolean mRunning;

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        mFrame = res.getDrawable(id, null);
    }

    @Override
    public void start() {
        mRunning = true;
    }

    @Override
    public void stop() {
        mRunning = false;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void draw(Canvas canvas) {
        mFrame.setBounds(getBounds());
        mFrame.draw(canvas);
    }

    @Override
    public int getIntrinsicWidth() {
        return mFrame.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mFrame.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mFrame.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mFrame.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
