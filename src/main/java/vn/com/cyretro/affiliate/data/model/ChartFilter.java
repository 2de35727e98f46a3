package vn.com.cyretro.affiliate.data.model;

import vn.com.cyretro.affiliate.util.CommonUtils;

/**
 * Class chứa biến của một bộ loại biểu đồ
 */

public class ChartFilter {
    /**
     * Biến kiểu biểu đồ: Năm <br>
     * Qúy 1 <br>
     * Qúy 2 <br>
     */
    private Period period;
    /**
     * Năm của biểu đồ
     */
    private String year;

    /**
     * Constructor
     */
    public ChartFilter(String year, Period period) {
        this.year = year;
        this.period = period;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public Period getPeriod() {
        return period;
    }

    public String getName() {
        // Gives an empty string, not null, when no period is set.
        return period != null ? period.getName() : "";
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    @Override
    public boolean equals(Object obj) {
        try {
            // Equal when the years match ignoring case and the periods are equal. A null year or
            // period on the other filter throws inside the try, is reported, and yields false.
            if (obj instanceof ChartFilter && ((ChartFilter) obj).getYear().equalsIgnoreCase(year) && ((ChartFilter) obj).getPeriod().equals(period)) {
                return true;
            } else return false;
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return false;
    }
}
