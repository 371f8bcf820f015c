// Stand-in for SmartRefreshLayout 1.0.3 (not served here): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {
    @NonNull
    View getView();

    int onFinish(RefreshLayout layout, boolean success);

    SpinnerStyle getSpinnerStyle();

    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    void onStartAnimator(RefreshLayout layout, int height, int extendHeight);

    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    void setPrimaryColors(int... colors);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
