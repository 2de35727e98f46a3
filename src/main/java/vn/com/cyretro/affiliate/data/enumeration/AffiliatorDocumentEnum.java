package vn.com.cyretro.affiliate.data.enumeration;

/**
 * These ints are compared with AffiliatorDocument.getDocumentType. updateDocument matches
 * CERTIFICATE by ID and the other types by type.
 */
public enum AffiliatorDocumentEnum {
    /**
     * ảnh đại diện
     */
    AVATAR(0),
    /**
     * mặt trước ảnh CMT và hộ chiếu
     */
    IDENTITY_CARD_BEFORE(1),
    /**
     * mặt sau ảnh CMT và hộ chiếu
     */
    IDENTITY_CARD_AFTER(2),
    /**
     * giấy chứng nhận
     */
    CERTIFICATE(3),;

    AffiliatorDocumentEnum(int value) {
        this.value = value;
    }

    int value;

    public int getValue() {
        return value;
    }
}
