/*
 * Search screen view: the voucher view contract plus a searching state.
 */
package vn.com.cyretro.affiliate.ui.voucher.search

import vn.com.cyretro.affiliate.ui.voucher.base.BaseVoucherView

interface IView : BaseVoucherView {

    fun showSearching()

}
