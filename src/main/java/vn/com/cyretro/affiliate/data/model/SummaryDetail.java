/*
 * Read-only detail row of a summary for one affiliator, adding to BaseItem the keys linking it to
 * its summary and affiliator, contact and bank details, order and discount totals, a DiscountTNCN
 * amount, the real discount, an acceptance date and status. A parallel set of renewal fields
 * carries the same kinds of totals for renewals, plus an accumulated discount amount. It has
 * getters only and no constructor or setters.
 */
package vn.com.cyretro.affiliate.data.model;

import java.util.Date;

import vn.com.cyretro.affiliate.data.enumeration.AcceptStatus;

public class SummaryDetail extends BaseItem {
    private String SummaryDetailID;
    private String SummaryID;
    private String AffiliatorID;
    private int CustomerNumber;
    private double TotalOrderAmount;
    private double TotalDiscountAmount;
    private Date AcceptDate;
    private String Email;
    private String Mobile;
    private String FullName;
    private String OrganizationUnit;
    private String AffiliatorCode;
    private String BankName;
    private String BankAccount;
    /**
     * Held as text, unlike the float rate in SalesAgent, so it must be parsed before any
     * arithmetic.
     */
    private String DiscountRate;
    private double DiscountTNCN;
    private double TotalDiscountReal;
    /**
     * The field carries the same simple name as its enum type, which shapes how the name reads
     * inside this class, as noted at the getter.
     */
    private AcceptStatus AcceptStatus;
    private double TotalOrderAmountRenewal;
    private double TotalDiscountAmountRenewal;

    /**
     * Typed double, while CustomerNumber is an int, so renewal counts can come back with a
     * fractional part.
     */
    private double CustomerNumberRenewal;
    private double TotalDiscountRealRenewal;
    private double DiscountRenewalTNCN;
    /**
     * Stored as a value in its own right; nothing in this class sums it from the other discount
     * fields.
     */
    private double DiscountAmountAccumulated;

    public double getDiscountAmountAccumulated() {
        return DiscountAmountAccumulated;
    }

    public double getDiscountRenewalTNCN() {
        return DiscountRenewalTNCN;
    }

    public double getTotalDiscountRealRenewal() {
        return TotalDiscountRealRenewal;
    }

    public double getCustomerNumberRenewal() {
        return CustomerNumberRenewal;
    }

    public double getTotalOrderAmountRenewal() {
        return TotalOrderAmountRenewal;
    }

    public double getTotalDiscountAmountRenewal() {
        return TotalDiscountAmountRenewal;
    }

    public String getSummaryDetailID() {
        return SummaryDetailID;
    }

    public String getSummaryID() {
        return SummaryID;
    }

    public String getAffiliatorID() {
        return AffiliatorID;
    }

    public int getCustomerNumber() {
        return CustomerNumber;
    }

    public double getTotalOrderAmount() {
        return TotalOrderAmount;
    }

    public double getTotalDiscountAmount() {
        return TotalDiscountAmount;
    }

    public Date getAcceptDate() {
        return AcceptDate;
    }

    public String getEmail() {
        return Email;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getFullName() {
        return FullName;
    }

    public String getOrganizationUnit() {
        return OrganizationUnit;
    }

    public String getAffiliatorCode() {
        return AffiliatorCode;
    }

    public String getBankName() {
        return BankName;
    }

    public String getBankAccount() {
        return BankAccount;
    }

    public String getDiscountRate() {
        return DiscountRate;
    }

    public double getDiscountTNCN() {
        return DiscountTNCN;
    }

    public double getTotalDiscountReal() {
        return TotalDiscountReal;
    }

    /**
     * The enum is written fully qualified because the field shares its simple name; in expressions
     * such as AcceptStatus.SOMETHING inside this class, the simple name would resolve to the
     * field, not the enum type.
     */
    public vn.com.cyretro.affiliate.data.enumeration.AcceptStatus getAcceptStatus() {
        return AcceptStatus;
    }
}
