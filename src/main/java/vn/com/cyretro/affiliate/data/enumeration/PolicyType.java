/*
 * Separates collaborator (0) and partner (1) policies. These constants carry no Gson names, and
 * getType maps integers, returning COLLABORATOR for any other value.
 */
package vn.com.cyretro.affiliate.data.enumeration;

public enum PolicyType {
    /**
     * Chính sách cộng tác viên
     */
    COLLABORATOR(0),
    /**
     * Chính sách đối tác
     */
    PARTNER(1);
    private int value;

    private PolicyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static PolicyType getType(int policyType) {
        switch (policyType) {
            case 0:
                return COLLABORATOR;
            case 1:
                return PARTNER;

        }
        return COLLABORATOR;
    }
}
