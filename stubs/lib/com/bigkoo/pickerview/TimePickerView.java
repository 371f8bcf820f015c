// Stand-in for Android-PickerView 3.2.7 (com.bigkoo.pickerview, not served here): only the members this app calls.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * show() opens an AlertDialog holding a DatePicker (its view) set to the date of setDate and limited
 * to the range of setRangDate; OK passes the picked day, at the time of day of setDate, to
 * onTimeSelect(date, null). The type's columns are not hidden: the whole date is always shown.
 */
public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context mContext;
        private final OnTimeSelectListener mListener;
        private Calendar mStart;
        private Calendar mEnd;

        public Builder(Context context, OnTimeSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        /** Accepted; every column is shown. */
        public Builder setType(boolean[] type) {
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            mStart = start;
            mEnd = end;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Builder mBuilder;
    private Calendar mDate = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        mBuilder = builder;
    }

    public void setDate(Calendar date) {
        mDate = (Calendar) date.clone();
    }

    public void show() {
        final DatePicker picker = new DatePicker(mBuilder.mContext);
        if (mBuilder.mStart != null) {
            picker.setMinDate(mBuilder.mStart.getTimeInMillis());
        }
        if (mBuilder.mEnd != null) {
            picker.setMaxDate(mBuilder.mEnd.getTimeInMillis());
        }
        picker.updateDate(mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH));
        new AlertDialog.Builder(mBuilder.mContext)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = (Calendar) mDate.clone();
                        picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        mBuilder.mListener.onTimeSelect(picked.getTime(), null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
