/*
 * Handles the organization-unit step of a registration flow, with one layout for affiliators and
 * another for the remaining users. setUp wires Back and Next. setUpForAdmin and setUpForAffiliator
 * prepare the fields for each role. Next runs validateInfo, then buildInfo, then
 * presenter.stepUpdateInfo. The view-contract callback onUpdateInfoDone adjusts the sales agent
 * for admins and opens the bank-info step. The birth-date field opens a date picker on touch, and
 * selectedDate carries the last picked date between dialogs. Exceptions in each handler go to
 * CommonUtils.handleException instead of propagating.
 */
package vn.com.cyretro.affiliate.ui.stepupdateinfo

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.DatePicker

import androidx.annotation.RequiresApi

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_step_update_organization_unit_info.*

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.data.enumeration.InfoType
import vn.com.cyretro.affiliate.data.enumeration.RegisterStatus
import vn.com.cyretro.affiliate.data.model.Affiliator
import vn.com.cyretro.affiliate.data.model.Bank
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.DateTextWatcher
import vn.com.cyretro.affiliate.util.DateTimeUtils
import vn.com.cyretro.affiliate.util.GsonHelper
import vn.com.cyretro.affiliate.util.ViewUtils

class StepUpdateOrganizationUnitInfoActivity : BaseMvpActivity<StepUpdateInfoPresenter>(),
    View.OnClickListener, View.OnTouchListener, StepUpdateInfoContract.IView {

    /**
     * Starts as the value DateTimeUtils.getCurInCal returns. showDatePicker reads it for the
     * dialog's initial year, month and day, and onDateSet overwrites it, so a reopened dialog
     * starts at the last choice.
     */
    internal var selectedDate = DateTimeUtils.getCurInCal()

    override fun initPresenter(): StepUpdateInfoPresenter {
        return StepUpdateInfoPresenter(this)
    }

    /**
     * isAffiliator picks the organization-unit layout; every other user gets the sales-agent
     * contact layout.
     */
    override fun getLayoutId(): Int {
        return if (isAffiliator()) {
            R.layout.activity_step_update_organization_unit_info
        } else {
            R.layout.activity_step_update_contact_info_sales_gent
        }
    }

    override fun setUp() {
        try {
            this.ibBack.setOnClickListener(this)
            this.btnNext.setOnClickListener(this)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }

    }

    /**
     * Hides the income tax code field and pre-fills name, phone and email from the stored
     * affiliator. The DateTextWatcher and the touch listener both go on the birth-date field, so
     * touching it opens the picker in onTouch.
     */
    override fun setUpForAdmin() {
        try {
            this.tvTitle.setText(R.string.update_partner_info)
            this.tvGuideline.setText(R.string.guideline_update_all_info_sale_agent)
            this.edtTaxCodeIncome.visibility = View.GONE
            this.edtUserFullname.setText(this.affiliator.fullName)
            // Puts the cursor after the pre-filled name; if the text is null the !! throws, and
            // the catch below handles it.
            this.edtUserFullname.setSelection(this.edtUserFullname.text!!.length)
            this.edtPhone.setText(this.affiliator.mobile)
            this.edtEmail.setText(this.affiliator.email)
            this.edtUserDateOfBirth.addTextChangedListener(DateTextWatcher())
            this.edtUserDateOfBirth.setOnTouchListener(this)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }

    }

    /**
     * The affiliator variant relabels the organization tax-code input and hides the address block.
     */
    override fun setUpForAffiliator() {
        try {
            this.tvTitle.setText(R.string.update_personal_info)
            this.tvGuideline.setText(R.string.guideline_update_all_info_affiliator)
            this.textInputOrganizationTaxCode.hint = resources.getString(R.string.tax_code)
            this.addressView.visibility = View.GONE
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun onClick(view: View?) {
        try {
            ViewUtils.enableViewClick(view)
            when (view?.id) {
                R.id.ibBack -> finish()

                R.id.btnNext -> try {
                    // buildInfo returns null when reading a field throws, and that null is what
                    // gets passed to the presenter.
                    if (validateInfo()) {
                        this.presenter.stepUpdateInfo(this.buildInfo(), InfoType.ORGANIZATION_UNIT_INFO)
                    }
                } catch (e: Exception) {
                    CommonUtils.handleException(e)
                }

            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }

    }




    /**
     * For admins, works on a clone of salesAgent: it copies the affiliator's email and, only when
     * salesAgentCode is empty, uses the affiliator's mobile as both code and mobile. The clone is
     * then assigned back, replacing the stored sales agent before the bank step opens.
     */
    override fun onUpdateInfoDone() {
        try {
            if (this.isAdmin()) {
                val salesAgent = this.salesAgent.clone()
                salesAgent.email = this.affiliator.email
                if (TextUtils.isEmpty(salesAgent.salesAgentCode)) {
                    salesAgent.salesAgentCode = this.affiliator.mobile
                    salesAgent.mobile = this.affiliator.mobile
                }
                this.salesAgent = salesAgent
            }
            openActivity(StepUpdateBankInfoActivity::class.java)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }

    }

    override fun buildInfo(): Affiliator? {
        try {
            // Edits a clone, so this.affiliator itself is not changed by this method; only the
            // returned copy carries the form values.
            val affiliator = this.affiliator.clone()
            if (this.isAdmin()) {
                affiliator.fullName = this.edtUserFullname.text!!.toString()
                affiliator.email = this.edtEmail.text!!.toString()
                affiliator.jobTitle = this.actJobTitle.text.toString()
                // True only when the male button is checked; any other selection, including none,
                // gives false.
                affiliator.gender = this.rgGender.checkedRadioButtonId == R.id.rbMale
                affiliator.dateOfBirth = this.edtUserDateOfBirth.text!!.toString()
                // The entered phone becomes both affiliatorCode and mobile only when no code
                // exists yet; an existing code leaves both untouched.
                if (TextUtils.isEmpty(affiliator.affiliatorCode)) {
                    affiliator.affiliatorCode = this.edtPhone.text!!.toString()
                    affiliator.mobile = this.edtPhone.text!!.toString()
                }
            } else {
                affiliator.organizationUnit = this.edtCompany.text!!.toString()
                affiliator.organizationUnitTaxCode = this.edtOrganizationTaxCode.text!!.toString()
            }
            // Both branches mark the copy with the organization-unit-done status.
            affiliator.registerStatus = RegisterStatus.ORGANIZATION_UNIT_INFO_DONE.value
            return affiliator
        } catch (e: Exception) {
            CommonUtils.handleException(e)
            return null
        }

    }

    /**
     * Checks fields in a fixed order and stops at the first failure, setting its error and
     * focusing it. Fields checked earlier have their errors cleared. For example, an empty name
     * with a bad email shows only the name error. Admins need name, a parseable birth date, phone
     * and a valid email. The other branch requires only the company name, so the tax code may stay
     * empty.
     */
    override fun validateInfo(): Boolean {
        try {
            if (this.isAdmin()) {
                if (TextUtils.isEmpty(this.edtUserFullname.text)) {
                    this.edtUserFullname.error = this.getString(R.string.input_contact_fullname_is_required)
                    this.edtUserFullname.requestFocus()
                    return false
                } else {
                    this.edtUserFullname.error = null
                }
                if (TextUtils.isEmpty(this.edtUserDateOfBirth.text)) {
                    this.edtUserDateOfBirth.error = this.getString(R.string.birthday_required)
                    this.edtUserDateOfBirth.requestFocus()
                    return false
                } else if (!DateTimeUtils.canFormatDDMMYYYYDate(this.edtUserDateOfBirth.text!!.toString())) {
                    this.edtUserDateOfBirth.error =
                        this.getString(R.string.date_of_birth_must_be_formal)
                    this.edtUserDateOfBirth.requestFocus()
                    return false
                } else {
                    this.edtUserDateOfBirth.error = null
                }
                if (TextUtils.isEmpty(this.edtPhone.text)) {
                    this.edtPhone.error = this.getString(R.string.input_phone_is_required)
                    this.edtPhone.requestFocus()
                    return false
                } else {
                    this.edtPhone.error = null
                }
                if (TextUtils.isEmpty(this.edtEmail.text)) {
                    this.edtEmail.error = this.getString(R.string.input_email_is_required)
                    this.edtEmail.requestFocus()
                    return false
                } else if (!CommonUtils.isEmailValid(
                        this.edtEmail.text!!.toString()
                    )
                ) {
                    this.edtEmail.error = this.getString(R.string.email_is_not_valid)
                    this.edtEmail.requestFocus()
                    return false
                } else {
                    this.edtEmail.error = null
                }
            } else {
                if (TextUtils.isEmpty(this.edtCompany.text)) {
                    this.edtCompany.error = this.getString(R.string.input_company_name_required)
                    this.edtCompany.requestFocus()
                    return false
                } else {
                    this.edtCompany.error = null
                }
            }
            return true
        } catch (e: Exception) {
            CommonUtils.handleException(e)
            return false
        }

    }

    /**
     * Reacts only to ACTION_DOWN on the birth-date field. Returning true consumes the event, so
     * the EditText's own touch handling does not run for that press. Every other view or action
     * returns false and is handled normally.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                ViewUtils.enableViewClick(v)
                if (v?.id == R.id.edtUserDateOfBirth) {
                    showDatePicker()
                    return true
                }
            }
        }
        return false
    }

    fun showDatePicker() {
        try {
            // The dialog opens at selectedDate's year, month and day.
            val datePickerDialog = DatePickerDialog(
                this, AlertDialog.THEME_HOLO_LIGHT, object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                        try {
                            // Starts from the current moment and replaces only year, month and
                            // day, so the time of day stays at "now". DatePicker and Calendar both
                            // count months from zero, so March arrives as 2 and is stored as 2.
                            val calSelected = Calendar.getInstance()
                            calSelected.set(Calendar.YEAR, year)
                            calSelected.set(Calendar.MONTH, month)
                            calSelected.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                            edtUserDateOfBirth.setText(DateTimeUtils.formatDate(calSelected.time))
                            // Keeps the pick so the next dialog starts at the same date.
                            selectedDate.time = calSelected.time
                        } catch (e: Exception) {
                            CommonUtils.handleException(e)
                        }

                    }
                }, selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH),
                selectedDate.get(Calendar.DAY_OF_MONTH)
            )
            datePickerDialog.setTitle(R.string.date_of_birth)

            datePickerDialog.show()
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }

    }

    override fun onUploadImageDone() {

    }

    /**
     * Accepts only request code 1012 with RESULT_OK. The Bank JSON under BUNDLE_KEY_BANK is parsed
     * with Gson and handed to bankView.setBankName. A missing or empty extra leaves the bank view
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1012 && resultCode == Activity.RESULT_OK) {
            if (!TextUtils.isEmpty(data?.getStringExtra("BUNDLE_KEY_BANK"))) {
                this.bankView.setBankName(
                    GsonHelper.getInstance()
                        .convertJsonToObj(data?.getStringExtra("BUNDLE_KEY_BANK"), Bank::class.java)
                )
            }
        }
    }
}
