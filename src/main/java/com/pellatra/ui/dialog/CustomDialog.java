/*
 * Base dialog that inflates the layout from getLayoutId, fills in title and description text, and
 * offers setters for a cancel and a confirm button. onCreate runs its steps in order: content
 * view, transparent window background, initView lookups, non-cancelable mode, and then a default
 * cancel handler that dismisses. The button views are found only in initView, so the setters must
 * be called after the dialog has been created.
 */
package com.pellatra.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellatra.ui.R;

public class CustomDialog extends Dialog {

    /**
     * Lets the anonymous click listeners call dismiss on the dialog without an outer-class
     * reference.
     */
    private CustomDialog self = this;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView titleView;
    private TextView descView;
    private String title;
    private String desc;
    private String msg;

    public CustomDialog(@NonNull Context context, final String title, String desc) {
        super(context);
        this.title = title;
        this.desc = desc;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        initView();
        // Back presses and outside taps no longer close the dialog, so its buttons are the only
        // way out.
        super.setCancelable(false);
        // Installs the default cancel action, because a null listener makes the cancel button
        // dismiss.
        setCancelButton(null);

    }

    void initView() {
        cancelButton = (TextView) findViewById(R.id.dialog_custom_cancle);
        confirmButton = (TextView) findViewById(R.id.dialog_custom_confirm);
        titleView = (TextView) findViewById(R.id.dialog_custom_content_title);
        descView = (TextView) findViewById(R.id.dialog_custom_content_des);


        if (titleView != null) {
            titleView.setText(title);
        }

        // An empty or null desc leaves whatever text descView already shows in the layout.
        if (!TextUtils.isEmpty(desc)) {
            if (descView != null) {
                descView.setText(desc);
            }
        }

    }

    public void setCancelButton(final View.OnClickListener listener) {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is captured when this is installed; a non-null one fully replaces
                // dismissal, so it has to dismiss the dialog itself if that is wanted.
                if (listener == null) {
                    self.dismiss();
                } else {
                    listener.onClick(v);
                }
            }
        });

    }

    public void setConfirmButton(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setConfirmButton(String message, final View.OnClickListener listener) {
        confirmButton.setText(message);
        setConfirmButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setCancelButton(String message, final View.OnClickListener listener) {
        cancelButton.setText(message);
        setCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    self.dismiss();
                } else {
                    listener.onClick(v);
                }
            }
        });
    }


    /**
     * Subclasses override this to use their own layout, which must still contain the cancel button
     * id looked up in initView.
     */
    public int getLayoutId() {
        return R.layout.dialog_custom;
    }
}
