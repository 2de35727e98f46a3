package vn.com.cyretro.affiliate.data.enumeration;

import com.google.gson.annotations.SerializedName;

/**
 * Enum Loại thông báo
 */
public enum NotiType {
    /**
     * Thông báo trạng thái
     */
    @SerializedName("2")
    NOTI_STATUS(2),
    /**
     * Thông báo tin nhắn
     */
    @SerializedName("3")
    NOTI_MSG(3),

    /**
     * Thông báo chung
     */
    @SerializedName("4")
    NOTI_ANNOUCEMENT(4),
    /*
     * Khởi hoạt thành công
     */
    @SerializedName("1")
    NOTI_ACTIVE_SUCCESS(1),
    /*
     * Ngừng kích hoạt
     */
    @SerializedName("0")
    NOTI_INACTIVED(0),
    /*
     * Đã đánh dấu bảng giảm giá
     */
    @SerializedName("5")
    NOTI_MARK_DISCOUNT_TABLE(5),
    /**
     * Thông báo chia sẻ kiến thức
     */
    @SerializedName("6")
    NOTI_SHARE_KNOWLEDGE(6),
    /**
     * Thông báo khi yêu cầu cập nhật thông tin
     */
    @SerializedName("7")
    NOTI_UPDATE_INFO(7),

    /**
     * Thông báo khách hàng đã là khách của người khác
     */
    @SerializedName("-1")
    NOTI_CUSTOMER_EXPIRED(-1);

    /**
     * Declaration order differs from value order, so ordinal() is not the server code. Convert
     * with getValue and getValue(int).
     */
    private int value;

    NotiType(int value) {
        this.value = value;
    }

    /**
     * -1 is a valid code here. Unknown values map to NOTI_MSG, not to the first constant.
     */
    public static NotiType getValue(int type) {
        switch (type) {
            case 0:
                return NOTI_INACTIVED;
            case 1:
                return NOTI_ACTIVE_SUCCESS;
            case 2:
                return NOTI_STATUS;
            case 3:
                return NOTI_MSG;
            case 4:
                return NOTI_ANNOUCEMENT;
            case 5:
                return NOTI_MARK_DISCOUNT_TABLE;
            case 6:
                return NOTI_SHARE_KNOWLEDGE;
            case 7:
                return NOTI_UPDATE_INFO;
            case -1:
                return NOTI_CUSTOMER_EXPIRED;
        }
        return NOTI_MSG;
    }

    public int getValue() {
        return value;
    }
}
