/*
 * Carries a promotion and affiliator ID with whether the voucher was used.
 */
package vn.com.cyretro.affiliate.data.model.param

class UpdateVoucherUseStatusParam(
    val PromotionID: String,
    val AffiliatorID: String,
    val IsUsed: Boolean,
)
