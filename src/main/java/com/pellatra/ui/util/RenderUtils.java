/*
 * Fills a LinearLayout from a list of rich-text strings, turning each entry into either an image
 * view loaded through PicassoUtil or a text view, appended in list order.
 */
package com.pellatra.ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.ui.R;

import java.util.List;

public class RenderUtils {
    public static TextView getTextView(String str, Context context) {
        TextView textView = new TextView(context);
        textView.setText(str);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels, 8 above and below, not scaled by screen density.
        layoutParams.setMargins(0, 8, 0, 8);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(context.getResources().getColor(R.color.text_main));
        textView.setTextSize(16f);
        return textView;
    }

    public static ImageView getImageView(String path, Context context, String tag) {
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        // An empty path yields a blank ImageView with no request started.
        if (!TextUtils.isEmpty(path)) {
            PicassoUtil.loadImg(context, imageView, path,tag);
        }
        return imageView;
    }

    // 分析富文本数据，自动填充容器
    public static void render(List<String> contentList, LinearLayout baseWrapView, Context context,String tag) {
        if (contentList == null) {
            return;
        }
        // Existing children are not cleared, so rendering the same list twice shows it twice.
        for (String str : contentList) {
            // Only entries starting with https: become images; http: links, null and empty entries
            // all become text views.
            if (!TextUtils.isEmpty(str) && str.startsWith("https:")) {
                ImageView imageView = getImageView(str, context, tag);
                baseWrapView.addView(imageView);
            } else {
                TextView textView = getTextView(str, context);
                baseWrapView.addView(textView);
            }
        }
    }
}
