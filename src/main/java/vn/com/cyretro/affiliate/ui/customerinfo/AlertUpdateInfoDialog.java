/*
 * Shows a dialog with an HTML-formatted message and a single update-now button, and reports a
 * width ratio of 0.9 to its base class. The button closes the dialog and then notifies the OnEvent
 * listener given to the constructor, if there is one.
 */
package vn.com.cyretro.affiliate.ui.customerinfo;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.ui.base.BaseDialogFragment;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.ViewUtils;

/**
 * The lint check is silenced because the fragment has a constructor that takes a listener.
 */
@SuppressLint("ValidFragment")
public class AlertUpdateInfoDialog extends BaseDialogFragment {


    @BindView(R.id.tvMsg)
    TextView tvMsg;
    /**
     * Null when the dialog was built with the no-argument constructor. In that case a click only
     * dismisses it.
     */
    private OnEvent event;

    public AlertUpdateInfoDialog(OnEvent event) {
        this.event = event;
    }

    /**
     * The system re-creates the dialog through this constructor; the re-created one has no
     * listener, so its button only closes it.
     */
    public AlertUpdateInfoDialog() {
    }

    @Override
    public void setUp(View view) {
        try {
            // Html.fromHtml turns the markup in the string resource into styled text instead of
            // showing the tags literally.
            tvMsg.setText(Html.fromHtml(getString(R.string.msg_input_full_authorize_and_bank_info)));
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_alert_update_info;
    }


    @Override
    public float getWidthRatio() {
        return 0.9f;
    }

    @OnClick({R.id.btnUpdateNow})
    public void onViewClicked(View view) {
        try {
            // The listener runs after dismiss and receives this dialog as its argument.
            ViewUtils.enableViewClick(view);
            dismiss();
            if (event != null) event.onBtnUpdateNowClick(this);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    public interface OnEvent {
        void onBtnUpdateNowClick(AlertUpdateInfoDialog dialogFragment);

    }

}
