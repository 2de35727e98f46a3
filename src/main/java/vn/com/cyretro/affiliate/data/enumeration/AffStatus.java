/*
 * Codes an affiliator's activation state as 0, 1 or 2, both as Gson JSON names and as the inputs
 * of getStatus. getStatus returns NOT_ACTIVE_YET for any other number, so an unknown code reads as
 * not yet activated.
 */
package vn.com.cyretro.affiliate.data.enumeration;

import com.google.gson.annotations.SerializedName;

/**
 * enum trạng thái đại lý
 */
public enum AffStatus {
    /**
     *  0:chưa kích hoạt
     */
    @SerializedName("0")
    NOT_ACTIVE_YET(0),
    /**
     *  1:đã kích hoạt
     */
    @SerializedName("1")
    ACTIVATED(1),
    /**
     *  2:không kích hoạt
     */
    @SerializedName("2")
    DEACTIVED(2);

    AffStatus(int value) {
        this.value = value;
    }

    int value;

    public int getValue() {
        return value;
    }

    public static AffStatus getStatus(int value) {
        switch (value) {
            case 0:
                return NOT_ACTIVE_YET;
            case 1:
                return ACTIVATED;
            case 2:
                return DEACTIVED;
        }
        return NOT_ACTIVE_YET;
    }

}
