/*
 * Shows a small focusable popup that asks whether to pick a suggested employee, with avatar, name
 * and phone views bound from its layout. Yes is passed to the caller through OnEvent, No closes
 * the popup, and a touch on the popup body outside the buttons also closes it.
 */
package vn.com.cyretro.affiliate.ui.suggestemployee;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.ViewUtils;
import vn.com.cyretro.affiliate.widget.CircleImageView;

public class SuggestEmployeePopup extends PopupWindow implements View.OnClickListener, View.OnTouchListener {
    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.tvPhone)
    TextView tvPhone;

    /**
     * The popup is passed to the callback so the caller can fill or dismiss it. A Yes click does
     * not dismiss the popup by itself.
     */
    public interface OnEvent {
        void onBtnYesClick(SuggestEmployeePopup dialog);
    }

    private OnEvent mEvent;

    public SuggestEmployeePopup(Context context, OnEvent event) {
        // Inflated with a null parent and wrap-content size. The last argument makes the popup
        // focusable so it takes input while shown.
        super(LayoutInflater.from(context).inflate(R.layout.popup_suggest_employee, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Binding must follow inflation, since it looks the views up inside getContentView().
        ButterKnife.bind(this, getContentView());

        // Sự kiện click
        getContentView().findViewById(R.id.btnYes).setOnClickListener(this);
        getContentView().findViewById(R.id.btnNo).setOnClickListener(this);
        getContentView().setOnTouchListener(this);
        // Android 5 trở lên thì mới có đổ bóng cho popup
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation takes pixels, so the shadow depth depends on screen density.
            setElevation(20);
        }

        setAnimationStyle(R.style.animation_popup);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_popup));

        mEvent = event;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            dismiss();
            return true;
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        try {
            ViewUtils.enableViewClick(view);
            switch (view.getId()) {
                case R.id.btnNo:
                    dismiss();
                    break;
                case R.id.btnYes:
                    // A null listener is allowed: Yes then does nothing.
                    if (mEvent != null) {
                        mEvent.onBtnYesClick(this);
                    }
                    break;
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }
}
