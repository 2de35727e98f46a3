/*
 * Describes a product that a user can promote or register for, as filled by Gson from JSON: codes,
 * price, several discount rates, agreement texts and media links. The product code drives Android
 * resource lookups by name and the help-page address. getDiscountRate picks one of the stored
 * rates from the registration status and the current user's role in AppSettings.
 */
package vn.com.cyretro.affiliate.data.model;

import android.content.Context;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.Nullable;

import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.data.enumeration.ProductRegisterStatus;

public class AffiliatorProduct extends BaseItem {
    private String AffiliatorProductID;

    private String OwnerCode;


    private String ProductName;

    private String ProductCode;


    private String Description;

    public String getAffiliatorProductID() {
        return AffiliatorProductID;
    }

    public void setAffiliatorProductID(String affiliatorProductID) {
        AffiliatorProductID = affiliatorProductID;
    }

    public String getAffiliatorID() {
        return AffiliatorID;
    }

    public void setAffiliatorID(String affiliatorID) {
        AffiliatorID = affiliatorID;
    }

    private String AffiliatorID;

    private int Status;
    private String ActiveName;

    private String CreatedDate;
    private String ActiveDate;
    private String UnitName;
    private double UnitPrice;

    private int MISAEntityState;
    private Object Updated;
    private String Agreement;

    private int NumbRegister;
    @Nullable
    public String AgreementSaleAgent;
    /**
     * Of these five rates, getDiscountRate reads only DiscountRate, DiscountRateBuyNew and
     * DiscountRateSaleAgentBuyNew; the other two are reached only through their own accessors.
     */
    private float DiscountRate;
    private float DiscountRateBuyNew;
    private float DiscountRateRenew;
    private float DiscountRateSaleAgentBuyNew;
    private float DiscountRateSaleAgentReNewCTV;

    public String getBannerUrl() {
        return BannerUrl;
    }

    private String BannerUrl;
    private String WebsiteUrl;
    private String VideoUrl;
    private String HelpUrl;

    public void setDiscountType(int discountType) {
        DiscountType = discountType;
    }

    private int DiscountType;

    public int getDiscountType() {
        return DiscountType;
    }

    public int getNumbRegister() {
        return NumbRegister;
    }

    public float getDiscountRate() {
        // A registered product returns DiscountRate. Otherwise an affiliator user sees
        // DiscountRateBuyNew and any other user sees DiscountRateSaleAgentBuyNew. Example: an
        // unregistered product with buy-new rate 10 and sales-agent rate 15 shows 10 to an
        // affiliator and 15 to everyone else.
        if (Status == ProductRegisterStatus.REGISTERED.getValue()) {
            return DiscountRate;
        }
        if (AppSettings.isAffiliator()) {
            return DiscountRateBuyNew;
        }

        return DiscountRateSaleAgentBuyNew;
    }

    public void setDiscountRate(float discountRate) {
        DiscountRate = discountRate;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }


