package vn.com.cyretro.affiliate.data.enumeration;

import com.google.gson.annotations.SerializedName;

/**
 * enum loại thông tin
 */
public enum InfoType {
    /**
     *  1:Thông tin Liên hệ
     */
    @SerializedName("1")
    CONTACT_INFO(1),
    /**
     *  2:Thông tin ngân hàng
     */
    @SerializedName("2")
    BANK_INFO(2),
    /**
     * 3: Thông tin định danh
     */
    @SerializedName("3")
    IDENTITY_INFO(3),
    /**
     * 4: Thông tin đơn vị
     */
    @SerializedName("4")
    ORGANIZATION_UNIT_INFO(4);

    InfoType(int value) {
        this.value = value;
    }

    private int value;

    /**
     * Codes start at 1. Zero and unknown values map to CONTACT_INFO.
     */
    public static InfoType getStatus(int value) {
        switch (value) {
            case 1:
                return CONTACT_INFO;
            case 2:
                return BANK_INFO;
            case 3:
                return IDENTITY_INFO;
            case 4:
                return ORGANIZATION_UNIT_INFO;
        }
        return CONTACT_INFO;
    }

    public int getValue() {
        return value;
    }


}
