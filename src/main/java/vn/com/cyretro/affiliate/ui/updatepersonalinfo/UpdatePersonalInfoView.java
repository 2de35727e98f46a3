/*
 * Adds a save-success callback to the loading view contract.
 */
package vn.com.cyretro.affiliate.ui.updatepersonalinfo;

import vn.com.cyretro.affiliate.ui.base.MvpViewLoading;

public interface UpdatePersonalInfoView extends MvpViewLoading {


    void onUpdateInfoSuccess();
}
