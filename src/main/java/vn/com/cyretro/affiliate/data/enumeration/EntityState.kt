/*
 * Tags an entity's pending change with an integer code, which Gson writes as the matching string.
 */
package vn.com.cyretro.affiliate.data.enumeration

import com.google.gson.annotations.SerializedName

enum class EntityState(val value: Int) {
    @SerializedName("0")
    NONE(0),
    @SerializedName("1")
    ADD(1),
    @SerializedName("2")
    UPDATE(2),
    @SerializedName("3")
    DELETE(3),
    @SerializedName("4")
    DUPLICATE(4);

    companion object {
        /**
         * Unknown codes map to NONE, so a value such as 7 is read as no change.
         */
        fun getType(value: Int): EntityState {
            return when (value) {
                0 -> NONE
                1 -> ADD
                2 -> UPDATE
                3 -> DELETE
                4 -> DUPLICATE
                else -> NONE
            }
        }
    }
}
