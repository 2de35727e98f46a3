package vn.com.cyretro.affiliate.ui.customerinfo;

import android.annotation.SuppressLint;
import android.view.View;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.ui.base.BaseDialogFragment;
import vn.com.cyretro.affiliate.util.CacheUtils;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.ViewUtils;

/**
 * Hướng dẫn gửi thông tin khách hàng, hiện trước khi mở màn gửi khách hàng. Bấm "Đã hiểu" thì
 * không hiện lại nữa và mở màn gửi khách hàng qua OnEvent.
 */
@SuppressLint("ValidFragment")
public class GuidelineSendCusInfoDialog extends BaseDialogFragment {

    private OnEvent event;

    public GuidelineSendCusInfoDialog(OnEvent event) {
        this.event = event;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_guideline_send_cus_info;
    }

    @Override
    public float getWidthRatio() {
        return 0.9f;
    }

    @Override
    public boolean getCancellable() {
        return true;
    }

    @Override
    protected void setUp(View view) {
        view.findViewById(R.id.btnUnderstand).setOnClickListener(v -> {
            try {
                ViewUtils.enableViewClick(v);
                CacheUtils.getInstance().putBoolean("CACHED_KEY_SHOW_SEND_CUS_GUIDELINE", false);
                dismiss();
                if (event != null) event.onUnderStandClick();
            } catch (Exception e) {
                CommonUtils.handleException(e);
            }
        });
    }

    public interface OnEvent {
        void onUnderStandClick();
    }
}
