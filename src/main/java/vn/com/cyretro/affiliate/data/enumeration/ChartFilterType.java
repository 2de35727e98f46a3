/*
 * Chooses whether a chart shows discount (0) or revenue (1). getType maps any other integer, such
 * as 5, to DISCOUNT.
 */
package vn.com.cyretro.affiliate.data.enumeration;

public enum ChartFilterType {
    DISCOUNT(0),
    REVENUE(1);

    int value;

    ChartFilterType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


    public static ChartFilterType getType(int value) {
        switch (value) {
            case 0:
                return DISCOUNT;
            case 1:
                return REVENUE;
        }
        return DISCOUNT;
    }
}
