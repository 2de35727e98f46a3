/*
 * Callbacks the employee-list presenter uses to hand results to its screen, on top of
 * MvpViewLoading's loading calls.
 */
package vn.com.cyretro.affiliate.ui.employeelist;

import java.util.List;

import vn.com.cyretro.affiliate.data.model.Affiliator;
import vn.com.cyretro.affiliate.ui.base.MvpViewLoading;

public interface IView extends MvpViewLoading {
    void onGetEmployeeDone(List<Affiliator> list);

    void onSearchEmployeeDone(List<Affiliator> list);

    void showSearching();

    void onDeleteEmployeeDone(int position);
}
