/*
 * Base for popup windows that carries a public click callback, null until a subclass or caller
 * sets it.
 */
package com.pellatra.ui.model;

import android.content.Context;
import android.widget.PopupWindow;

import com.pellatra.ui.popup.ClickCallback;

public abstract class BasePopupWindow extends PopupWindow {
    public ClickCallback clickCallback = null;

    public BasePopupWindow(Context context) {
        super(context);
    }
}
