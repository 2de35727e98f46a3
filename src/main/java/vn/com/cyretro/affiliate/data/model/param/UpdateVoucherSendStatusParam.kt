/*
 * Bundles a promotion and affiliator ID with a voucher's new send status.
 */
package vn.com.cyretro.affiliate.data.model.param

import vn.com.cyretro.affiliate.data.enumeration.SendStatus

data class UpdateVoucherSendStatusParam(
    val PromotionID: String,
    val AffiliatorID: String,
    val SendStatus: SendStatus
)
