package vn.com.cyretro.affiliate.data.enumeration;

/**
 * Enum loại item respone
 */
public enum ItemType {

    /**
     * Loại là Item
     */
    ITEM(1),
    /**
     * Loại là Item load thêm
     */
    LOADING_MORE(2),
    /**
     * Loại là trạng thái giao dịch
     */
    TRANSACTION_STATUS(3),
    /**
     * Loại là tin nhắn giao dịch
     */
    TRANSACTION_MESSAGE(4),

    /**
     * Loại là trạng thái thông báo
     */
    NOTI_STATUS(5),
    /**
     * Loại là tin nhắn thông báo
     */
    NOTI_MSG(6),

    /**
     * Loại là thông báo chung
     */
    NOTI_ANOUNCEMENT(7),
    /**
     * Loại là đang tải
     */
    LOADING(8),

    /**
     * Loại là không có dữ liệu
     */
    EMPTY_DATA(9),
    /**
     * Loại là lỗi
     */
    ERROR(10),

    /**
     * Loại ngày trong cuộc trò chuyện
     */
    CHAT_DATE_TIME(11),

    /**
     * Tin nhắn của tôi
     */
    CHAT_MINE(12),

    /**
     * Tin nhắn của người khác
     */
    CHAT_OTHER(13),

    /**
     * Loại bắt đầu
     */
    START(14),;

    /**
     * Values run 1 to 14 with no gaps. A new type needs a case in getItemType, or it decodes as
     * ITEM.
     */
    int value;

    ItemType(int value) {
        this.value = value;
    }

    /**
     * Unknown values fall back to ITEM.
     */
    public static ItemType getItemType(int value) {
        switch (value) {
            case 1:
                return ITEM;
            case 2:
                return LOADING_MORE;
            case 3:
                return TRANSACTION_STATUS;
            case 4:
                return TRANSACTION_MESSAGE;
            case 5:
                return NOTI_STATUS;
            case 6:
                return NOTI_MSG;
            case 7:
                return NOTI_ANOUNCEMENT;
            case 8:
                return LOADING;
            case 9:
                return EMPTY_DATA;
            case 10:
                return ERROR;
            case 11:
                return CHAT_DATE_TIME;
            case 12:
                return CHAT_MINE;
            case 13:
                return CHAT_OTHER;
            case 14:
                return START;
        }
        return ITEM;
    }

    public int getValue() {
        return value;
    }
}
