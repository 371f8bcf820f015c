/*
 * Full-screen loading popup that plays an animated GIF. The constructor inflates the loading
 * layout, and initView sizes the window to the screen height, adds a GifImageView built from
 * R.drawable.loading into the container, and registers a dismiss listener that stops the
 * animation. Callers use show() to display it centred over the anchor and start the GIF.
 */
package com.pellatra.ui.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pellatra.ui.R;
import com.pellatra.ui.model.BasePopupWindow;
import com.pellatra.ui.util.DisplayUtil;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LoadPopUpWindow extends BasePopupWindow {

    private View view = null;
    private GifDrawable gifDrawable;
    private Context context = null ;
    private View parentView = null ;
    private LinearLayout rootView = null ;

    public LoadPopUpWindow(Context context, View parentView) {
        super(context);
        this.parentView = parentView ;
        this.context = context ;
        view = LayoutInflater.from(context).inflate(R.layout.view_loading, null);
        this.setContentView(view);
        initView();

    }


    public void show(){

        // Any exception from showing the window or starting the GIF is printed and swallowed, so
        // show() does not propagate one.
        try{
            this.showAtLocation(parentView, Gravity.CENTER, 0, 0);
            gifDrawable.start();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void initView() {
        rootView = (LinearLayout) view.findViewById(R.id.container);

        this.setBackgroundDrawable(null);
        this.setHeight(DisplayUtil.getScreenHeight(context));
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        try {
            // If the GIF resource cannot be read, the IOException is printed and no image view is
            // added, leaving gifDrawable null.
            gifDrawable = new GifDrawable(context.getResources(), R.drawable.loading);
            GifImageView gifImageView = new GifImageView(context);
            gifImageView.setImageDrawable(gifDrawable);
            rootView.addView(gifImageView);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                gifDrawable.stop();
            }
        });

    }



}
