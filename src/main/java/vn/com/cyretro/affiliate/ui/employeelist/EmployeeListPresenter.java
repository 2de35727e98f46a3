/*
 * Fakes employee data, answering every request on a Handler after 1000 ms. For getEmployeeList,
 * offset 0 delivers a one-item list holding AppSettings.getAffiliator(), and any other offset
 * delivers an empty list. searchEmployee shows the searching state and then always delivers null.
 * deleteEmployee shows loading and then reports the same position back.
 */
package vn.com.cyretro.affiliate.ui.employeelist;

import android.os.Handler;

import java.util.ArrayList;

import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.data.model.Affiliator;
import vn.com.cyretro.affiliate.ui.base.BaseLoadMorePresenter;
import vn.com.cyretro.affiliate.util.CommonUtils;

public class EmployeeListPresenter extends BaseLoadMorePresenter<IView> {
    public EmployeeListPresenter(IView mvpView) {
        super(mvpView);
    }

    public void getEmployeeList(int offset) {
        try {
            // Handler() binds to the calling thread's looper, so the call must come from a looper
            // thread, and the callback runs on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // hideLoading is called before every delivery, even though this method never
                    // calls showLoading.
                    getMvpView().hideLoading();
                    if (offset == 0) {
                        ArrayList<Affiliator> list = new ArrayList<>();
                        list.add(AppSettings.getAffiliator());
                        getMvpView().onGetEmployeeDone(list);
                    } else {
                        getMvpView().onGetEmployeeDone(new ArrayList<>());
                    }
                }
            }, 1000);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    public void searchEmployee(String query) {
        try {
            getMvpView().showSearching();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The query is not used, and the result is always null, so the screen ends up
                    // showing its empty-data row.
                    getMvpView().onSearchEmployeeDone(null);
                }
            }, 1000);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    public void deleteEmployee(String employeeCode, int position) {
        getMvpView().showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getMvpView().hideLoading();
                getMvpView().onDeleteEmployeeDone(position);
            }
        }, 1000);
    }
}
