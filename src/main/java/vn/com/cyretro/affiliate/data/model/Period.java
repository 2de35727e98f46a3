package vn.com.cyretro.affiliate.data.model;

import vn.com.cyretro.affiliate.data.enumeration.PeriodType;

/**
 * Class chứa loại biến của một bộ loại biểu đồ
 */

public class Period {
    /**
     * Tên loại biểu đồ
     */
    private String name;
    /**
     * Biến loại biểu đồ
     */
    private PeriodType type;

    /**
     * Constructor
     */
    public Period(String name, PeriodType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public PeriodType getType() {
        return type;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Period) {
            //Check name và type
            Period period = (Period) obj;
            // Names compare ignoring case, and types compare by identity. A null name on the other
            // Period throws a NullPointerException, which this method does not catch.
            if (period.getName().equalsIgnoreCase(name) && period.getType() == type) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Returns null when no name was given.
        return name;
    }
}
