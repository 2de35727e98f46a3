// Stand-in for ViewPagerIndicator (served only as an apklib of old-support-library sources), written from the
// app's calls: a row of dots, one per page of the ViewPager given to setViewPager, centred, the current page's dot
// filled dark and the others light.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint mPagePaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCurrentPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private float mRadius;

    /**
     * Layout attributes are ignored here; the library's constructor reads them.
     */
    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3f * getResources().getDisplayMetrics().density;
        mPagePaintFill.setColor(0xFFDDDDDD);
        mCurrentPaintFill.setColor(0xFF777777);
    }

    public void setViewPager(ViewPager view) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        // The library throws IllegalStateException for a ViewPager without adapter; this stub
        // accepts it and draws no dots.
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        requestLayout();
        invalidate();
    }

    /** Dot radius in pixels. */
    public void setRadius(float radius) {
        mRadius = radius;
        requestLayout();
        invalidate();
    }

    private int count() {
        return mViewPager != null && mViewPager.getAdapter() != null ? mViewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (getPaddingLeft() + getPaddingRight() + count() * 3f * mRadius) + 1;
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2f * mRadius) + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        float step = 3f * mRadius;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - count * step) / 2f + step / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++, x += step) {
            canvas.drawCircle(x, y, mRadius, i == mViewPager.getCurrentItem() ? mCurrentPaintFill : mPagePaintFill);
        }
    }

    /**
     * Empty here, so the dot jumps on onPageSelected; the library's slides while the page scrolls.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
