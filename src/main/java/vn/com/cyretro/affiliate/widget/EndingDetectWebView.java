/*
 * Extends WebView to notify a listener when scrolling reaches within 10 pixels of the bottom of
 * the scaled page content.
 */
package vn.com.cyretro.affiliate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import vn.com.cyretro.affiliate.util.CommonUtils;

public class EndingDetectWebView extends WebView {
    private OnScrollEvent event;

    public EndingDetectWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        try {
            super.onScrollChanged(l, t, oldl, oldt);
            // Scaled page height in pixels, for example content height 1000 at scale 2.0 gives
            // 2000.
            int height = (int) Math.floor(this.getContentHeight() * this.getScale());
            if (event != null) {
                // With height 2000 and a measured height of 800, this fires once scrollY reaches
                // 1190, and again on every later scroll change inside that band.
                if (this.getScrollY() + this.getMeasuredHeight() >= height - 10) {
                    event.onScrollToEnd();
                }
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    public OnScrollEvent getEvent() {
        return event;
    }

    public void setEvent(OnScrollEvent event) {
        this.event = event;
    }

    public interface OnScrollEvent {
        void onScrollToEnd();
    }
}
