/*
 * Records which side created a promotion as code 0 or 1, which Gson writes as that string.
 */
package vn.com.cyretro.affiliate.data.enumeration

import com.google.gson.annotations.SerializedName

enum class PromotionMethod(val value: Int) {
    @SerializedName("0")
    CREATE_FROM_PARTNER(0),

    @SerializedName("1")
    CREATE_FROM_SUMAN(1);

    companion object {
        /**
         * Unknown codes default to CREATE_FROM_SUMAN, the same result as 1.
         */
        fun getType(value: Int): PromotionMethod {
            return when (value) {
                0 -> CREATE_FROM_PARTNER
                1 -> CREATE_FROM_SUMAN
                else -> CREATE_FROM_SUMAN
            }
        }
    }
}
