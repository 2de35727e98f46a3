/*
 * Holds the seven values describing a sales agent: a code, tax code, organization unit, city,
 * district, address and an AffStatus. The constructor sets them all together, and the getters and
 * setters read or replace them one at a time. Nothing is checked, so any field may hold null or an
 * empty string.
 */
package vn.com.cyretro.affiliate.data.model.param;

import vn.com.cyretro.affiliate.data.enumeration.AffStatus;

/**
 * Declared final, so no subclass can add to or override these members.
 */
public final class AddSalesAgentParam {
    //Mã người giới thiệu bán hàng
    private String AffiliatorCode;
    //Mã số thuế(đối với đối tượng là doanh nghiệp)
    private String TaxCode;
    //Cơ quan tổ chức
    private String OrganizationUnit;
    //Tỉnh/ thành phố
    private String City;
    //Quận/ Huyện
    private String District;
    //Địa chỉ liên lạc
    private String Address;
    //Trạng thái
    private AffStatus Status;


    /**
     * Stores each argument exactly as given. The first six parameters are adjacent Strings, so
     * passing them in the wrong order still compiles and quietly puts values under the wrong
     * field.
     */
    public AddSalesAgentParam(String affiliatorCode, String taxCode, String organizationUnit, String city, String district, String address, AffStatus status) {
        AffiliatorCode = affiliatorCode;
        TaxCode = taxCode;
        OrganizationUnit = organizationUnit;
        City = city;
        District = district;
        Address = address;
        Status = status;
    }

    public String getAffiliatorCode() {
        return AffiliatorCode;
    }

    public void setAffiliatorCode(String affiliatorCode) {
        AffiliatorCode = affiliatorCode;
    }

    public String getTaxCode() {
        return TaxCode;
    }

    public void setTaxCode(String taxCode) {
        TaxCode = taxCode;
    }

    public String getOrganizationUnit() {
        return OrganizationUnit;
    }

    public void setOrganizationUnit(String organizationUnit) {
        OrganizationUnit = organizationUnit;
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

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public AffStatus getStatus() {
        return Status;
    }

    public void setStatus(AffStatus status) {
        Status = status;
    }
}
