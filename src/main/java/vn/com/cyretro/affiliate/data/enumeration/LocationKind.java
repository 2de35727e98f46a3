/*
 * Ranks administrative areas from nation (0) through province and district to village (3). These
 * codes are both the Gson names and the inputs of getStatus. getStatus returns NATION for any
 * number outside 0 to 3, such as -1 or 4.
 */
package vn.com.cyretro.affiliate.data.enumeration;

import com.google.gson.annotations.SerializedName;

public enum LocationKind {
    /**
     *  0:quốc gia
     */
    @SerializedName("0")
    NATION(0),
    /**
     *  1:Tỉnh thành phố
     */
    @SerializedName("1")
    PROVINCE(1),
    /**
     *  2:Quận huyện
     */
    @SerializedName("2")
    DISTRICT(2),
    /**
     *  3: xã
     */
    @SerializedName("3")
    VILLAGE(3);

    LocationKind(int value) {
        this.value = value;
    }

    int value;

    public int getValue() {
        return value;
    }

    public static LocationKind getStatus(int value) {
        switch (value) {
            case 0:
                return NATION;
            case 1:
                return PROVINCE;
            case 2:
                return DISTRICT;
            case 3:
                return VILLAGE;

        }
        return NATION;
    }

}
