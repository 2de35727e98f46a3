package vn.com.cyretro.affiliate.data.enumeration;

/**
 * enum loại cuộc trò chuyện
 */
public enum ConversationType {
    /**
     * 0: các cuộc trò chuyện của tôi
     */
    MINE(0),
    /**
     * 1: tôi là người hỗ trợ
     */
    SUPPORTER(1),
    /**
     * 3:Gửi thông tin đến cho đại lý
     */
    SEND_INFO(3);

    ConversationType(int value) {
        this.value = value;
    }

    private int value;

    /**
     * Code 2 is unassigned. It and any other unknown value map to MINE. Returns the constant, not
     * the int.
     */
    public static ConversationType getValue(int type) {
        switch (type) {
            case 0:
                return MINE;
            case 1:
                return SUPPORTER;
            case 3:
                return SEND_INFO;
        }
        return MINE;
    }

    public int getValue() {
        return value;
    }
}
