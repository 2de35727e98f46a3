/*
 * Flat holder for a feedback submission: who sent it (name, contact details, company, tax code),
 * where it came from (project, version, screen, subsystem, device user agent) and what it says
 * (rating, type, detail). Every field is a String with a plain getter and setter and no checks, so
 * values, including null or empty ones, pass through exactly as set, and numeric inputs such as a
 * rating or a feedback type must be turned into text by the caller.
 */
package vn.com.cyretro.affiliate.data.model;

/**
 * Model thông tin gửi góp ý
 */

public class FeedbackEntity {
    /**
     * Tên khách hàng
     */
    private String CustomerName;
    /**
     * Domain khách hàng
     */
    private String CustomerDomain;
    /**
     * Họ và tên khách hàng
     */
    private String CustomerFullName;
    /**
     * Chức vụ của khách hàng
     */
    private String CustomerJobRole;
    /**
     * Tên công ty khách hàng
     */
    private String CustomerCompany;
    /**
     * Email khách hàng
     */
    private String CustomerEmail;
    /**
     * SĐT khách hàng
     */
    private String CustomerTel;
    /**
     * Mã số thuế khách hàng
     */
    private String TaxCode;
    /**
     * Tên dự án
     */
    private String ProjectName;
    /**
     * Phiên bản
     */
    private String Version;
    /**
     * Màn hình gửi góp ý
     */
    private String FeedbackScreen;
    /**
     * Tên sub hệ thống
     */
    private String SubSystem;
    /**
     * Đánh giá khách hàng
     */
    private String CustomerRating;
    /**
     * Loại góp ý
     */
    private String FeedbackType;
    /**
     * Thông tin người dùng đang sử dụng của thiết bị
     */
    private String UserAgentInfo;
    /**
     * Chi tiết góp ý
     */
    private String FeedbackDetail;

    /**
     * Each setter replaces the field outright; a later call overwrites an earlier value, and a
     * null argument clears it.
     */
    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getCustomerFullName() {
        return CustomerFullName;
    }

    public void setCustomerFullName(String customerFullName) {
        CustomerFullName = customerFullName;
    }

    public String getCustomerJobRole() {
        return CustomerJobRole;
    }

    public void setCustomerJobRole(String customerJobRole) {
        CustomerJobRole = customerJobRole;
    }

    public String getCustomerCompany() {
        return CustomerCompany;
    }

    public void setCustomerCompany(String customerCompany) {
        CustomerCompany = customerCompany;
    }

    public String getCustomerEmail() {
        return CustomerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        CustomerEmail = customerEmail;
    }

    public String getCustomerTel() {
        return CustomerTel;
    }

    public void setCustomerTel(String customerTel) {
        CustomerTel = customerTel;
    }

    public String getTaxCode() {
        return TaxCode;
    }

    public void setTaxCode(String taxCode) {
        TaxCode = taxCode;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getFeedbackScreen() {
        return FeedbackScreen;
    }

    public void setFeedbackScreen(String feedbackScreen) {
        FeedbackScreen = feedbackScreen;
    }

    public String getSubSystem() {
        return SubSystem;
    }

    public void setSubSystem(String subSystem) {
        SubSystem = subSystem;
    }

    /**
     * Stored as text, so a numeric rating must be converted before it is set and parsed back after
     * reading.
     */
    public String getCustomerRating() {
        return CustomerRating;
    }

    public void setCustomerRating(String customerRating) {
        CustomerRating = customerRating;
    }

    /**
     * Also text, while FeedbackOption.getType returns an int, so the caller converts between the
     * two.
     */
    public String getFeedbackType() {
        return FeedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        FeedbackType = feedbackType;
    }

    public String getUserAgentInfo() {
        return UserAgentInfo;
    }

    public void setUserAgentInfo(String userAgentInfo) {
        UserAgentInfo = userAgentInfo;
    }

    public String getCustomerDomain() {
        return CustomerDomain;
    }

    public void setCustomerDomain(String customerDomain) {
        CustomerDomain = customerDomain;
    }

    public String getFeedbackDetail() {
        return FeedbackDetail;
    }

    public void setFeedbackDetail(String feedbackDetail) {
        FeedbackDetail = feedbackDetail;
    }
}
