/*
 * Maps voucher states to integer codes in both directions: Gson reads and writes each constant as
 * its quoted digit, getValue returns the code, and getStatus turns a code back into a constant.
 */
package vn.com.cyretro.affiliate.data.enumeration;

import com.google.gson.annotations.SerializedName;

public enum VoucherStatus {

    @SerializedName("0")
    ALL(0),

    @SerializedName("1")
    NOT_SEND_YET(1),

    @SerializedName("2")
    NOT_USE_YET(2),

    @SerializedName("3")
    USED(3),

    @SerializedName("4")
    EXPIRED(4);

    private int value;

    VoucherStatus(int i) {
        this.value = i;
    }

    public static VoucherStatus getStatus(int value) {
        switch (value) {
            case 0:
                return ALL;
            case 1:
                return NOT_SEND_YET;
            case 2:
                return NOT_USE_YET;
            case 3:
                return USED;
            case 4:
                return EXPIRED;
        }
        // Any code outside 0 to 4, such as 7 or -1, falls back to ALL instead of failing.
        return ALL;
    }

    public int getValue() {
        return value;
    }

}
