package vn.com.cyretro.affiliate.data.enumeration;

import com.google.gson.annotations.SerializedName;

/**
 * enum trạng thái chấp nhận thanh toán
 */
public enum AcceptStatus {
    /**
     * -1: không chấp nhận
     */
    @SerializedName("-1")
    DENY(-1),
    /**
     * 0 : chưa chấp nhận
     */
    @SerializedName("0")
    NOT_ACCEPT_YET(0),
    /**
     *  1:Chấp nhận;
     */
    @SerializedName("1")
    ACCEPT(1),
    /**
     * 2: Không thuộc trạng thái nào
     */
    NONE(2);

    AcceptStatus(int value) {
        this.value = value;
    }

    int value;

    public int getValue() {
        return value;
    }

    /**
     * Decodes the server integer. Code 2 and any unknown value both give NONE.
     */
    public static AcceptStatus getStatus(int value) {
        switch (value) {
            case -1:
                return DENY;
            case 0:
                return NOT_ACCEPT_YET;
            case 1:
                return ACCEPT;
            case 2:
                return NONE;
        }
        return NONE;
    }

}
