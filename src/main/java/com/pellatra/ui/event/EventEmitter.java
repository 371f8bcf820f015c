/*
 * Base listener with empty hooks for click, data callback, load and blur; subclasses override only
 * the events they need.
 */
package com.pellatra.ui.event;

import android.view.View;

import com.pellatra.ui.beans.Area;

import java.util.List;

public abstract class EventEmitter<T> {
    public void click(View view, Area area) {

    }

    public void callback(List<T> data) {

    }

    public void onLoad() {
    }

    public void onBlur(View view) {

    }
}
