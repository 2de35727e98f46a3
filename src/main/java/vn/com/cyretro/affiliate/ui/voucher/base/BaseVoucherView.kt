package vn.com.cyretro.affiliate.ui.voucher.base

import vn.com.cyretro.affiliate.data.model.Voucher
import vn.com.cyretro.affiliate.ui.base.MvpViewLoading

/**
 * Callbacks arrive only after the service reports success. onSendVoucherSuccess gets the voucher
 * already marked sent, with the position the caller passed in.
 */
interface BaseVoucherView: MvpViewLoading {

    /**
     * Fill vouchers to voucher list
     */
    fun onGetVouchersDone(vouchers: List<Voucher>)

    /**
     * Update view when delete voucher by calling Service successfully
     * @param voucher The deleted voucher
     * @param position The position of voucher in voucher list
     */
    fun onDeleteVoucherSuccess(voucher: Voucher, position: Int)

    /**
     * Update view when send single voucher by calling Service successfully
     * @param voucher The sent voucher
     * @param position The position of voucher in voucher list
     */
    fun onSendVoucherSuccess(voucher: Voucher, position: Int)
}
