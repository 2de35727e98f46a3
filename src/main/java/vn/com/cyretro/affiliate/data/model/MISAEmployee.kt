/*
 * Holds an employee record whose fields are mapped by Gson, and derives a single contact value
 * from its phone and email fields.
 */
package vn.com.cyretro.affiliate.data.model

import com.google.gson.annotations.SerializedName

class MISAEmployee(
    @SerializedName("EmployeeID") var employeeID: String?,
    @SerializedName("EmployeeCode") var employeeCode: String?,
    @SerializedName("FullName") var fullName: String?,
    @SerializedName("OfficeTel") var officeTel: String?,
    @SerializedName("Mobile") var mobile: String?,
    @SerializedName("OfficeEmail") var officeEmail: String?,
    @SerializedName("Email") var email: String?,
    @SerializedName("JobPositionName") var jobPositionName: String?,
    @SerializedName("OrganizationUnitID") var organizationUnitID: String?,
    @SerializedName("OrganizationUnitCode") var organizationUnitCode: String?,
    @SerializedName("OrganizationUnitName") var organizationUnitName: String?,
    @SerializedName("MisaCode") var misaCode: String?
) : BaseItem() {
    /**
     * Returns the first non-empty value of mobile, office phone, office email and email, in that
     * order; for example, with mobile empty and officeTel set it returns officeTel. When all four
     * are null or empty it returns an empty string, so the result is never null.
     */
    val contactInfo: String? get() {
        return if (!mobile.isNullOrEmpty()) mobile
        else if (!officeTel.isNullOrEmpty()) officeTel
        else if (!officeEmail.isNullOrEmpty()) officeEmail
        else if (!email.isNullOrEmpty()) email
        else ""
    }
}
