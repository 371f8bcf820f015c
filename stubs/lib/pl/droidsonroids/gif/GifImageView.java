// Stand-in for android-gif-drawable 1.2.29 (pl.droidsonroids.gif; the real one needs its Android-only native library): only the members this app calls.
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }
}
