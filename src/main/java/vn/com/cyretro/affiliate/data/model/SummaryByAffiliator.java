/*
 * Read-only per-affiliator summary that adds to BaseItem the debt amounts, customer counts by
 * purchase state, planned, accepted and unaccepted discount totals, an entity state and a
 * DiscountTNCN amount. It has getters only and no constructor or setters.
 */
package vn.com.cyretro.affiliate.data.model;

public class SummaryByAffiliator extends BaseItem {

    private double TotalDiscountDebtAmount;
    /**
     * The total, previous-month and this-month debt amounts are separate stored values; nothing
     * here derives one from the others.
     */
    private double PreMonthDebtAmount;
    private double ThisMonthDebtAmount;
    private int TotalCustomer;
    /**
     * The purchased, purchasing and not-purchased counts are stored independently and are not
     * checked to add up to TotalCustomer.
     */
    private int CustomerPurchasedNumber;
    private int CustomerPurchasingNumber;
    private int CustomerNotPurchaseNumber;
    private double TotalPlanningAmount;
    private double TotalAmountAccepted;
    private double TotalDiscountAmount;
    /**
     * Accepted and not-accepted discount amounts are held separately; TotalDiscountAmount is not
     * computed from them here.
     */
    private double TotalDiscountAmountNotAccepted;
    /**
     * Kept as a raw int; this class maps it to no enum or named constant.
     */
    private int MISAEntityState;
    private double DiscountTNCN;

    public double getTotalDiscountDebtAmount() {
        return TotalDiscountDebtAmount;
    }

    public double getPreMonthDebtAmount() {
        return PreMonthDebtAmount;
    }

    public double getThisMonthDebtAmount() {
        return ThisMonthDebtAmount;
    }

    public int getTotalCustomer() {
        return TotalCustomer;
    }

    public int getCustomerPurchasedNumber() {
        return CustomerPurchasedNumber;
    }

    public int getCustomerPurchasingNumber() {
        return CustomerPurchasingNumber;
    }

    public int getCustomerNotPurchaseNumber() {
        return CustomerNotPurchaseNumber;
    }

    public double getTotalPlanningAmount() {
        return TotalPlanningAmount;
    }

    public double getTotalAmountAccepted() {
        return TotalAmountAccepted;
    }

    public double getTotalDiscountAmount() {
        return TotalDiscountAmount;
    }

    public double getTotalDiscountAmountNotAccepted() {
        return TotalDiscountAmountNotAccepted;
    }

    public int getMISAEntityState() {
        return MISAEntityState;
    }

    public double getDiscountTNCN() {
        return DiscountTNCN;
    }
}
