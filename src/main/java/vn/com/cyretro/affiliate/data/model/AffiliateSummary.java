/*
 * Holds one read-only payment summary for a month and year, with total amount, payment status and
 * audit fields, all filled from outside since only getters exist; toString builds the label shown
 * for the period from a localized string template.
 */
package vn.com.cyretro.affiliate.data.model;

import java.util.Date;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.app.MISAPartnerApplication;
import vn.com.cyretro.affiliate.util.CommonUtils;

public class AffiliateSummary extends BaseItem {
    private String SummaryID;
    private String SummaryName;
    private int Month;
    private int Year;
    double TotalAmount;
    private int PaymentStatus;
    private Date CreatedDate;
    private String CreatedBy;
    private Date ModifiedDate;
    private String ModifiedBy;

    public String getSummaryID() {
        return SummaryID;
    }

    public String getSummaryName() {
        return SummaryName;
    }

    public int getMonth() {
        return Month;
    }

    public int getYear() {
        return Year;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public int getPaymentStatus() {
        return PaymentStatus;
    }

    public Date getCreatedDate() {
        return CreatedDate;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public Date getModifiedDate() {
        return ModifiedDate;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    @Override
    public String toString() {
        // Month and Year fill the template's placeholders in that order. If the application
        // context or the resource lookup throws, the exception goes to handleException and the
        // plain fallback below is used, so Month 3 gives "3 - " followed by the year.
        try {
            return MISAPartnerApplication.getContext().getString(R.string.title_discount_period_selection, Month, Year);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return Month + " - " + Year;
    }
}
