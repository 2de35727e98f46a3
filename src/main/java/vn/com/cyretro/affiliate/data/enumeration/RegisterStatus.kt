/*
 * Tracks an affiliator's registration progress as step codes 0 to 4, then 9 and 10; with no
 * SerializedName, Gson uses the constant names.
 */
package vn.com.cyretro.affiliate.data.enumeration

enum class RegisterStatus(val value: Int) {
    NEW(0),
    CONTACT_INFO_DONE(1),
    BANK_INFO_DONE(2),
    IDENTITY_INFO_DONE(3),
    ORGANIZATION_UNIT_INFO_DONE(4),
    OLD(9),
    FINISHED(10);

    companion object {
        fun getType(value: Int): RegisterStatus {
            // Unknown codes, including the unused 5 to 8, map to OLD.
            return when (value) {
                0 -> NEW
                1 -> CONTACT_INFO_DONE
                2 -> BANK_INFO_DONE
                3 -> IDENTITY_INFO_DONE
                4 -> ORGANIZATION_UNIT_INFO_DONE
                9 -> OLD
                10 -> FINISHED
                else -> OLD
            }
        }
    }
}
