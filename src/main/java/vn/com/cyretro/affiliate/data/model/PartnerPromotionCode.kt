package vn.com.cyretro.affiliate.data.model

class PartnerPromotionCode(var PromotionProject: String, var PartnerLimitNumberOfVoucher: Int) :
    BaseItem() {
    /**
     * The text form is the project name alone and leaves out the voucher limit.
     */
    override fun toString(): String {
        return PromotionProject
    }
}