    public String getDescription() {
        return Description;
    }


    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public boolean isStatus(ProductRegisterStatus status) {
        // Compares the stored int code with the enum's numeric value, so an unknown code matches
        // no status.
        return Status == status.getValue();
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String getActiveDate() {
        return ActiveDate;
    }

    public Object getActiveName() {
        return ActiveName;
    }


    public String getWebsiteUrl() {
        return WebsiteUrl;
    }


    public String getUnitName() {
        return UnitName;
    }

    public double getUnitPrice() {
        return UnitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        UnitPrice = unitPrice;
    }


    /**
     * The float is boxed on return, so callers receive a Float.
     */
    public Object getDiscountRateRenew() {
        return DiscountRateRenew;
    }


    public String getVideoUrl() {
        return VideoUrl;
    }


    public int getMISAEntityState() {
        return MISAEntityState;
    }

    public Object getUpdated() {
        return Updated;
    }

    public String getAgreement() {
        return Agreement;
    }

    public void setAgreement(String agreement) {
        Agreement = agreement;
    }

    public int getLogoRes(Context context){
        // Looks up a drawable named "ic_logo_" plus the resource name; Android's getIdentifier
        // returns 0 when no such resource exists. Example: code "Abc.Net" looks for
        // "ic_logo_abcnet".
        return context.getResources().getIdentifier("ic_logo_" + getIdentifyResName(), "drawable", context.getPackageName());
    }

    public int getRegisterSuccessTextRes(Context context){
        // Same lookup for a string resource prefixed "register_success_"; 0 when it is missing.
        return context.getResources().getIdentifier(
                "register_success_" + getIdentifyResName(),"string", context.getPackageName()
        );
    }

    public int getHeaderImageRes(Context context,String prefix){
        // The caller supplies the prefix, so several header image sets can share one product name.
        return context.getResources().getIdentifier(
                prefix + getIdentifyResName(),"drawable", context.getPackageName()
        );
    }

    public String getIdentifyResName(){
        // Lower-cases the code and removes every dot, turning "A.B.C" into "abc". ProductCode must
        // be non-null here.
        return getProductCode().toLowerCase().replace(".","");
    }

    @NonNull
    @Override
    public String toString() {
        return getProductName();
    }

    public String getHelpUrl() {
        // A code of "mshopkeeper" in any letter case gets its own fixed page. Every other code
        // uses the shortened code, so "Xyz.Web" leads to the "XyzDocument.html" page under the
        // same base address.
        if (ProductCode.equalsIgnoreCase("mshopkeeper")) {
            return "https://docs.partner-app.example/MSHOPDocument.html";
        }
        return "https://docs.partner-app.example/" + getSimpleProductName() + "Document.html";
    }

    public int getPromotionMethod() {
        return PromotionMethod;
    }

    private int PromotionMethod;

    // Product code up to the first dot
    public String getSimpleProductName() {
        // Example: "AB.CD.EF" gives "AB"; a code without a dot is returned whole.
        if (ProductCode.contains(".")) {
            return ProductCode.substring(0, ProductCode.indexOf("."));
        }
        return ProductCode;
    }


    @Nullable
    public String getAgreementSaleAgent() {
        return AgreementSaleAgent;
    }

    public void setAgreementSaleAgent(@Nullable String agreementSaleAgent) {
        AgreementSaleAgent = agreementSaleAgent;
    }

    public Object getOwnerCode() {
        return OwnerCode;
    }

    public void setOwnerCode(String ownerCode) {
        OwnerCode = ownerCode;
    }

    public void setActiveName(String activeName) {
        ActiveName = activeName;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public void setActiveDate(String activeDate) {
        ActiveDate = activeDate;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public void setUpdated(Object updated) {
        Updated = updated;
    }

    public void setMISAEntityState(int MISAEntityState) {
        this.MISAEntityState = MISAEntityState;
    }

    public void setNumbRegister(int numbRegister) {
        NumbRegister = numbRegister;
    }

    public float getDiscountRateBuyNew() {
        return DiscountRateBuyNew;
    }

    public float getDiscountRateSaleAgentBuyNew() {
        return DiscountRateSaleAgentBuyNew;
    }

    public void setDiscountRateBuyNew(float discountRateBuyNew) {
        DiscountRateBuyNew = discountRateBuyNew;
    }

    public void setDiscountRateRenew(float discountRateRenew) {
        DiscountRateRenew = discountRateRenew;
    }

    public void setDiscountRateSaleAgentBuyNew(float discountRateSaleAgentBuyNew) {
        DiscountRateSaleAgentBuyNew = discountRateSaleAgentBuyNew;
    }

    /**
     * This rate is not used by getDiscountRate; callers read it here directly.
     */
    public float getDiscountRateSaleAgentReNewCTV() {
        return DiscountRateSaleAgentReNewCTV;
    }

    public void setDiscountRateSaleAgentReNewCTV(float discountRateSaleAgentReNewCTV) {
        DiscountRateSaleAgentReNewCTV = discountRateSaleAgentReNewCTV;
    }

    public void setBannerUrl(String bannerUrl) {
        BannerUrl = bannerUrl;
    }
    /**
     * Only written through this setter; getVideoUrl returns the stored string unchanged.
     */
    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }
}
