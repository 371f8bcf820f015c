/*
 * Single-choice list of date-time options for a time filter. Clicking a row turns its text to the
 * focus color and resets the previously highlighted row. It then stores the item for getResult and
 * reports the item with FilterConstant.TIME to the callback. Selection is matched by object
 * identity, so after refresh with new objects no row is highlighted until the next click. lastView
 * holds the row currently drawn as selected, so a click can reset its color without a rebind.
 */
package com.pellatra.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellatra.ui.R;
import com.pellatra.ui.beans.DateTimeInfo;
import com.pellatra.ui.constants.FilterConstant;
import com.pellatra.ui.popup.ClickCallback;

import java.util.List;

public class DateTimeAdapter extends BaseAdapter {

	private List<DateTimeInfo> dateTimeInfoList = null;
	private Context context = null;
	/**
	 * The most recently clicked item, or null before any click.
	 */
	private DateTimeInfo dateTimeInfo = null;
	/**
	 * Row view currently colored as selected; it is reset to normal on the next click.
	 */
	private View lastView = null;
	private ClickCallback clickCallback = null;

	public DateTimeAdapter(Context context) {
		this.context = context;
	}

	public DateTimeInfo getResult() {
		return dateTimeInfo;
	}

	public void setClickCallback(ClickCallback clickCallback) {
		this.clickCallback = clickCallback;
	}

	public void refresh(List<DateTimeInfo> dateTimeInfoList) {
		this.dateTimeInfoList = dateTimeInfoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dateTimeInfoList == null ? 0 : dateTimeInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Reads the list directly, so this must only be called while a list is set.
		return dateTimeInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and its text, color and listener are replaced.
		View view = convertView;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.view_area_item,
					parent, false);
		}

		final DateTimeInfo info = dateTimeInfoList.get(position);
		TextView itemTextView = view.findViewById(R.id.area_item_name);
		itemTextView.setText(info.name);
		// Only the row showing the clicked item is highlighted.
		itemTextView.setTextColor(context.getResources().getColor(info == dateTimeInfo
				? R.color.area_item_focus_color : R.color.area_item_normal_color));
		// Rebinding the selected item's row makes that row the one a later click will reset.
		if (info == dateTimeInfo) {
			lastView = view;
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Puts the old selection back to the normal color before highlighting the new one.
				if (lastView != null) {
					TextView itemTextView = lastView
							.findViewById(R.id.area_item_name);
					itemTextView.setTextColor(context.getResources().getColor(
							R.color.area_item_normal_color));
				}
				TextView itemTextView = view.findViewById(R.id.area_item_name);
				itemTextView.setTextColor(context.getResources().getColor(
						R.color.area_item_focus_color));

				// Kept for getResult.
				dateTimeInfo = info;
				// clickCallback must be set before any click. It receives the clicked item and the
				// time filter id.
				clickCallback.success(info, FilterConstant.TIME);

				// This row becomes the one to reset on the next click.
				lastView = view;
			}
		});

		return view;
	}
}
