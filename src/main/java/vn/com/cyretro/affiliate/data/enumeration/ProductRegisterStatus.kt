/*
 * Holds a product's affiliate registration status as an integer code, with negative codes for not
 * registered yet and stopped.
 */
package vn.com.cyretro.affiliate.data.enumeration

import com.google.gson.annotations.SerializedName

enum class ProductRegisterStatus(val value: Int) {
    @SerializedName("-1")
    NOT_REGISTER_YET(-1),

    @SerializedName("-2")
    STOP_AFFILIATE(-2),

    @SerializedName("1")
    REGISTERED(1),

    @SerializedName("0")
    WAITING_APPROVE(0);

    companion object {
        /**
         * Codes outside -2..1, such as 5, fall back to NOT_REGISTER_YET, the same result as -1.
         */
        fun getType(value: Int): ProductRegisterStatus {
            return when (value) {
                -1 -> NOT_REGISTER_YET
                -2 -> STOP_AFFILIATE
                0 -> WAITING_APPROVE
                1 -> REGISTERED
                else -> NOT_REGISTER_YET
            }
        }
    }
}
