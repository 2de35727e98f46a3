package vn.com.cyretro.affiliate.ui.voucher

import vn.com.cyretro.affiliate.data.enumeration.VoucherStatus
import vn.com.cyretro.affiliate.ui.voucher.base.BaseVoucherView

/**
 * Screen contract for the voucher list: filter setup, per-status chip counts and the empty state.
 */
interface IView : BaseVoucherView {
    /**
     * init filter for voucher
     */
    fun initFilters()

    /**
     * Update count by status
     */
    fun setStatusCount(status: VoucherStatus, count: Int)

    /**
     * show/ hide empty view
     */
    fun showEmptyView(isShow: Boolean = true)
}
