/*
 * Holds one sales agent's profile: identifiers, organisation, bank payout details, status,
 * customer counters, access and activation dates, location, identity and tax codes, discount rate
 * and contact details. Three constructors fill it to different depths: a short one sets only ID,
 * code and tax code, a full one sets everything except mobile and email, and an empty one leaves
 * every field at its default. Plain getters and setters follow. clone makes the copy by turning
 * the object into JSON and back through GsonHelper instead of copying fields with Object.clone.
 */
package vn.com.cyretro.affiliate.data.model;

import java.util.Date;

import vn.com.cyretro.affiliate.data.enumeration.AffStatus;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;

/**
 * CLass của Sale Agent
 */
public class SalesAgent implements Cloneable {

    private String SalesAgentID;

    private String SalesAgentCode;

    private String OrganizationUnit;

    private String BankName;

    private String BankAccount;

    private String BankBranchName;

    private String BankCardProvider;

    private String BankAccountOwner;

    private AffStatus Status;

    private String Address;

    /**
     * No check ties this to TotalCustomerPurchased: the constructor and setters store both counts
     * as given, so purchased may exceed total.
     */
    private int TotalCustomer;

    private int TotalCustomerPurchased;

    /**
     * Dates pass through the constructor, getters and setters by reference without copying, so
     * changing a returned Date changes this agent's value too.
     */
    private Date LastAccessDate;

    private boolean AccepedAgreement;

    private String City;

    private String District;

    private String CMTCard;

    private String TaxCode;

    private String Note;

    private String OwnerCode;

    private Date ActiveDate;

    /**
     * Any float is accepted by the full constructor and the setter, with no range check.
     */
    private float DisCountRate;

    /**
     * Mobile and Email are set by neither value constructor; they stay null until their setters
     * run or a clone carries them over.
     */
    private String Mobile;

    private String Email;


    /**
     * Every other field keeps its default: null for objects, 0 for counters and the rate, false
     * for the agreement flag.
     */
    public SalesAgent(String salesAgentID, String salesAgentCode, String taxCode) {
        SalesAgentID = salesAgentID;
        SalesAgentCode = salesAgentCode;
        TaxCode = taxCode;
    }

    /**
     * Parameters are positional and bankAccountOwner comes before bankCardProvider, the reverse of
     * the field order, so callers must follow this list and not the field layout.
     */
    public SalesAgent(String salesAgentID, String salesAgentCode, String organizationUnit, String bankName, String bankAccount, String bankBranchName, String bankAccountOwner, String bankCardProvider, AffStatus status, String address, int totalCustomer, int totalCustomerPurchased, Date lastAccessDate, boolean accepedAgreement, String city, String district, String cmtCard, String taxCode, String note, String ownerCode, Date activeDate, float disCountRate) {
        SalesAgentID = salesAgentID;
        SalesAgentCode = salesAgentCode;
        OrganizationUnit = organizationUnit;
        BankName = bankName;
        BankAccount = bankAccount;
        BankBranchName = bankBranchName;
        BankCardProvider = bankCardProvider;
        BankAccountOwner = bankAccountOwner;
        Status = status;
        Address = address;
        TotalCustomer = totalCustomer;
        TotalCustomerPurchased = totalCustomerPurchased;
        LastAccessDate = lastAccessDate;
        AccepedAgreement = accepedAgreement;
        City = city;
        District = district;
        CMTCard = cmtCard;
        TaxCode = taxCode;
        Note = note;
        OwnerCode = ownerCode;
        ActiveDate = activeDate;
        DisCountRate = disCountRate;
    }

    /**
     * Leaves every field at its default, so an instance built this way has a null ID and code
     * until setters fill them.
     */
    public SalesAgent() {
    }

    public String getSalesAgentID() {
        return SalesAgentID;
    }

    public void setSalesAgentID(String salesAgentID) {
        SalesAgentID = salesAgentID;
    }

    public String getSalesAgentCode() {
        return SalesAgentCode;
    }

    public void setSalesAgentCode(String salesAgentCode) {
        SalesAgentCode = salesAgentCode;
    }

    public String getOrganizationUnit() {
        return OrganizationUnit;
    }

    public void setOrganizationUnit(String organizationUnit) {
        OrganizationUnit = organizationUnit;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getBankAccount() {
        return BankAccount;
    }

    public void setBankAccount(String bankAccount) {
        BankAccount = bankAccount;
    }

    public String getBankBranchName() {
        return BankBranchName;
    }

    public void setBankBranchName(String bankBranchName) {
        BankBranchName = bankBranchName;
    }

    public String getBankAccountOwner() {
        return BankAccountOwner;
    }

    public void setBankAccountOwner(String bankAccountOwner) {
        BankAccountOwner = bankAccountOwner;
    }

    public String getBankCardProvider() {
        return BankCardProvider;
    }

    public void setBankCardProvider(String bankCardProvider) {
        BankCardProvider = bankCardProvider;
    }

    public AffStatus getStatus() {
        return Status;
    }

    public void setStatus(AffStatus status) {
        Status = status;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getTotalCustomer() {
        return TotalCustomer;
    }

    public void setTotalCustomer(int totalCustomer) {
        TotalCustomer = totalCustomer;
    }

    public int getTotalCustomerPurchased() {
        return TotalCustomerPurchased;
    }

    public void setTotalCustomerPurchased(int totalCustomerPurchased) {
        TotalCustomerPurchased = totalCustomerPurchased;
    }

    public Date getLastAccessDate() {
        return LastAccessDate;
    }

    public void setLastAccessDate(Date lastAccessDate) {
        LastAccessDate = lastAccessDate;
    }

    public boolean isAccepedAgreement() {
        return AccepedAgreement;
    }

    public void setAccepedAgreement(boolean accepedAgreement) {
        AccepedAgreement = accepedAgreement;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getCMTCard() {
        return CMTCard;
    }

    /**
     * this. is required here because the parameter has exactly the same name as the field; without
     * it the assignment would set the parameter to itself.
     */
    public void setCMTCard(String CMTCard) {
        this.CMTCard = CMTCard;
    }

    public String getTaxCode() {
        return TaxCode;
    }

    public void setTaxCode(String taxCode) {
        TaxCode = taxCode;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public String getOwnerCode() {
        return OwnerCode;
    }

    public void setOwnerCode(String ownerCode) {
        OwnerCode = ownerCode;
    }

    public Date getActiveDate() {
        return ActiveDate;
    }

    public void setActiveDate(Date activeDate) {
        ActiveDate = activeDate;
    }

    public float getDisCountRate() {
        return DisCountRate;
    }

    public void setDisCountRate(float disCountRate) {
        DisCountRate = disCountRate;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }


    /**
     * Clone object via a JSON round trip; returns null if that fails.
     */
    @Override
    public SalesAgent clone() throws CloneNotSupportedException {
        // CloneNotSupportedException is declared but never leaves this method, since the catch
        // below takes every Exception.
        try {
            // The copy is rebuilt from this JSON text, so it holds exactly what the serializer
            // writes out.
            String jsonValue = GsonHelper.getInstance().convertObjToJson(this);
            return GsonHelper.getInstance().convertJsonToObj(jsonValue, SalesAgent.class);
        } catch (Exception e) {
            CommonUtils.handleException(e);
            // Failure is reported only through this null, so callers must check the result before
            // using it.
            return null;
        }
    }
}
