/*
 * Adds to the overview view the callbacks for the per-employee revenue list and for the revenue
 * chart's period and year label.
 */
package vn.com.cyretro.affiliate.ui.poverview;

import java.util.List;

import vn.com.cyretro.affiliate.data.model.RevenueEmployee;
import vn.com.cyretro.affiliate.ui.overview.OverviewContract;

public interface IView extends OverviewContract.IView {
    void onLoadRevenueDone(List<RevenueEmployee> data);

    void setRevenueLabel(String period, String year);
}
