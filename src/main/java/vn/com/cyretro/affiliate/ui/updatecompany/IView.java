/*
 * Callback contract for the company update screen, adding a success signal to the loading view.
 */
package vn.com.cyretro.affiliate.ui.updatecompany;

import vn.com.cyretro.affiliate.ui.base.MvpViewLoading;

public interface IView extends MvpViewLoading {
    void onUpdateInfoSuccess();
}
