// Stand-in for MPAndroidChart 3.0.3 (not served here): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Draws each data set as a polyline (filled below when asked), the x labels from the axis formatter
 * along the bottom and the description at the bottom right.
 */
public class LineChart extends View {
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis mXAxis = new XAxis();
    private Description mDescription;
    private LineData mData;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(2 * density);
        mLinePaint.setColor(Color.rgb(64, 89, 128));
        mFillPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(10 * density);
    }

    public void setDescription(Description description) {
        mDescription = description;
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textHeight = mTextPaint.getTextSize();
        float left = getPaddingLeft() + textHeight;
        float top = getPaddingTop() + textHeight;
        float right = getWidth() - getPaddingRight() - textHeight;
        float bottom = getHeight() - getPaddingBottom() - 2 * textHeight;
        // Drawn before the data check, so it shows even with no data; MPAndroidChart then draws
        // only its no-data text and nothing else.
        if (mDescription != null) {
            String text = mDescription.getText();
            canvas.drawText(text, getWidth() - getPaddingRight() - mTextPaint.measureText(text), getHeight() - getPaddingBottom() - 2, mTextPaint);
        }
        if (mData == null || right <= left || bottom <= top) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        // Values map straight onto the plot box; unlike MPAndroidChart, no y-axis labels, grid or
        // space above and below the data are drawn.
        float spanX = maxX > minX ? maxX - minX : 1;
        float spanY = maxY > minY ? maxY - minY : 1;
        for (LineDataSet set : mData.getDataSets()) {
            Path line = new Path();
            boolean first = true;
            for (Entry e : set.getEntries()) {
                float x = left + (e.getX() - minX) / spanX * (right - left);
                float y = bottom - (e.getY() - minY) / spanY * (bottom - top);
                if (first) {
                    line.moveTo(x, y);
                    first = false;
                } else {
                    line.lineTo(x, y);
                }
                // A label goes under every entry of every set, not at axis intervals as in
                // MPAndroidChart.
                String label = mXAxis.getValueFormatter() != null
                        ? mXAxis.getValueFormatter().getFormattedValue(e.getX(), mXAxis) : String.valueOf(e.getX());
                canvas.drawText(label, x - mTextPaint.measureText(label) / 2, bottom + textHeight, mTextPaint);
            }
            if (set.isDrawFilled() && !set.getEntries().isEmpty()) {
                Path fill = new Path(line);
                fill.lineTo(left + (set.getEntries().get(set.getEntries().size() - 1).getX() - minX) / spanX * (right - left), bottom);
                fill.lineTo(left + (set.getEntries().get(0).getX() - minX) / spanX * (right - left), bottom);
                fill.close();
                mFillPaint.setColor(set.getFillColor());
                mFillPaint.setAlpha(85);
                canvas.drawPath(fill, mFillPaint);
            }
            // No circles or value texts are drawn at the entries, which MPAndroidChart draws by
            // default.
            canvas.drawPath(line, mLinePaint);
        }
    }
}
