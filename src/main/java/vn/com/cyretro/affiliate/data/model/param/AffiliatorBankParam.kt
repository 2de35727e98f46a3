/*
 * Holds bank name, account, branch and owner as private properties without getters.
 */
package vn.com.cyretro.affiliate.data.model.param

class AffiliatorBankParam(
    private val BankName: String,
    private val BankAccount: String,
    private val BankBranchName: String,
    private val BanAccountOwner: String){

}
