// Stand-in for SwipeRevealLayout (not served here), written from the app's calls: a row of two children, the
// first (e.g. the delete button) behind, the second (the row itself) on top. A sideways drag slides the top child
// away to reveal the one behind; let go past half and it opens, else it closes. The child behind sits at the
// right edge, or at the left edge when its android:layout_gravity says left/start.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {
    private final int mTouchSlop;
    private float mDownX;
    private float mStartTranslation;
    private boolean mDragging;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View mainView() {
        return getChildAt(getChildCount() - 1);
    }

    private boolean revealsLeft() {
        int gravity = ((LayoutParams) getChildAt(0).getLayoutParams()).gravity;
        return gravity != LayoutParams.UNSPECIFIED_GRAVITY && (Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
    }

    /** Where the top child goes when open: the width of the child behind, away from it. */
    private float openTranslation() {
        if (getChildCount() < 2) {
            return 0f;
        }
        float width = getChildAt(0).getWidth();
        return revealsLeft() ? width : -width;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1 && !revealsLeft()) {
            View behind = getChildAt(0);
            int end = getWidth() - getPaddingRight() - ((LayoutParams) behind.getLayoutParams()).rightMargin;
            behind.offsetLeftAndRight(end - behind.getRight());
        }
    }

    public void close(boolean animation) {
        moveTo(0f, animation);
    }

    public boolean isOpened() {
        return getChildCount() > 1 && mainView().getTranslationX() != 0f;
    }

    private void moveTo(float translation, boolean animation) {
        if (getChildCount() < 2) {
            return;
        }
        View main = mainView();
        main.animate().cancel();
        if (animation) {
            main.animate().translationX(translation).setDuration(200).start();
        } else {
            main.setTranslationX(translation);
        }
    }

    /** Starts a drag once the finger moves sideways past the touch slop. */
    private void track(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mStartTranslation = getChildCount() > 1 ? mainView().getTranslationX() : 0f;
            mDragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging
                && getChildCount() > 1 && Math.abs(event.getX() - mDownX) > mTouchSlop) {
            mDragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        float open = openTranslation();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    float t = mStartTranslation + event.getX() - mDownX;
                    mainView().setTranslationX(Math.max(Math.min(0f, open), Math.min(Math.max(0f, open), t)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    moveTo(Math.abs(mainView().getTranslationX()) > Math.abs(open) / 2f ? open : 0f, true);
                }
                mDragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
