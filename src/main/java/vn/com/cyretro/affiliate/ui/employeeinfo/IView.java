/*
 * Contract for the employee-info screen; it adds nothing to MvpViewLoading.
 */
package vn.com.cyretro.affiliate.ui.employeeinfo;

import vn.com.cyretro.affiliate.ui.base.MvpViewLoading;

public interface IView extends MvpViewLoading {

}
