/*
 * Bottom popup that offers to take a photo, pick one from the gallery, or cancel. The constructor
 * inflates the layout, wires the three buttons in initView, then sizes the window to fill the
 * space below the anchor view. Both photo options start a system activity through the hosting
 * UpdateIconActivity and tag the request with TAKE_PHOTO or CHOOSE_IMAGE, so that activity's
 * result handling can tell them apart.
 */
package com.pellatra.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.ui.R;
import com.pellatra.ui.activity.UpdateIconActivity;
import com.pellatra.ui.model.BasePopupWindow;
import com.pellatra.ui.util.DisplayUtil;

public class ChooseImagePopUpWindow extends BasePopupWindow {
    /**
     * Request codes passed to startActivityForResult; they come back as the requestCode of the
     * activity result.
     */
    public static final int TAKE_PHOTO = 0 ; // 拍照
    public static final int CHOOSE_IMAGE = 1; // 选择图片

    private View view = null ;
    private TextView paizhaoTextView = null ;
    private TextView xiangceTextView = null ;
    private TextView cancelTextView = null ;
    private Context context = null ;

    private View parentView = null ;
    private ClickCallback clickCallback = null ;

    public ChooseImagePopUpWindow(Context context, View parentView, ClickCallback clickCallback) {
        super(context);
        this.context = context ;
        view = LayoutInflater.from(context).inflate(R.layout.list_choose_icon, null, false);
        this.setContentView(view);
        this.parentView = parentView ;
        this.clickCallback = clickCallback ;

        initView();

        this.setBackgroundDrawable(null);
        int[] location = new int[2] ;
        parentView.getLocationInWindow(location);
        //获取y坐标
        int y = location[1];
        int h = parentView.getHeight();
        y += h;
        int screenHeight = DisplayUtil.getScreenHeight(context);

        // Example: an anchor at y 150 with height 90 leaves 1920 - 240 = 1680 pixels on a
        // 1920-pixel screen.
        ChooseImagePopUpWindow.this.setHeight(screenHeight -y);
        // The height runs from the parent's bottom edge to the bottom of the screen.
        ChooseImagePopUpWindow.this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initView() {
        xiangceTextView = (TextView) view.findViewById(R.id.xiangce);
        paizhaoTextView = (TextView) view.findViewById(R.id.paizhao);
        cancelTextView = (TextView) view.findViewById(R.id.cancel);


        paizhaoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果有sd卡
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    //跳转到系统照相页面
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    ((UpdateIconActivity)context).startActivityForResult(intent, TAKE_PHOTO);
                }else{
                    Toast.makeText(context,"sdcard不可用", Toast.LENGTH_SHORT).show();
                }
            }
        });
        xiangceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 相册
                Intent	innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // 启动系统相册
                ((UpdateIconActivity)context).startActivityForResult(innerIntent, CHOOSE_IMAGE);
            }
        });


        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only dismisses the popup and reports nothing.
                ChooseImagePopUpWindow.this.dismiss();
            }
        });
    }

}
