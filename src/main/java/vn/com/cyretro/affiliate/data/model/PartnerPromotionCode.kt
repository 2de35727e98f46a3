/*
 * Pairs a promotion project name with the partner's voucher limit, both mapped by Gson.
 */
package vn.com.cyretro.affiliate.data.model

import com.google.gson.annotations.SerializedName

class PartnerPromotionCode(@SerializedName("PromotionProject") var promotionProject: String, @SerializedName("PartnerLimitNumberOfVoucher") var partnerLimitNumberOfVoucher: Int) :
    BaseItem() {
    /**
     * Returns only the project name, so string conversion leaves out the limit.
     */
    override fun toString(): String {
        return promotionProject
    }
}
