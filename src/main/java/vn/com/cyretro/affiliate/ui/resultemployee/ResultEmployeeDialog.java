/*
 * Shows a confirmation dialog after an employee is added, choosing the message by an admin flag
 * passed in at creation. newInstance puts the flag in the arguments bundle and keeps the listener
 * in a field. setUp reads the flag back and wires the button, which hands the dialog to the
 * listener or dismisses it.
 */
package vn.com.cyretro.affiliate.ui.resultemployee;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.ui.base.BaseDialogFragment;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.ViewUtils;

/**
 * Dialog báo đã thêm nhân viên; nội dung theo quyền quản lý đã chọn. Nút "Đã hiểu" giao dialog
 * cho màn gọi qua OnEvent.
 */
public class ResultEmployeeDialog extends BaseDialogFragment {

    /**
     * The listener lives only in this field, not in the arguments, so a dialog the system
     * re-creates from its arguments has it null and the button just dismisses.
     */
    private OnEvent mEvent;

    public static ResultEmployeeDialog newInstance(boolean isAdmin, OnEvent event) {
        Bundle args = new Bundle();
        args.putBoolean("KEY_BUNDLE_IS_ADMIN", isAdmin);
        ResultEmployeeDialog dialog = new ResultEmployeeDialog();
        dialog.setArguments(args);
        dialog.mEvent = event;
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_result_employee;
    }

    @Override
    public float getWidthRatio() {
        return 0.9f;
    }

    @Override
    protected void setUp(View view) {
        try {
            // Missing arguments and a missing key both read as false, so the employee message is
            // the default.
            boolean isAdmin = getArguments() != null && getArguments().getBoolean("KEY_BUNDLE_IS_ADMIN");
            ((TextView) view.findViewById(R.id.tvMsg)).setText(isAdmin ? R.string.add_manager_success : R.string.add_employee_success);
            view.findViewById(R.id.btnUnderstand).setOnClickListener(v -> {
                try {
                    ViewUtils.enableViewClick(v);
                    // Không có listener thì tự đóng
                    if (mEvent != null) mEvent.onUnderstandBtnClick(this);
                    else dismiss();
                } catch (Exception e) {
                    CommonUtils.handleException(e);
                }
            });
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    public interface OnEvent {
        void onUnderstandBtnClick(ResultEmployeeDialog dialog);
    }
}
