/*
 * Shows a popup below an anchor view for sharing a titled web link through a shared share API to
 * WeChat chat, WeChat Moments, QQ or QZone. The constructor inflates the layout, attaches one
 * click listener to every button, stores the share content and shows the popup at once. A tap on a
 * platform builds ShareParams from the stored fields and calls JShareInterface.share, which
 * reports back through toasts. The cancel button only dismisses the popup.
 */
package com.pellatra.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

import com.pellatra.ui.R;
import com.pellatra.ui.util.DisplayUtil;

import java.util.HashMap;

public class SelectPlatPopupWindow extends PopupWindow {

    private final static String TAG = "SelectPlatPopupWindow";

    private ProgressDialog progressDialog;

    private String shareName = null;

    private Context context = null;

    private String text;

    private String imageUrl;

    private String title;


    private int type;

    private String url;

    /**
     * Leaves the layout, content and context unset, so a popup built this way has no buttons and
     * no share data.
     */
    public SelectPlatPopupWindow() {
    }

    public SelectPlatPopupWindow(final Context context, View parent, String title, String text, String url) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.activity_select, null);
        setContentView(view);
        initView(view);

        this.title = title;
        this.text = text;
        // The share image is a fixed address and does not come from the caller.
        imageUrl = "http://m.app.example/static/images/logos.png";
        this.url = url;

        this.setBackgroundDrawable(null);
        // 弹出窗体占满锚点视图下方的剩余高度
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // The top of the popup is the anchor's bottom edge in window coordinates; for example, an
        // anchor at y=200 with height 100 on a 1920-pixel screen gives a height of 1920-300=1620.
        int top = location[1]+parent.getHeight();
        this.setHeight(DisplayUtil.getScreenHeight(context)-top);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // The popup appears as soon as it is constructed, so callers need no separate show call.
        showAsDropDown(parent);
    }

    void initView(View contentView) {
        LinearLayout wechatShare = (LinearLayout) contentView.findViewById(R.id.share_wechat);
        LinearLayout wechatMomentsShare = (LinearLayout) contentView.findViewById(R.id.share_wxcircle);
        LinearLayout qqFriendShare = (LinearLayout) contentView.findViewById(R.id.share_qq);
        LinearLayout qzoneShare = (LinearLayout) contentView.findViewById(R.id.share_qzone);
        TextView cancelButton = (TextView) contentView.findViewById(R.id.cancel_btn);


        // A single listener serves all five buttons and tells them apart by view id in onClick.
        MyOnClickListener listener = new MyOnClickListener();

        wechatShare.setOnClickListener(listener);
        wechatMomentsShare.setOnClickListener(listener);
        qqFriendShare.setOnClickListener(listener);
        qzoneShare.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
    }


    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each platform button only sets shareName; the share request itself is built after
            // the switch.
            switch (v.getId()) {
                case R.id.share_wechat:
                    shareName = Wechat.Name;
                    break;
                case R.id.share_wxcircle:
                    shareName = WechatMoments.Name;
                    break;
                case R.id.share_qq:
                    shareName = QQ.Name;
                    break;
                case R.id.share_qzone:
                    shareName = QZone.Name;
                    break;
                case R.id.cancel_btn:
                    // Cancel returns here so no share request is built.
                    dismiss();
                    return;
            }

            ShareParams shareParams = new ShareParams();
            shareParams.setText(text);
            // 填写网页路径
            shareParams.setUrl(url);
            // 填写网络图片地址
            shareParams.setImageUrl(imageUrl);
            // 填写标题
            shareParams.setTitle(title);
            // 设置Type为"网页"
            shareParams.setShareType(3);
            // The listener toasts one of three outcomes with the stored context; on an error the
            // message comes from the throwable.
            JShareInterface.share(shareName, shareParams, new PlatActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                    // 分享成功
                    Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(Platform platform, int action, int errorCode, Throwable throwable) {
                    // 分享失败
                    Toast.makeText(context, "失败:" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    // 取消分享
                    Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
