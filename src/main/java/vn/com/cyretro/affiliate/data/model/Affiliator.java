/*
 * Models an affiliate or sales-agent profile that Gson fills from JSON: contact, bank, identity
 * and organization fields, plus a list of uploaded documents. Identity-card and birth dates are
 * kept as year-first strings, converted to display form in their getters and back in their
 * setters. Five checks (contact, identity, bank, avatar, organization unit) decide completeness:
 * hasAuthorizedAndBankInfo needs all of them and getUpdateProgress counts them. setAffiliatorCode
 * and updateLocationFromSalesAgent also write to the global AppSettings, so they change state
 * beyond this object.
 */
package vn.com.cyretro.affiliate.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.app.MISAPartnerApplication;
import vn.com.cyretro.affiliate.data.enumeration.AffStatus;
import vn.com.cyretro.affiliate.data.enumeration.AffiliatorDocumentEnum;
import vn.com.cyretro.affiliate.data.enumeration.AffiliatorType;
import vn.com.cyretro.affiliate.util.AppConstants;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.DateTimeUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;

public class Affiliator extends BaseItem implements Cloneable {

    private String AffiliatorID;
    private String Icon;
    /**
     * Transient, so Gson neither reads nor writes it; 0 means no color chosen yet, and getColor
     * fills it lazily.
     */
    private transient int color;
    private String FullName;
    private String JobTitle;
    private String Mobile;
    private String Email;
    private String OrganizationUnit;
    private String AffiliatorCode;
    private String BankName;
    private String BankAccount;
    private String BankBranchName;
    private String BankAccountOwner;
    private String BankCardProvider;
    private String MISAID;
    /**
     * Maps the JSON key "AffiliatorType" onto this lower-case field; the completeness checks
     * branch on it.
     */
    @SerializedName("AffiliatorType")
    private AffiliatorType affiliatorType;
    private AffStatus Status;
    private String Address;
    private int TotalCustomer;
    private int TotalCustomerPurchased;
    private Date CreatedDate;
    private Date LastAccessDate;
    boolean AccepedAgreement;
    private String City;
    private String SalesAgentID;
    private String District;
    private String Note;
    private String CMTCard;
    private String AffiliatorTaxCode;
    private String CMTCardPlace;
    /**
     * The JSON key is spelled "DisCountRate", so the annotation is needed for Gson to match it to
     * this field.
     */
    @SerializedName("DisCountRate")
    private float DiscountRate;
    private Date ActiveDate;
    private boolean IsMISAEmployee;
    private String OwnerCode;
    private boolean Gender;
    private String DateOfBirth;

    /**
     * Stays null until JSON supplies it or addImage is first called.
     */
    private List<AffiliatorDocument> ListAffiliatorImage;

    public int getMISAEntityState() {
        return MISAEntityState;
    }

    public void setMISAEntityState(int MISAEntityState) {
        this.MISAEntityState = MISAEntityState;
    }

    private int MISAEntityState;

    /**
     * Returns the raw int flag from JSON, not a boolean; 0 when the key is absent.
     */
    public int isVerify() {
        return IsVerify;
    }

    /**
     * The annotation binds the JSON key "DateOfIssueCMTCard" to CMTCardDate on the line below,
     * despite the blank line between them.
     */
    @SerializedName("DateOfIssueCMTCard")

    private String CMTCardDate;
    private String OrganizationUnitTaxCode;

    private int IsVerify;
    /**
     * Transient and only set by the one-argument constructor; when true, toString shows the
     * localized "all" label instead of code and name.
     */
    transient private boolean isAllForFilter;

    /**
     * Creates the list on first use. Duplicates are not checked, so adding the same document twice
     * stores it twice.
     */
    public void addImage(AffiliatorDocument data) {
        if (ListAffiliatorImage == null) {
            ListAffiliatorImage = new ArrayList<>();
        }
        ListAffiliatorImage.add(data);
    }

    /**
     * Empties the list but keeps the instance; does nothing when no list exists yet.
     */
    public void clearImageData() {
        if (ListAffiliatorImage != null) {
            ListAffiliatorImage.clear();
        }
    }

