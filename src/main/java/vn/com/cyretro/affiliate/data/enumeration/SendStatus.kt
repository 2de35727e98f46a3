/*
 * Marks whether an item was sent as code 0 or 1, which Gson writes as that string.
 */
package vn.com.cyretro.affiliate.data.enumeration

import com.google.gson.annotations.SerializedName

enum class SendStatus(var value: Int) {
    @SerializedName("0")
    NOT_SEND(0),

    @SerializedName("1")
    SENT(1);

    companion object {
        /**
         * Anything but 1 yields NOT_SEND.
         */
        fun getType(value: Int): SendStatus {
            return when (value) {
                0 -> NOT_SEND
                1 -> SENT
                else -> NOT_SEND
            }
        }
    }
}
