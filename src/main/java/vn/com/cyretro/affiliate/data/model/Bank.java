/*
 * Carries one bank record: identifiers, names in two languages, address, icon, an inactive flag
 * and audit fields. Apart from the two constructor arguments, fields are only read here, and
 * toString turns the record into its display name.
 */
package vn.com.cyretro.affiliate.data.model;

import android.text.TextUtils;

import java.util.Date;

/**
 * Model cho thông tin Bank
 */
public class Bank {
    private String BankID;
    private String BankCode;
    private String BankName;
    private String BankNameEnglish;
    private String Address;
    private String Description;
    private String Icon;
    private boolean Inactive;
    private String CreatedBy;
    private Date CreatedDate;
    private String ModifiedBy;
    private Date ModifiedDate;
    private String EBankCode;

    /**
     * Sets only the ID and name; every other field stays null, or false for Inactive, because this
     * class has no setter for them.
     */
    public Bank(String bankID, String bankName) {
        BankID = bankID;
        BankName = bankName;
    }

    public String getBankID() {
        return BankID;
    }

    public String getBankCode() {
        return BankCode;
    }

    public String getBankName() {
        return BankName;
    }

    public String getBankNameEnglish() {
        return BankNameEnglish;
    }

    public String getAddress() {
        return Address;
    }

    public String getDescription() {
        return Description;
    }

    public String getIcon() {
        return Icon;
    }

    public boolean isInactive() {
        return Inactive;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public Date getCreatedDate() {
        return CreatedDate;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public Date getModifiedDate() {
        return ModifiedDate;
    }

    public String getEBankCode() {
        return EBankCode;
    }

    @Override
    public String toString() {
        // A null or empty BankName yields an empty string instead of null, so display code always
        // gets text it can show.
        return TextUtils.isEmpty(BankName) ? "" : BankName;
    }
}
