/*
 * Read-only summary of one purchase: buyer name, tax code, discount, total and order number,
 * stamped with the moment the object was made.
 */
package vn.com.cyretro.affiliate.data.model;

import java.util.Date;

import vn.com.cyretro.affiliate.util.DateTimeUtils;

/**
 * Model cho thông tin khách hàng đã mua
 */

public class CustomerBuy extends BaseItem {
    private String name;
    private String tax;
    private float discountPercent;
    private double discountAmount;
    private String orderNo;
    /**
     * Not a constructor argument: set from DateTimeUtils.getCurrentDateTime() at creation, so it
     * records when this object was built, and no setter changes it.
     */
    private Date orderDate = DateTimeUtils.getCurrentDateTime();
    private double totalAmount;

    /**
     * Argument order differs from field order: totalAmount comes before orderNo.
     */
    public CustomerBuy(String name, String tax, float discountPercent, double discountAmount, double totalAmount, String orderNo) {
        this.name = name;
        this.tax = tax;
        this.discountPercent = discountPercent;
        this.discountAmount = discountAmount;
        this.totalAmount = totalAmount;
        this.orderNo = orderNo;
    }

    public String getName() {
        return name;
    }

    public String getTax() {
        return tax;
    }

    public float getDiscountPercent() {
        return discountPercent;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public Date getOrderDate() {
        return orderDate;
    }

    public double getTotalAmount() {
        return totalAmount;
    }
}
