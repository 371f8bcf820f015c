/*
 * Generic ListView adapter base that holds a list and a row layout id. It inflates a row only when
 * none is recycled, then passes the row and its item to the subclass's callback, and finally to
 * the optional itemCallback hook. getCount treats a null list as empty, but getItem reads the list
 * directly.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pellatra.ui.view.DataSetUtil;

import java.util.List;

public abstract class AbstractListAdapter<T> extends BaseAdapter {
	private Context context = null;
	private List<T> object = null;
	public DataSetUtil<T> dataSetUtil = null;
	private LayoutInflater inflater = null;
	private int resource = 0;

	public AbstractListAdapter(Context context, List<T> object, int resource,
			DataSetUtil<T> dataSetUtil) {
		super();
		this.context = context;
		this.object = object;
		this.inflater = LayoutInflater.from(context);
		this.resource = resource;
		this.dataSetUtil = dataSetUtil;
	}

	@Override
	public int getCount() {
		return object != null ? object.size() : 0;
	}

	@Override
	public T getItem(int position) {
		return object.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = this.inflater.inflate(resource, null);
		} else {
			view = convertView;
		}
		T data = getItem(position);

		// The view returned by callback replaces the row, so a subclass may hand back a different
		// view than the one it was given.
		view = callback(context, view, data, parent);
		itemCallback(view, data);
		return view;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public Context getContext() {
		return context;
	}

	public abstract View callback(Context context, View convertView, T data,
                                  ViewGroup parent);

	/**
	 * Optional hook that runs after callback for every row; it does nothing unless overridden.
	 */
	public void itemCallback(View view, T data) {
	}
}
