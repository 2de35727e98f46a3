/*
 * Success dialog whose text depends on one flag: newInstance stores it in the arguments under
 * KEY_BUNDLE_EDIT, and setUp reads it back to pick the update or the send message.
 */
package vn.com.cyretro.affiliate.ui.customerinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.ui.base.BaseDialogFragment;
import vn.com.cyretro.affiliate.util.CommonUtils;

/**
 * Dialog báo gửi / cập nhật thông tin khách hàng thành công. Màn gọi tự đóng nó sau 1 giây.
 */
public class CustomerResultDialog extends BaseDialogFragment {

    public static CustomerResultDialog newInstance(boolean isEdit) {
        Bundle args = new Bundle();
        // Arguments survive the fragment being recreated, unlike a constructor field.
        args.putBoolean("KEY_BUNDLE_EDIT", isEdit);
        CustomerResultDialog dialog = new CustomerResultDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_customer_result;
    }

    @Override
    public float getWidthRatio() {
        return 0.8f;
    }

    @Override
    protected void setUp(View view) {
        try {
            // Missing arguments count as false, so a dialog not created through newInstance shows
            // the send message.
            boolean isEdit = getArguments() != null && getArguments().getBoolean("KEY_BUNDLE_EDIT");
            ((TextView) view.findViewById(R.id.tvMsg)).setText(isEdit ? R.string.update_customer_success : R.string.send_customer_success);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }
}
