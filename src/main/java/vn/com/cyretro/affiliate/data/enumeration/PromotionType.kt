/*
 * Classifies a promotion's discount as by amount, by percent or by time, using integer codes 0 to
 * 2 that Gson writes as strings.
 */
package vn.com.cyretro.affiliate.data.enumeration

import com.google.gson.annotations.SerializedName

enum class PromotionType(var value: Int) {
    @SerializedName("0")
    DISCOUNT_BY_AMOUNT(0),

    @SerializedName("1")
    DISCOUNT_BY_PERCENT(1),

    @SerializedName("2")
    DISCOUNT_BY_TIME(2);

    companion object {
        /**
         * Unknown codes fall back to DISCOUNT_BY_AMOUNT, the same result as 0.
         */
        fun getType(value: Int): PromotionType {
            return when (value) {
                0 -> DISCOUNT_BY_AMOUNT
                1 -> DISCOUNT_BY_PERCENT
                2 -> DISCOUNT_BY_TIME
                else -> DISCOUNT_BY_AMOUNT
            }
        }
    }
}
