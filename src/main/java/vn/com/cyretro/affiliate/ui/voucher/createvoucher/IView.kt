/*
 * Defines what the create-voucher presenter calls back on, beyond the loading and message calls
 * from MvpViewLoading.
 */
package vn.com.cyretro.affiliate.ui.voucher.createvoucher

import vn.com.cyretro.affiliate.data.model.AffiliatorProduct
import vn.com.cyretro.affiliate.data.model.PartnerPromotionCode
import vn.com.cyretro.affiliate.data.model.Voucher
import vn.com.cyretro.affiliate.ui.base.MvpViewLoading

interface IView : MvpViewLoading {
    fun initSpnProducts(products: List<AffiliatorProduct>)
    fun initSpnPromotions(promotion: List<PartnerPromotionCode>)
    /**
     * voucher is null when the voucher was created through createSUMANVoucher.
     */
    fun onCreateVoucherSuccess(voucher: Voucher?)
}
