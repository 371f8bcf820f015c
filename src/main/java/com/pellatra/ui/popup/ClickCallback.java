/*
 * Generic listener that reports a chosen item and its list position.
 */
package com.pellatra.ui.popup;

/**
 * 点击回调
 */
public interface ClickCallback<T> {
    void success(T t, int position);
}
