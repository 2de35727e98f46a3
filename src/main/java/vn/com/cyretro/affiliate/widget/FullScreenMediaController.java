/*
 * Extends the platform media controller with a share button placed at its top-right corner, which
 * runs the click listener given at construction.
 */
package vn.com.cyretro.affiliate.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.util.CommonUtils;

public class FullScreenMediaController extends MediaController {
    private OnClickListener onShareClickListener;
    private ImageButton ibShare;

    public FullScreenMediaController(Context context, OnClickListener onShareClickListener) {
        super(context);
        this.onShareClickListener = onShareClickListener;
    }

    /**
     * Adds the share button after the superclass has set up its own controls, so it is drawn over
     * them; each call creates and adds a fresh button, and ibShare holds the latest one.
     */
    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        ibShare = new ImageButton(super.getContext());
        ibShare.setBackgroundColor(Color.TRANSPARENT);
        // A 32 dp square; with only RIGHT gravity set, the frame keeps it at the top, 16 dp in
        // from the right and top edges.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                (int) CommonUtils.convertDpToPixel(32),
                (int) CommonUtils.convertDpToPixel(32));
        frameParams.gravity = Gravity.RIGHT;
        frameParams.rightMargin =(int) CommonUtils.convertDpToPixel(16);
        frameParams.topMargin = (int) CommonUtils.convertDpToPixel(16);

        addView(ibShare, frameParams);
        ibShare.setImageResource(R.drawable.ic_share_white);
        ibShare.setOnClickListener(onShareClickListener);
    }
}
