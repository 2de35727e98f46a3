// Stand-in for MPAndroidChart (not served here), written from the app's calls: a line chart that draws its data
// sets fitted into the view (axes with labels from their formatters, lines, circles, values) and the marker over
// a tapped point. There is no dragging or zooming: every point is always in view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Each draw finds the value bounds, builds the axis ticks and the content area, then draws the
 * axes, every data set and the tapped highlight; px, py and highlightAt work from the bounds and
 * area of the last draw, so a tap is matched against what is on screen. Unlike the library's
 * LineChart, which formats drawn values with each data set's own value formatter, this stub
 * formats them with a fixed default formatter kept in this chart.
 */
public class LineChart extends Chart<LineData> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDrawGridBackground;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    /**
     * The library reads each data set's value formatter when drawing values; this stub uses this
     * one default for every set, so a formatter set on a data set does not change the drawn
     * values.
     */
    private final ValueFormatter mValueFormatter = new ValueFormatter() {
    };
    // bounds of the drawn values and the content area of the last draw
    private float mMinX, mMaxX, mMinY, mMaxY;
    private RectF mContent = new RectF();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    /** A light grey background behind the plotted area. */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Kept only: the stand-in never drags. */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    /** Kept only: the stand-in never zooms. */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return mScaleEnabled;
    }

    /** The app's only ILineDataSet is LineDataSet. */
    private List<LineDataSet> sets() {
        List<LineDataSet> sets = new ArrayList<>();
        if (mData != null && mData.getDataSets() != null) {
            for (ILineDataSet s : mData.getDataSets()) {
                sets.add((LineDataSet) s);
            }
        }
        return sets;
    }

    @Override
    protected boolean hasValues() {
        for (LineDataSet s : sets()) {
            if (s.getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /** A round step (1, 2 or 5 times a power of ten) near raw. */
    private static float niceStep(float raw) {
        if (raw <= 0f) {
            return 1f;
        }
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / mag;
        return (float) ((n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * mag);
    }

    private float px(float x) {
        return mMaxX == mMinX ? mContent.centerX() : mContent.left + (x - mMinX) / (mMaxX - mMinX) * mContent.width();
    }

    private float py(float y) {
        return mContent.bottom - (y - mMinY) / (mMaxY - mMinY) * mContent.height();
    }

    @Override
    protected void drawChart(Canvas c) {
        List<LineDataSet> sets = sets();
        float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        mMinX = Float.MAX_VALUE;
        mMaxX = -Float.MAX_VALUE;
        for (LineDataSet s : sets) {
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                mMinX = Math.min(mMinX, e.getX());
                mMaxX = Math.max(mMaxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        // y range on round steps, from the fixed minimum if one is set
        float yMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : minY;
        float range = maxY - yMin > 0 ? maxY - yMin : Math.max(Math.abs(maxY), 1f);
        float yStep = Math.max(niceStep(range / 5f), mAxisLeft.getGranularity());
        mMinY = mAxisLeft.isAxisMinCustom() ? yMin : (float) Math.floor(yMin / yStep) * yStep;
        mMaxY = (float) Math.ceil(maxY / yStep) * yStep;
        if (mMaxY <= mMinY) {
            mMaxY = mMinY + yStep;
        }
        List<Float> yTicks = new ArrayList<>();
        for (int i = 0; mMinY + i * yStep <= mMaxY + yStep / 1000f; i++) {
            yTicks.add(mMinY + i * yStep);
        }
        // x labels only at values inside the data, on whole steps of the granularity
        float xStep = Math.max(niceStep((mMaxX - mMinX) / 6f), mXAxis.getGranularity());
        List<Float> xTicks = new ArrayList<>();
        float first = (float) Math.ceil(mMinX / xStep) * xStep;
        for (int i = 0; first + i * xStep <= mMaxX + xStep / 1000f; i++) {
            xTicks.add(first + i * xStep);
        }

        float d = mDensity;
        mTextPaint.setTextSize(10f * d);
        mTextPaint.setColor(Color.BLACK);
        float textH = mTextPaint.getFontSpacing();
        float leftW = axisWidth(mAxisLeft, yTicks), rightW = axisWidth(mAxisRight, yTicks);
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        mContent = contentRect(8f * d);
        mContent.left += leftW;
        mContent.right -= rightW;
        if (xLabels && xBottom) {
            mContent.bottom -= textH + 4f * d;
        } else if (xLabels) {
            mContent.top += textH + 4f * d;
        }
        // keep circles and value texts of the outer points inside the view
        mContent.inset(6f * d, 0f);
        mContent.top += 6f * d;

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            c.drawRect(mContent, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1f * d);
        mPaint.setColor(Color.GRAY);
        drawYAxis(c, mAxisLeft, yTicks, true);
        drawYAxis(c, mAxisRight, yTicks, false);
        if (mXAxis.isEnabled()) {
            float axisY = xBottom ? mContent.bottom : mContent.top;
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (float x : xTicks) {
                if (mXAxis.isDrawGridLinesEnabled()) {
                    c.drawLine(px(x), mContent.top, px(x), mContent.bottom, mPaint);
                }
                if (xLabels) {
                    String label = mXAxis.getValueFormatter().getFormattedValue(x, mXAxis);
                    c.drawText(label, px(x), xBottom ? axisY + 2f * d + textH : axisY - 4f * d, mTextPaint);
                }
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                c.drawLine(mContent.left - 6f * d, axisY, mContent.right + 6f * d, axisY, mPaint);
            }
        }

        for (LineDataSet s : sets) {
            drawDataSet(c, s);
        }
        drawHighlight(c, sets);
    }

    private float axisWidth(YAxis axis, List<Float> ticks) {
        float w = 0f;
        if (axis.isEnabled() && axis.isDrawLabelsEnabled()) {
            for (float y : ticks) {
                w = Math.max(w, mTextPaint.measureText(axis.getValueFormatter().getFormattedValue(y, axis)));
            }
            w += 4f * mDensity;
        }
        return w;
    }

    private void drawYAxis(Canvas c, YAxis axis, List<Float> ticks, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float edge = left ? mContent.left - 6f * mDensity : mContent.right + 6f * mDensity;
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float y : ticks) {
            if (axis.isDrawGridLinesEnabled()) {
                c.drawLine(mContent.left, py(y), mContent.right, py(y), mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                c.drawText(axis.getValueFormatter().getFormattedValue(y, axis),
                        left ? edge - 4f * mDensity : edge + 4f * mDensity, py(y) + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            c.drawLine(edge, mContent.top, edge, mContent.bottom, mPaint);
        }
    }

    private void drawDataSet(Canvas c, LineDataSet s) {
        int n = s.getEntryCount();
        if (n == 0) {
            return;
        }
        float d = mDensity;
        Path path = new Path();
        for (int i = 0; i < n; i++) {
            Entry e = s.getEntryForIndex(i);
            if (i == 0) {
                path.moveTo(px(e.getX()), py(e.getY()));
            } else {
                path.lineTo(px(e.getX()), py(e.getY()));
            }
        }
        if (s.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(px(s.getEntryForIndex(n - 1).getX()), mContent.bottom);
            fill.lineTo(px(s.getEntryForIndex(0).getX()), mContent.bottom);
            fill.close();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(s.getColor());
            mPaint.setAlpha(85);
            c.drawPath(fill, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(s.getColor());
        mPaint.setStrokeWidth(s.getLineWidth() * d);
        c.drawPath(path, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(s.getValueTextSize() * d);
        mTextPaint.setColor(Color.BLACK);
        for (int i = 0; i < n; i++) {
            Entry e = s.getEntryForIndex(i);
            float x = px(e.getX()), y = py(e.getY()), r = s.getCircleRadius() * d;
            if (r > 0f) {
                mPaint.setColor(s.getCircleColor());
                c.drawCircle(x, y, r, mPaint);
                if (s.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    c.drawCircle(x, y, r / 2f, mPaint);
                }
            }
            if (s.isDrawValuesEnabled()) {
                c.drawText(mValueFormatter.getFormattedValue(e.getY()), x, y - r - 3f * d, mTextPaint);
            }
        }
    }

    private void drawHighlight(Canvas c, List<LineDataSet> sets) {
        if (mHighlight == null || mHighlight.getDataSetIndex() >= sets.size()) {
            return;
        }
        LineDataSet s = sets.get(mHighlight.getDataSetIndex());
        for (int i = 0; i < s.getEntryCount(); i++) {
            Entry e = s.getEntryForIndex(i);
            if (e.getX() != mHighlight.getX()) {
                continue;
            }
            float x = px(e.getX()), y = py(e.getY());
            if (s.isDrawHighlightIndicatorsEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(1f * mDensity);
                mPaint.setColor(Color.rgb(255, 187, 115));
                // Only the vertical line is drawn here, always in the library's default highlight
                // colour; the library also draws a horizontal line through the point by default
                // and uses the data set's highlight colour.
                c.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            if (mMarker != null) {
                mMarker.refreshContent(e, mHighlight);
                mMarker.draw(c, x, y);
            }
            return;
        }
    }

    /** The point nearest to the tap along x. */
    @Override
    protected Highlight highlightAt(float x, float y) {
        Highlight best = null;
        float bestDist = Float.MAX_VALUE;
        List<LineDataSet> sets = sets();
        for (int si = 0; si < sets.size(); si++) {
            LineDataSet s = sets.get(si);
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                // Only the horizontal pixel distance counts, and on an exact tie the earlier data
                // set keeps the highlight; the library also weighs the vertical distance when
                // several data sets have a point at the same x.
                float dist = Math.abs(px(e.getX()) - x);
                if (dist < bestDist) {
                    bestDist = dist;
                    best = new Highlight(e.getX(), e.getY(), si);
                }
            }
        }
        return best;
    }
}