    public Affiliator(boolean isAllForFilter) {
        this.isAllForFilter = isAllForFilter;
    }

    public Affiliator() {

    }

    public String getAffiliatorID() {
        return AffiliatorID;
    }

    public void setAffiliatorID(String affiliatorID) {
        AffiliatorID = affiliatorID;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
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

    public String getOrganizationUnit() {
        return OrganizationUnit;
    }

    public void setOrganizationUnit(String organizationUnit) {
        OrganizationUnit = organizationUnit;
    }

    public String getAffiliatorCode() {
        return AffiliatorCode;
    }

    public void setAffiliatorCode(String affiliatorCode) {
        AffiliatorCode = affiliatorCode;

        // For an admin user the same code is also pushed into the global sales agent, so setting
        // it on any Affiliator instance changes shared app state.
        if (AppSettings.isAdmin()) {
            AppSettings.getSalesAgent().setSalesAgentCode(affiliatorCode);
        }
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

    public String getMISAID() {
        return MISAID;
    }

    public void setMISAID(String MISAID) {
        this.MISAID = MISAID;
    }

    public AffiliatorType getAffiliatorType() {
        return affiliatorType;
    }

    public void setAffiliatorType(AffiliatorType affiliatorType) {
        this.affiliatorType = affiliatorType;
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

    public Date getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(Date createdDate) {
        CreatedDate = createdDate;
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

    public String getCMTCard() {
        return CMTCard;
    }

    public void setCMTCard(String CMTCard) {
        this.CMTCard = CMTCard;
    }

    public String getCMTCardDate() {
        // Parses the stored year-first string into a Date. If that date counts as empty, today's
        // date is shown instead; any parse error is handled and yields "". Null or empty storage
        // also gives "".
        try {
            if (TextUtils.isEmpty(CMTCardDate)) {
                return "";
            }
            Date date = DateTimeUtils.formatYYMMDDDate(CMTCardDate);
            return DateTimeUtils.formatDate(DateTimeUtils.isEmptyDate(date) ? DateTimeUtils.getCurrentDateTime() : date);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return "";
    }

    public void setCMTCardDate(String CMTCardDate) {
        // Converts a display-format date into the year-first form that the getter parses back, so
        // the getter and this setter round-trip.
        this.CMTCardDate = DateTimeUtils.formatDateYYMMDD(DateTimeUtils.formatDate(CMTCardDate));
    }

    public String getCMTCardPlace() {
        return CMTCardPlace;
    }

    public void setCMTCardPlace(String CMTCardPlace) {
        this.CMTCardPlace = CMTCardPlace;
    }

    public String getAffiliatorTaxCode() {
        return AffiliatorTaxCode;
    }

    public void setAffiliatorTaxCode(String affiliatorTaxCode) {
        AffiliatorTaxCode = affiliatorTaxCode;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getIcon() {
        return Icon;
    }

    public int getColor() {
        // Picks a random entry from AppConstants.COLORS once and keeps it until setColor changes
        // it. Because the field is transient, a JSON copy gets a new random color.
        if (color == 0) {
            int index = new Random().nextInt(AppConstants.COLORS.length);
            color = AppConstants.COLORS[index];
        }
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Returns the same Status field as getStatus.
     */
    public AffStatus getAffStatus() {
        return Status;
    }

    public boolean hasAuthorizedAndBankInfo() {
        // The && chain stops at the first incomplete section. An exception from any check, such as
        // one from the document lookups, is handled and turns into false.
        try {
            return isAvatarDone()
                    && isContactInfoDone()
                    && isBankInfoDone()
                    && isIdentityInfoDone()
                    && isOrganizationUnitInfoDone();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return false;
    }

    public String getSalesAgentID() {
        return SalesAgentID;
    }

    public void setSalesAgentID(String SalesAgentID) {
        this.SalesAgentID = SalesAgentID;
    }

    public String getOwnerCode() {
        return OwnerCode;
    }

    public void setOwnerCode(String OwnerCode) {
        this.OwnerCode = OwnerCode;
    }

    public Date getActiveDate() {
        return ActiveDate;
    }

    public void setActiveDate(Date ActiveDate) {
        this.ActiveDate = ActiveDate;
    }

    public float getDiscountRate() {
        return DiscountRate;
    }

    public void setDiscountRate(float DiscountRate) {
        this.DiscountRate = DiscountRate;
    }

    public boolean isMISAEmployee() {
        return IsMISAEmployee;
    }

    public void setMISAEmployee(boolean MISAEmployee) {
        IsMISAEmployee = MISAEmployee;
    }

    public boolean getGender() {
        return Gender;
    }

    public void setGender(boolean gender) {
        Gender = gender;
    }

    public String getDateOfBirth() {
        // Same conversion as getCMTCardDate: empty gives "", an empty parsed date shows today, and
        // a parse error gives "".
        try {
            if (TextUtils.isEmpty(DateOfBirth)) {
                return "";
            }
            Date date = DateTimeUtils.formatYYMMDDDate(DateOfBirth);
            return DateTimeUtils.formatDate(DateTimeUtils.isEmptyDate(date) ? DateTimeUtils.getCurrentDateTime() : date);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return "";
    }

    public void setDateOfBirth(String DateOfBirth) {
        // Stores the display date in year-first form so getDateOfBirth can parse it back.
        this.DateOfBirth = DateTimeUtils.formatDateYYMMDD(DateTimeUtils.formatDate(DateOfBirth));
    }

    /**
     * Builds the placeholder entry for an "all" choice in filter lists; it carries no data, only
     * the flag that toString checks.
     */
    public static Affiliator getAffForFilterAll() {
        return new Affiliator(true);
    }

    public Integer getRegisterStatus() {
        // Boxed, so it is null when the JSON has no RegisterStatus; the setter takes a plain int.
        return RegisterStatus;
    }

    public void setRegisterStatus(int registerStatus) {
        RegisterStatus = registerStatus;
    }

    private Integer RegisterStatus;

    // Deep copy through a JSON round trip
    @Override
    public Affiliator clone() throws CloneNotSupportedException {
        // Transient fields are not carried over, so the copy has isAllForFilter false and a fresh
        // color. A serialization failure is handled and null is returned instead of throwing.
        try {
            return GsonHelper.getInstance().convertJsonToObj(
                    GsonHelper.getInstance().convertObjToJson(this), Affiliator.class);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return null;
    }


    @Override
    public String toString() {
        try {
            // Example: code "A01" and name "X" give "A01 - X"; an empty or null code gives
            // FullName alone.
            if (this.isAllForFilter) {
                return MISAPartnerApplication.getContext().getString(R.string.all_employee);
            }

            return TextUtils.isEmpty(AffiliatorCode) ? FullName : AffiliatorCode.concat(" - ").concat(FullName);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return FullName;
    }

    public SalesAgent convertToSalesAgent() {
        // Arguments are positional, so their order must match SalesAgent's constructor parameters
        // exactly. FullName, Mobile, Email, MISAID, gender, birth date and the document list are
        // not passed on.
        return new SalesAgent(this.SalesAgentID,
                this.AffiliatorCode,
                this.OrganizationUnit,
                this.BankName,
                this.BankAccount,
                this.BankBranchName,
                this.BankAccountOwner,
                this.BankCardProvider,
                this.Status,
                this.Address,
                this.TotalCustomer,
                this.TotalCustomerPurchased,
                this.LastAccessDate,
                this.AccepedAgreement,
                this.City,
                this.District,
                this.CMTCard,
                this.AffiliatorTaxCode,
                this.Note,
                this.OwnerCode,
                this.ActiveDate,
                this.DiscountRate);
    }

    /**
     * Get mã số thuế của đơn vị liên kết
     */
    public String getOrganizationUnitTaxCode() {
        return OrganizationUnitTaxCode;
    }

    public void setOrganizationUnitTaxCode(String organizationUnitTaxCode) {
        OrganizationUnitTaxCode = organizationUnitTaxCode;
    }

    public void updateLocationFromSalesAgent() {
        try {
            // Copies city, district, address and mobile from the global sales agent, then stores
            // this object as the global affiliator. If a step throws, for example when no sales
            // agent is set, fields already copied stay changed and the affiliator is not stored.
            SalesAgent salesAgent = AppSettings.getSalesAgent();
            this.setCity(salesAgent.getCity());
            this.setDistrict(salesAgent.getDistrict());
            this.setAddress(salesAgent.getAddress());
            this.setMobile(salesAgent.getMobile());
            AppSettings.setAffiliator(this);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    // check thông tin liên hệ
    public Boolean isContactInfoDone() {
        // AFFILIATE profiles need eight fields filled, including address and tax code; every other
        // type needs only name, mobile, email and birth date.
        if (affiliatorType == AffiliatorType.AFFILIATE) {
            return !(TextUtils.isEmpty(FullName)
                    || TextUtils.isEmpty(Mobile)
                    || TextUtils.isEmpty(Email)
                    || TextUtils.isEmpty(City)
                    || TextUtils.isEmpty(District)
                    || TextUtils.isEmpty(Address)
                    || TextUtils.isEmpty(DateOfBirth)
                    || TextUtils.isEmpty(AffiliatorTaxCode));
        }
        return !(TextUtils.isEmpty(FullName)
                || TextUtils.isEmpty(Mobile)
                || TextUtils.isEmpty(Email)
                || TextUtils.isEmpty(DateOfBirth));
    }

    // check thông tin định danh
    public Boolean isIdentityInfoDone() {
        if (affiliatorType == AffiliatorType.AFFILIATE) {
            // The document check asks AffiliatorDocument's companion whether a front identity-card
            // image exists; it does not look at this object's ListAffiliatorImage. AFFILIATE
            // profiles also need card number, issue date and place.
            return !(TextUtils.isEmpty(CMTCard)
                    || TextUtils.isEmpty(CMTCardDate)
                    || TextUtils.isEmpty(CMTCardPlace)
                    || !AffiliatorDocument.Companion.isExist(AffiliatorDocumentEnum.IDENTITY_CARD_BEFORE));
        }
        return AffiliatorDocument.Companion.isExist(AffiliatorDocumentEnum.IDENTITY_CARD_BEFORE);
    }

    // check thông tin ngân hàng
    public Boolean isBankInfoDone() {
        // All five bank fields must be non-empty; one blank field makes the section incomplete.
        return !(TextUtils.isEmpty(BankName)
                || TextUtils.isEmpty(BankAccount)
                || TextUtils.isEmpty(BankAccountOwner)
                || TextUtils.isEmpty(BankCardProvider)
                || TextUtils.isEmpty(BankBranchName));
    }

    // check đã có avatar chưa
    public Boolean isAvatarDone() {
        // Like the identity check, this asks the AffiliatorDocument companion, not
        // ListAffiliatorImage.
        return AffiliatorDocument.Companion.isExist(AffiliatorDocumentEnum.AVATAR);
    }

    // check thông tin đơn vị trực thuộc
    public Boolean isOrganizationUnitInfoDone() {
        if (affiliatorType == AffiliatorType.AFFILIATE) {
            // AFFILIATE profiles need only the unit name; other types also need its tax code,
            // address, city and district.
            return !TextUtils.isEmpty(OrganizationUnit);
        }
        return !(TextUtils.isEmpty(OrganizationUnit)
                || TextUtils.isEmpty(OrganizationUnitTaxCode)
                || TextUtils.isEmpty(Address)
                || TextUtils.isEmpty(Address)
                || TextUtils.isEmpty(City)
                || TextUtils.isEmpty(District));
    }

    // get tiến độ update profile
    public String getUpdateProgress() {
        // Counts the five section checks. Example: only bank and avatar done gives "2/5". The
        // fixed denominator must change if a check is added or removed.
        int checkNumber = 0;
        if (isOrganizationUnitInfoDone()) {
            checkNumber++;
        }
        if (isContactInfoDone()) {
            checkNumber++;
        }
        if (isIdentityInfoDone()) {
            checkNumber++;
        }
        if (isBankInfoDone()) {
            checkNumber++;
        }
        if (isAvatarDone()) {
            checkNumber++;
        }
        return checkNumber + "/5";
    }
}
