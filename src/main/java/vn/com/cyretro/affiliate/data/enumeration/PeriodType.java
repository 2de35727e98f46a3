/*
 * Codes payment periods in one numeric range. Codes 1 to 4 are quarters, 5 and 6 are the first and
 * last half of the year, and 7 to 18 are months, so month m has code m + 6 (July, month 7, is 13).
 * The same numbers serve as the Gson names and as the inputs of getValue(int).
 */
package vn.com.cyretro.affiliate.data.enumeration;

import com.google.gson.annotations.SerializedName;

//enum kỳ thanh toán
public enum PeriodType {
    /**
     * Quý 1
     */
    @SerializedName("1")
    QUARTER1(1),
    /**
     * Quý 2
     */
    @SerializedName("2")
    QUARTER2(2),
    /**
     * Quý 3
     */
    @SerializedName("3")
    QUARTER3(3),
    /**
     * Quý 4
     */
    @SerializedName("4")
    QUARTER4(4),
    /**
     * 6 tháng đầu năm
     */
    @SerializedName("5")
    SIX_MONTH_BEGIN(5),
    /**
     * 6 tháng cuối năm
     */
    @SerializedName("6")
    SIX_MONTH_LAST(6),
    /**
     * Tháng 1
     */
    @SerializedName("7")
    JAN(7),
    /**
     * tháng 2
     */
    @SerializedName("8")
    FEB(8),
    /**
     * tháng 3
     */
    @SerializedName("9")
    MAR(9),
    /**
     * tháng 4
     */
    @SerializedName("10")
    APR(10),
    /**
     * Tháng 5
     */
    @SerializedName("11")
    MAY(11),
    /**
     * Tháng 6
     */
    @SerializedName("12")
    JUN(12),
    /**
     * Tháng 7
     */
    @SerializedName("13")
    JUL(13),
    /**
     * Tháng 8
     */
    @SerializedName("14")
    AUG(14),
    /**
     * Tháng 9
     */
    @SerializedName("15")
    SEP(15),
    /**
     * Tháng 10
     */
    @SerializedName("16")
    OCT(16),
    /**
     * Tháng 11
     */
    @SerializedName("17")
    NOV(17),
    /**
     * Tháng 12
     */
    @SerializedName("18")
    DEC(18);

    /**
     * The code given to each constant; it equals that constant's SerializedName.
     */
    private int value;

    PeriodType(int value) {
        this.value = value;
    }

    /**
     * Looks up a period by its code. Any code outside 1 to 18, such as 0 or 19, yields QUARTER1
     * instead of failing.
     */
    public static PeriodType getValue(int type) {
        switch (type) {
            case 1:
                return QUARTER1;
            case 2:
                return QUARTER2;
            case 3:
                return QUARTER3;
            case 4:
                return QUARTER4;
            case 5:
                return SIX_MONTH_BEGIN;
            case 6:
                return SIX_MONTH_LAST;
            case 7:
                return JAN;
            case 8:
                return FEB;
            case 9:
                return MAR;
            case 10:
                return APR;
            case 11:
                return MAY;
            case 12:
                return JUN;
            case 13:
                return JUL;
            case 14:
                return AUG;
            case 15:
                return SEP;
            case 16:
                return OCT;
            case 17:
                return NOV;
            case 18:
                return DEC;
        }
        return QUARTER1;
    }

    /**
     * Returns the code, reversing getValue(int) for codes 1 to 18. The two methods share a name
     * and differ only in their parameter.
     */
    public int getValue() {
        return value;
    }
}
