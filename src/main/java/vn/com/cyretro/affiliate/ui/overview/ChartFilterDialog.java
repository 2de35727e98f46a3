/*
 * Dialog fragment that supplies the chart filter layout to its base class, reports a width ratio
 * of zero and binds nothing in its setup step.
 */
package vn.com.cyretro.affiliate.ui.overview;

import android.view.View;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.ui.base.BaseDialogFragment;

public class ChartFilterDialog extends BaseDialogFragment {

    public ChartFilterDialog() {
        // Required empty public constructor
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_chart_filter;
    }

    @Override
    public float getWidthRatio() {
        return 0;
    }

    @Override
    public void setUp(View view) {
    }
}
