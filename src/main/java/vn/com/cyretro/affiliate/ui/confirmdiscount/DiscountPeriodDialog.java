/*
 * Shows a dialog with a list of commission periods, checks the row of the currently chosen period,
 * and reports each tapped period to the listener. Tapping a row does not dismiss the dialog: the
 * listener receives the dialog so that it can close it. The cancel button only dismisses.
 */
package vn.com.cyretro.affiliate.ui.confirmdiscount;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.model.AffiliateSummary;
import vn.com.cyretro.affiliate.ui.base.BaseDialogFragment;
import vn.com.cyretro.affiliate.util.CommonUtils;

@SuppressLint("ValidFragment")
public class DiscountPeriodDialog extends BaseDialogFragment {
    @BindView(R.id.lvPeriod)
    ListView lvPeriod;
    private final List<AffiliateSummary> periods;
    private final AffiliateSummary periodSelected;
    private OnEvent mListener;

    /**
     * When no period is chosen yet, the first period becomes the default, so periods must hold at
     * least one item in that case or get(0) throws.
     */
    public DiscountPeriodDialog(List<AffiliateSummary> periods, AffiliateSummary periodSelected, OnEvent listener) {
        // Set kì mặc định nếu chưa lụa chọn kì
        if (periodSelected == null) {
            this.periodSelected = periods.get(0);
        } else {
            this.periodSelected = periodSelected;
        }
        this.periods = periods;
        this.mListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_discount_period;
    }

    @Override
    public float getWidthRatio() {
        return 0.8f;
    }

    @Override
    public void setUp(View view) {
        // ArrayAdapter labels each row with the AffiliateSummary's toString().
        lvPeriod.setAdapter(new ArrayAdapter<>(getContext(), R.layout.item_single_choice, periods));
        lvPeriod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    mListener.onPeriodSelected(DiscountPeriodDialog.this, periods.get(position));
                } catch (Exception e) {
                    CommonUtils.handleException(e);
                }
            }
        });
        // select kì
        if (periodSelected != null) {
            // Rows are matched by summary id, ignoring case, rather than by object reference, so a
            // period object from an earlier load still checks its equal entry in this list.
            for (int i = 0; i < periods.size(); i++) {
                if (periods.get(i).getSummaryID().equalsIgnoreCase(periodSelected.getSummaryID())) {
                    lvPeriod.setItemChecked(i, true);
                }
            }
        }
    }

    @OnClick(R.id.btnCancel)
    public void onBtnCancelClicked() {
        try {
            // The dialog is dismissed only when a listener was given; with a null listener the
            // button does nothing.
            if (mListener != null) {
                dismiss();
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    public interface OnEvent {
        void onPeriodSelected(DiscountPeriodDialog dialog, AffiliateSummary periodSelected);

    }
}
