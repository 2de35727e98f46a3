/*
 * Presenter for the employee-info screen; it only hands the view to BasePresenter and adds no
 * behaviour.
 */
package vn.com.cyretro.affiliate.ui.employeeinfo;

import vn.com.cyretro.affiliate.ui.base.BasePresenter;

public class EmployeeInfoPresenter extends BasePresenter<IView> {
    public EmployeeInfoPresenter(IView mvpView) {
        super(mvpView);
    }
}
