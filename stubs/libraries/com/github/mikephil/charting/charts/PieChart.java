// Stand-in for MPAndroidChart (not served here), written from the app's calls: a pie chart that draws its slices
// (colours, gaps, values through the data's formatter, icons), the hole with its centre text, and moves a tapped
// slice out. The chart does not turn or fling under the finger.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Lays the pie out in the content area on each draw and keeps its centre and radius, which
 * highlightAt uses to find the tapped slice. Unlike the library, a selected slice is moved out
 * along its middle by the selection shift, where the library draws it enlarged by that shift. Gaps
 * between slices are lines painted in the view's background colour, or white when the background
 * is not a plain colour, rather than being cut out of the slices. Entry labels are never drawn
 * here, while the library draws them by default.
 */
public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues;
    private boolean mDrawHole = true;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    // centre and radius of the last draw
    private float mCx, mCy, mRadius;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Values are shown as their share of the total. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public float getHoleRadius() {
        return mHoleRadius;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    /** Radius of the translucent ring around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadius;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    /** Angle (degrees, clockwise from 3 o'clock) where the first slice starts. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    /** Kept only: the stand-in does not turn under the finger. */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return mRotationEnabled;
    }

    /** Kept only: the stand-in does not fling. */
    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    public float getDragDecelerationFrictionCoef() {
        return mDragDecelerationFrictionCoef;
    }

    /** The app's entries carry no label, so there is no entry label to colour. */
    public void setEntryLabelColor(int color) {
    }

    /** The app's entries carry no label, so there is no entry label to size. */
    public void setEntryLabelTextSize(float size) {
    }

    private float total(PieDataSet set) {
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getValue();
        }
        return total;
    }

    @Override
    protected boolean hasValues() {
        return mData != null && mData.getDataSet() != null && total(mData.getDataSet()) > 0f;
    }

    @Override
    protected void drawChart(Canvas c) {
        PieDataSet set = mData.getDataSet();
        float d = mDensity, total = total(set), shift = set.getSelectionShift() * d;
        RectF area = contentRect(0f);
        mCx = area.centerX();
        mCy = area.centerY();
        mRadius = Math.max(0f, Math.min(area.width(), area.height()) / 2f - shift);
        int background = getBackground() instanceof ColorDrawable ? ((ColorDrawable) getBackground()).getColor() : Color.WHITE;
        float valueRadius = mDrawHole ? mRadius * (1f + mHoleRadius / 100f) / 2f : mRadius * 0.7f;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mData.getValueTextSize() * d);
        mTextPaint.setColor(mData.getValueTextColor());
        // first pass: the slices; second pass: the gaps, values and icons over them
        for (int pass = 0; pass < 2; pass++) {
            float angle = mRotationAngle;
            for (int i = 0; i < set.getEntryCount(); i++) {
                PieEntry e = set.getEntryForIndex(i);
                float sweep = e.getValue() / total * 360f;
                double mid = Math.toRadians(angle + sweep / 2f);
                float out = mHighlight != null && (int) mHighlight.getX() == i ? shift : 0f;
                float cx = mCx + (float) Math.cos(mid) * out, cy = mCy + (float) Math.sin(mid) * out;
                if (pass == 0) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getColor(i));
                    c.drawArc(new RectF(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius), angle, sweep, true, mPaint);
                    angle += sweep;
                    continue;
                }
                if (set.getSliceSpace() > 0f) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(set.getSliceSpace() * d);
                    mPaint.setColor(background);
                    double a = Math.toRadians(angle);
                    c.drawLine(mCx, mCy, mCx + (float) Math.cos(a) * (mRadius + shift), mCy + (float) Math.sin(a) * (mRadius + shift), mPaint);
                }
                float vx = cx + (float) Math.cos(mid) * valueRadius, vy = cy + (float) Math.sin(mid) * valueRadius;
                if (set.isDrawValuesEnabled()) {
                    float value = mUsePercentValues ? e.getValue() / total * 100f : e.getValue();
                    c.drawText(mData.getValueFormatter().getFormattedValue(value), vx, vy, mTextPaint);
                }
                Drawable icon = e.getIcon();
                if (set.isDrawIconsEnabled() && icon != null) {
                    int ix = (int) (vx + set.getIconsOffset().x * d), iy = (int) (vy + set.getIconsOffset().y * d);
                    int w = icon.getIntrinsicWidth() / 2, h = icon.getIntrinsicHeight() / 2;
                    icon.setBounds(ix - w, iy - h, ix + w, iy + h);
                    icon.draw(c);
                }
                angle += sweep;
            }
        }
        if (!mDrawHole) {
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mTransparentCircleColor);
        mPaint.setAlpha(mTransparentCircleAlpha);
        c.drawCircle(mCx, mCy, mRadius * mTransparentCircleRadius / 100f, mPaint);
        mPaint.setColor(mHoleColor);
        c.drawCircle(mCx, mCy, mRadius * mHoleRadius / 100f, mPaint);
        if (mDrawCenterText && mCenterText.length() > 0) {
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(12f * d);
            int width = (int) Math.max(1f, mRadius * mHoleRadius / 100f * 1.6f);
            StaticLayout layout = new StaticLayout(mCenterText, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            c.save();
            c.translate(mCx - width / 2f, mCy - layout.getHeight() / 2f);
            layout.draw(c);
            c.restore();
        }
    }

    /** The slice under the tap. */
    @Override
    protected Highlight highlightAt(float x, float y) {
        if (Math.hypot(x - mCx, y - mCy) > mRadius) {
            return null;
        }
        PieDataSet set = mData.getDataSet();
        float total = total(set);
        float angle = (float) Math.toDegrees(Math.atan2(y - mCy, x - mCx));
        float start = ((angle - mRotationAngle) % 360f + 360f) % 360f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            start -= set.getEntryForIndex(i).getValue() / total * 360f;
            if (start < 0f) {
                return new Highlight(i, set.getEntryForIndex(i).getValue(), 0);
            }
        }
        return null;
    }
}
