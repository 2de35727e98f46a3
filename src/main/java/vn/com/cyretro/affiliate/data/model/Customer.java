/*
 * Holds one customer record with contact, order and affiliate fields, plus order figures used when
 * customers are listed, and doubles as a list row through BaseItem. Identity is the CustomerID:
 * equals compares it ignoring case and hashCode lowercases it, so instances can serve as keys in
 * hash-based collections. clone builds a new instance by writing this object to JSON and reading
 * it back through GsonHelper, and returns null if that round trip throws.
 */
package vn.com.cyretro.affiliate.data.model;

import java.util.Date;

import vn.com.cyretro.affiliate.data.enumeration.Status;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;

/**
 * Model cho thông tin Khách hàng
 */
public class Customer extends BaseItem implements Cloneable {
    private String CustomerID;
    private String CustomerName;
    private String CustomerTaxCode;
    private String Address;
    private String ContactName;
    private String Mobile;
    private String Email;
    private String City;
    private String District;
    private String Description;
    private Date CreatedDate;
    private String CreatedBy;
    private Date ModifiedDate;
    private String ModifiedBy;
    private String OrderID;
    private String AffiliatorID;
    private String ProductCode;
    private Status OrderStatus;
    // Thông tin khi lấy danh sách khách hàng
    private String FullName;
    private String JobTitle;
    /**
     * CreatedDateOrder, OrderNo and the three amounts are not constructor arguments; they stay
     * null or 0.0 until set through their setters.
     */
    private Date CreatedDateOrder;
    private String OrderNo;
    private double TotalAmount;
    private double DiscountRate;
    private double DiscountAmount;

    /**
     * Assigns the twenty arguments to the matching fields with no validation. CustomerID has no
     * setter, so this constructor is the only place in this class that sets it.
     */
    public Customer(String customerID, String customerName, String customerTaxCode, String address, String contactName,
                    String mobile, String email, String city, String district, String description, Date createdDate,
                    String createdBy, Date modifiedDate, String modifiedBy, String orderID, String affiliatorID,
                    String productCode, Status orderStatus, String fullName, String jobTitle) {
        CustomerID = customerID;
        CustomerName = customerName;
        CustomerTaxCode = customerTaxCode;
        Address = address;
        ContactName = contactName;
        Mobile = mobile;
        Email = email;
        City = city;
        District = district;
        Description = description;
        CreatedDate = createdDate;
        CreatedBy = createdBy;
        ModifiedDate = modifiedDate;
        ModifiedBy = modifiedBy;
        OrderID = orderID;
        AffiliatorID = affiliatorID;
        ProductCode = productCode;
        OrderStatus = orderStatus;
        FullName = fullName;
        JobTitle = jobTitle;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public String getCustomerTaxCode() {
        return CustomerTaxCode;
    }

    public String getAddress() {
        return Address;
    }

    public String getContactName() {
        return ContactName;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getEmail() {
        return Email;
    }

    public String getCity() {
        return City;
    }

    public String getDistrict() {
        return District;
    }

    public String getDescription() {
        return Description;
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

    public String getOrderID() {
        return OrderID;
    }

    public String getAffiliatorID() {
        return AffiliatorID;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public Status getOrderStatus() {
        return OrderStatus;
    }

    public String getFullName() {
        return FullName;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public Date getCreatedDateOrder() {
        return CreatedDateOrder;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public double getDiscountRate() {
        return DiscountRate;
    }

    public double getDiscountAmount() {
        return DiscountAmount;
    }

    /**
     * Setters cover every field except CustomerID, so an edited object keeps the identity that
     * equals and hashCode rely on.
     */
    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public void setCustomerTaxCode(String customerTaxCode) {
        CustomerTaxCode = customerTaxCode;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setCreatedDate(Date createdDate) {
        CreatedDate = createdDate;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public void setModifiedDate(Date modifiedDate) {
        ModifiedDate = modifiedDate;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public void setAffiliatorID(String affiliatorID) {
        AffiliatorID = affiliatorID;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public void setOrderStatus(Status orderStatus) {
        OrderStatus = orderStatus;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    public void setCreatedDateOrder(Date createdDateOrder) {
        CreatedDateOrder = createdDateOrder;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public void setTotalAmount(double totalAmount) {
        TotalAmount = totalAmount;
    }

    public void setDiscountRate(double discountRate) {
        DiscountRate = discountRate;
    }

    public void setDiscountAmount(double discountAmount) {
        DiscountAmount = discountAmount;
    }

    /**
     * Compares only CustomerID, case-insensitively, so "c01" equals "C01" whatever the other
     * fields hold. A non-Customer argument, including null, gives false; if this object's
     * CustomerID is null the call throws inside the try, the exception goes to
     * CommonUtils.handleException and the result is false.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            if (obj instanceof Customer) {
                return this.CustomerID.equalsIgnoreCase(((Customer) obj).getCustomerID());
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return false;
    }

    /**
     * Needed alongside equals so HashSet and HashMap group customers by ID; a null CustomerID
     * hashes to 0.
     */
    @Override
    public int hashCode() {
        // Matches equals: the CustomerID, ignoring case.
        return CustomerID == null ? 0 : CustomerID.toLowerCase().hashCode();
    }

    /**
     * Produces the copy by serializing this object to JSON with GsonHelper and parsing it back
     * into a new Customer, so any field the JSON mapping skips is not carried over. Any failure in
     * that round trip goes to CommonUtils.handleException and the method returns null, so callers
     * must check for null.
     */
    @Override
    public Customer clone() throws CloneNotSupportedException {
        super.clone();
        try {
            String json = GsonHelper.getInstance().convertObjToJson(this);
            return GsonHelper.getInstance().convertJsonToObj(json, Customer.class);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return null;
    }
}
