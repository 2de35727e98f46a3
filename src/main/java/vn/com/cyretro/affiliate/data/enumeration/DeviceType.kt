/*
 * Maps device platforms to integer codes, which Gson writes as the code strings "0" and "1".
 */
package vn.com.cyretro.affiliate.data.enumeration

import com.google.gson.annotations.SerializedName

enum class DeviceType(value: Int) {
    @SerializedName("0")
    IOS(0),

    @SerializedName("1")
    ANDROID(1);

    var value: Int = value
        internal set

    companion object {
        /**
         * Any value other than 0 or 1 falls back to IOS.
         */
        fun getDeviceType(value: Int): DeviceType {
            when (value) {
                0 -> return IOS
                1 -> return ANDROID
            }
            return IOS
        }
    }
}
