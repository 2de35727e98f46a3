package vn.com.cyretro.affiliate.data.model

class MISAEmployee(
    var EmployeeID: String?,
    var EmployeeCode: String?,
    var FullName: String?,
    var OfficeTel: String?,
    var Mobile: String?,
    var OfficeEmail: String?,
    var Email: String?,
    var JobPositionName: String?,
    var OrganizationUnitID: String?,
    var OrganizationUnitCode: String?,
    var OrganizationUnitName: String?,
    var MisaCode: String?
) : BaseItem() {
    /**
     * Returns the first of Mobile, OfficeTel, OfficeEmail and Email that is not null or empty. If
     * all are null or empty, it returns an empty string, never null.
     */
    fun getContactInfo(): String? {
        return if (!Mobile.isNullOrEmpty()) Mobile
        else if (!OfficeTel.isNullOrEmpty()) OfficeTel
        else if (!OfficeEmail.isNullOrEmpty()) OfficeEmail
        else if (!Email.isNullOrEmpty()) Email
        else ""
    }
}
