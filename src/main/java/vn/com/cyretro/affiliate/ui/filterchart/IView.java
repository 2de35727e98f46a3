/*
 * Callback the filter presenter uses after saving the filter.
 */
package vn.com.cyretro.affiliate.ui.filterchart;

import vn.com.cyretro.affiliate.ui.base.MvpView;

public interface IView extends MvpView {
    void onSaveFilterDone();
}
