/*
 * View callback the presenter invokes after an affiliator update succeeds.
 */
package vn.com.cyretro.affiliate.ui.updateallpersonalinfo

import vn.com.cyretro.affiliate.ui.base.MvpViewLoading

interface UpdateAllInfoView : MvpViewLoading {
    fun onUpdateInfoSuccess()
}
