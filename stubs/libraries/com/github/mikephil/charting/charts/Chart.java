// Stand-in for MPAndroidChart (not served here), written from the app's calls: the base of LineChart and
// PieChart. It keeps the data and settings the app gives and draws them on its canvas; a tap selects the value
// under the finger. Animations are not played: animateX/animateY draw the final chart at once.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart<T> extends View {
    protected T mData;
    protected Highlight mHighlight;
    protected MarkerView mMarker;
    protected final float mDensity;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final RectF mExtraOffsets = new RectF();
    private boolean mTouchEnabled = true;
    private boolean mHighlightPerTapEnabled = true;
    private String mNoDataText = "No chart data available";

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    /** Text shown while there is nothing to draw. */
    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets.set(left, top, right, bottom);
        invalidate();
    }

    /** Selects the first of the given values, or nothing for null. */
    public void highlightValues(Highlight[] highs) {
        mHighlight = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }

    /** The view less its padding, the extra offsets and the given margin (px). */
    protected RectF contentRect(float margin) {
        return new RectF(getPaddingLeft() + mExtraOffsets.left * mDensity + margin,
                getPaddingTop() + mExtraOffsets.top * mDensity + margin,
                getWidth() - getPaddingRight() - mExtraOffsets.right * mDensity - margin,
                getHeight() - getPaddingBottom() - mExtraOffsets.bottom * mDensity - margin);
    }

    protected abstract boolean hasValues();

    protected abstract void drawChart(Canvas canvas);

    /** The value at a tapped point, or null. */
    protected abstract Highlight highlightAt(float x, float y);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasValues()) {
            drawChart(canvas);
        } else if (mNoDataText != null) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(12f * mDensity);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mHighlightPerTapEnabled && hasValues()) {
            Highlight h = highlightAt(event.getX(), event.getY());
            // Tapping the selected value again clears the selection.
            boolean same = h != null && mHighlight != null && h.getX() == mHighlight.getX()
                    && h.getDataSetIndex() == mHighlight.getDataSetIndex();
            mHighlight = same ? null : h;
            invalidate();
            performClick();
        }
        return true;
    }
}
