// Stand-in for MPAndroidChart's CombinedChart (com.github.PhilJay:MPAndroidChart, not on Maven Central).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Draws bar and line data on shared axes, in the given draw order: bars from zero up to each
 * value, lines through the points, x labels from the x axis's formatter, optional axis and grid
 * lines and left-axis labels.
 */
public class CombinedChart extends View {
    public enum DrawOrder {
        BAR, LINE
    }

    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawOrder[] mDrawOrder = {DrawOrder.BAR, DrawOrder.LINE};
    private boolean mScaleEnabled = true;
    private CombinedData mData;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) {
            mDrawOrder = order;
        }
    }

    /** Pinch zoom is not offered by this stand-in; the flag is kept for callers. */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setData(CombinedData data) {
        mData = data;
        invalidate();
    }

    public CombinedData getData() {
        return mData;
    }

    private float px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * The stub has no touch handling, so the dragging, pinch zoom and tap highlighting that
     * MPAndroidChart charts offer never happen, and nothing is animated.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, whereas MPAndroidChart draws its no-data text.
        if (mData == null) {
            return;
        }
        float dataMinX = Float.MAX_VALUE;
        float dataMaxX = -Float.MAX_VALUE;
        float dataMaxY = 0;
        float dataMinY = 0;
        BarData barData = mData.getBarData();
        LineData lineData = mData.getLineData();
        for (List<? extends Entry> values : new DataValues(barData, lineData).all) {
            for (Entry e : values) {
                dataMinX = Math.min(dataMinX, e.getX());
                dataMaxX = Math.max(dataMaxX, e.getX());
                dataMaxY = Math.max(dataMaxY, e.getY());
                dataMinY = Math.min(dataMinY, e.getY());
            }
        }
        if (dataMinX > dataMaxX) {
            return;
        }
        float minX = mXAxis.getAxisMinimum(dataMinX - 0.5f);
        float maxX = mXAxis.getAxisMaximum(dataMaxX + 0.5f);
        float minY = mAxisLeft.getAxisMinimum(dataMinY);
        float maxY = mAxisLeft.getAxisMaximum(dataMaxY == dataMinY ? dataMinY + 1 : dataMaxY * 1.1f);

        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mXAxis.getTextSize(),
                getResources().getDisplayMetrics()));
        float labelHeight = mXAxis.isEnabled() ? mTextPaint.getTextSize() + px(6) : 0;
        float left = getPaddingLeft() + px(mAxisLeft.isEnabled() ? 32 : 8);
        float right = getWidth() - getPaddingRight() - px(8);
        float top = getPaddingTop() + px(8) + (mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? labelHeight : 0);
        float bottom = getHeight() - getPaddingBottom() - px(4) - (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? labelHeight : 0);
        if (right <= left || bottom <= top || maxX <= minX || maxY <= minY) {
            return;
        }
        Scale scale = new Scale(minX, maxX, minY, maxY, left, right, top, bottom);

        // Only the x axis and the left axis are drawn. mAxisRight, the legend and the description
        // keep their settings but never appear, whereas MPAndroidChart draws the right axis by
        // default.
        drawAxes(canvas, scale);
        // Only BAR and LINE layers exist here, while MPAndroidChart's CombinedChart also draws
        // bubble, candle and scatter data in its draw order.
        for (DrawOrder order : mDrawOrder) {
            if (order == DrawOrder.BAR && barData != null) {
                drawBars(canvas, scale, barData);
            } else if (order == DrawOrder.LINE && lineData != null) {
                drawLines(canvas, scale, lineData);
            }
        }
    }

    private void drawAxes(Canvas canvas, Scale s) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(px(1));
        mPaint.setColor(Color.LTGRAY);
        int first = (int) Math.ceil(s.minX);
        int last = (int) Math.floor(s.maxX);
        int step = Math.max(1, (last - first + 1 + mXAxis.getLabelCount() - 1) / mXAxis.getLabelCount());
        for (int x = first; x <= last; x += step) {
            float cx = s.x(x);
            if (mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(cx, s.top, cx, s.bottom, mPaint);
            }
            if (mXAxis.isEnabled()) {
                String label = mXAxis.getFormattedLabel(x);
                float width = mTextPaint.measureText(label);
                float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                        ? s.bottom + mTextPaint.getTextSize() + px(2) : s.top - px(4);
                canvas.drawText(label, cx - width / 2, y, mTextPaint);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? s.bottom : s.top;
            canvas.drawLine(s.left, y, s.right, y, mPaint);
        }
        if (mAxisLeft.isEnabled()) {
            int count = mAxisLeft.getLabelCount();
            for (int i = 0; i < count; i++) {
                float value = s.minY + (s.maxY - s.minY) * i / (count - 1);
                float y = s.y(value);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    canvas.drawLine(s.left, y, s.right, y, mPaint);
                }
                String label = mAxisLeft.getFormattedLabel(value);
                canvas.drawText(label, s.left - mTextPaint.measureText(label) - px(4), y + mTextPaint.getTextSize() / 3, mTextPaint);
            }
            if (mAxisLeft.isDrawAxisLineEnabled()) {
                canvas.drawLine(s.left, s.top, s.left, s.bottom, mPaint);
            }
        }
    }

    private void drawBars(Canvas canvas, Scale s, BarData data) {
        mPaint.setStyle(Paint.Style.FILL);
        float half = data.getBarWidth() / 2;
        for (BarDataSet set : data.getDataSets()) {
            List<BarEntry> values = set.getValues();
            for (int i = 0; i < values.size(); i++) {
                BarEntry e = values.get(i);
                mPaint.setColor(set.getColor(i));
                float base = Math.max(s.minY, Math.min(0, s.maxY));
                canvas.drawRect(s.x(e.getX() - half), s.y(Math.max(e.getY(), base)),
                        s.x(e.getX() + half), s.y(Math.min(e.getY(), base)), mPaint);
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, s, e);
                }
            }
        }
    }

    private void drawLines(Canvas canvas, Scale s, LineData data) {
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> values = set.getValues();
            Path path = new Path();
            for (int i = 0; i < values.size(); i++) {
                Entry e = values.get(i);
                if (i == 0) {
                    path.moveTo(s.x(e.getX()), s.y(e.getY()));
                } else {
                    path.lineTo(s.x(e.getX()), s.y(e.getY()));
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(px(2));
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getCircleColor());
            for (Entry e : values) {
                canvas.drawCircle(s.x(e.getX()), s.y(e.getY()), px(4), mPaint);
                if (set.isDrawValuesEnabled()) {
                    drawValue(canvas, s, e);
                }
            }
        }
    }

    private void drawValue(Canvas canvas, Scale s, Entry e) {
        String text = e.getY() == (int) e.getY() ? String.valueOf((int) e.getY()) : String.valueOf(e.getY());
        canvas.drawText(text, s.x(e.getX()) - mTextPaint.measureText(text) / 2, s.y(e.getY()) - px(4), mTextPaint);
    }

    /** Maps data values to pixels inside the content area. */
    private static final class Scale {
        final float minX, maxX, minY, maxY, left, right, top, bottom;

        Scale(float minX, float maxX, float minY, float maxY, float left, float right, float top, float bottom) {
            this.minX = minX;
            this.maxX = maxX;
            this.minY = minY;
            this.maxY = maxY;
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
        }

        float x(float value) {
            return left + (value - minX) / (maxX - minX) * (right - left);
        }

        float y(float value) {
            return bottom - (value - minY) / (maxY - minY) * (bottom - top);
        }
    }

    /** The entry lists of all bar and line sets. */
    private static final class DataValues {
        final java.util.List<List<? extends Entry>> all = new java.util.ArrayList<>();

        DataValues(BarData barData, LineData lineData) {
            if (barData != null) {
                for (BarDataSet set : barData.getDataSets()) {
                    all.add(set.getValues());
                }
            }
            if (lineData != null) {
                for (LineDataSet set : lineData.getDataSets()) {
                    all.add(set.getValues());
                }
            }
        }
    }
}
