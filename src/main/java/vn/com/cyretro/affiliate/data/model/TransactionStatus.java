/*
 * Transaction state entry holding a status, time text, order value, discount amount and percent,
 * tagged with ItemType.TRANSACTION_STATUS by both constructors. The fields have no setters, so
 * only the full constructor fills them.
 */
package vn.com.cyretro.affiliate.data.model;

import vn.com.cyretro.affiliate.data.enumeration.ItemType;
import vn.com.cyretro.affiliate.data.enumeration.Status;

public class TransactionStatus extends BaseItem {

    private Status status;
    private String time;
    private double orderValue;
    private double discountAmount;
    /**
     * Stored as given and not computed from discountAmount and orderValue, so the three can
     * disagree.
     */
    private float percent;

    /**
     * Only the item type is set: status and time stay null and the amounts and percent stay 0, and
     * with no setters they can't be filled in later.
     */
    public TransactionStatus() {
        setItemType(ItemType.TRANSACTION_STATUS);
    }

    public TransactionStatus(Status status, String time, double orderValue, double discountAmount, float percent) {
        setItemType(ItemType.TRANSACTION_STATUS);
        this.status = status;
        this.time = time;
        this.orderValue = orderValue;
        this.discountAmount = discountAmount;
        this.percent = percent;
    }

    public Status getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public double getOrderValue() {
        return orderValue;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public float getPercent() {
        return percent;
    }
}
