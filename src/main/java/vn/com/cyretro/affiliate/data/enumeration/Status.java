/*
 * Purchase status: -1 asks for all records, 0 is not yet bought, 1 is bought and 2 is not bought.
 * These codes serve as both the Gson names and the inputs of getStatus.
 */
package vn.com.cyretro.affiliate.data.enumeration;

import com.google.gson.annotations.SerializedName;

public enum Status {
    /**
     * status = -1 : lấy tất cả.
     */
    @SerializedName("-1")
    ALL(-1),
    /**
     * status = 0: Chưa mua.
     */
    @SerializedName("0")
    NOT_BUY_YET(0),
    /**
     * status = 1: Đã mua.
     */
    @SerializedName("1")
    BUY(1),
    /**
     * status = 2: Không mua.
     */
    @SerializedName("2")
    NOT_BUY(2);

    private int value;

    Status(int value) {
        this.value = value;
    }

    /**
     * Numbers outside -1 to 2 map to NOT_BUY_YET rather than ALL, so an unknown code narrows the
     * result.
     */
    public static Status getStatus(int status) {
        switch (status) {
            case -1:
                return ALL;
            case 0:
                return NOT_BUY_YET;
            case 1:
                return BUY;
            case 2:
                return NOT_BUY;
        }
        return NOT_BUY_YET;
    }

    public int getValue() {
        return value;
    }

}
