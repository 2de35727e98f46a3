package vn.com.cyretro.affiliate.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Nhận biết thao tác vuốt ngang trên một view
 */
public class SwipeDetector implements View.OnTouchListener {
    /**
     * Quãng đường vuốt tối thiểu (dp)
     */
    private static final float MIN_DISTANCE = 50;
    private float downX;
    private float downY;
    private onSwipeEvent swipeEventListener;

    public SwipeDetector(View view) {
        view.setOnTouchListener(this);
    }

    public SwipeDetector setOnSwipeListener(onSwipeEvent listener) {
        this.swipeEventListener = listener;
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float deltaX = event.getX() - downX;
                if (swipeEventListener != null && Math.abs(deltaX) >= CommonUtils.convertDpToPixel(MIN_DISTANCE)
                        && Math.abs(deltaX) > Math.abs(event.getY() - downY)) {
                    swipeEventListener.onSwipeEventDetected(v, deltaX > 0 ? SwipeTypeEnum.LEFT_TO_RIGHT : SwipeTypeEnum.RIGHT_TO_LEFT);
                    return true;
                }
                break;
        }
        // View vẫn tự xử lý chạm (focus, click); luôn nhận tiếp các sự kiện của cử chỉ
        v.onTouchEvent(event);
        return true;
    }

    public interface onSwipeEvent {
        void onSwipeEventDetected(View v, SwipeTypeEnum swipeType);
    }

    public enum SwipeTypeEnum {
        LEFT_TO_RIGHT, RIGHT_TO_LEFT
    }
}
