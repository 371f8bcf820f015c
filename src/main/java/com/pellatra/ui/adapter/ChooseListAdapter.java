/*
 * Binds each row by calling the shared DataSetUtil once for each entry in resourceIds. Each call
 * passes the entry of values at the same index, or null when values is null or empty.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pellatra.ui.view.DataSetUtil;

import java.util.List;

public class ChooseListAdapter<T> extends AbstractListAdapter<T> {
	private int resourceIds[];
	private String[] values = null;

	@Override
	public View callback(Context context, View view, T t, ViewGroup parent) {
		for (int i = 0; i < resourceIds.length; i++) {
			// When values is non-empty, it must hold at least as many entries as resourceIds.
			String value = values == null || values.length == 0 ? null
					: values[i];
			dataSetUtil.setData(view, t, value);
		}
		return view;
	}

	public ChooseListAdapter(Context context, List<T> object, int resource,
			int[] resourceIds, String[] values, DataSetUtil<T> dataSetUtil) {
		super(context, object, resource, dataSetUtil);
		this.resourceIds = resourceIds;
		this.values = values;
	}
}
