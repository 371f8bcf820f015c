package com.pellatra.ui.view;

import android.view.View;

/**
 * Writes the named field of an item into its row view.
 */
public interface DataSetUtil<T> {
    void setData(View itemView, T data, String name);
}
