/*
 * Read-only pair of a month label and that month's total discount amount.
 */
package vn.com.cyretro.affiliate.data.model;

/**
 * Thống kê/Thống kê Chi tiết/
 */
public class Statistic {
    private String NameMonth;
    private double TotalDiscountAmount;

    public String getNameMonth() {
        return NameMonth;
    }

    public double getTotalDiscountAmount() {
        return TotalDiscountAmount;
    }
}
