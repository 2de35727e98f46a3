/*
 * Codes the account role as 0, 1 or 2 for Gson and for getStatus, and AppSettings compares against
 * these constants for its role checks and labels. getStatus returns AFFILIATE for any unlisted
 * number; for example, 7 gives AFFILIATE.
 */
package vn.com.cyretro.affiliate.data.enumeration;

import com.google.gson.annotations.SerializedName;

public enum AffiliatorType {
    /**
     *  0:là cộng tác viên
     */
    @SerializedName("0")
    AFFILIATE(0),
    /**
     *  1:là đối tác  ADMIN
     */
    @SerializedName("1")
    ADMIN(1),
    /**
     *  2:nhân viên kinh doanh
     */
    @SerializedName("2")
    EMPLOYEE(2);

    AffiliatorType(int value) {
        this.value = value;
    }
    int value;

    public int getValue() {
        return value;
    }

    public static AffiliatorType getStatus(int value) {
        switch (value) {
            case 0:
                return AFFILIATE;
            case 1:
                return ADMIN;
            case 2:
                return EMPLOYEE;

        }
        return AFFILIATE;
    }
}
