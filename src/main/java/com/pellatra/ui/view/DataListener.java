package com.pellatra.ui.view;

import java.util.List;

/**
 * Callback that takes a column's loaded rows, event, column and position.
 */
interface  DataListener<T> {
    void loadFinish(List<T> data, ChooseListView.ChooseEvent chooseEvent, int currentIndex, int position);
}
