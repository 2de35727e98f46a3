/*
 * Shows one of four edit forms for the signed-in affiliator's profile (contact, identity,
 * organization unit or bank), picked by the "UPDATE" string extra of the launching intent. That
 * same key drives getDynamicLayout to inflate and prefill the form, isValid to check it, and
 * getNewAffInfo to copy the inputs into an Affiliator that the save button hands to
 * presenter.updateAffliator. The presenter reports back through onUpdateInfoSuccess, which shows a
 * message and closes the screen. Identity images go through a CropImage flow: pick, an optional
 * storage permission request, then crop, with currentCropImage recording which frame receives the
 * result. The two date fields share selectedDate, which seeds and is updated by the date picker,
 * and the bank field returns its choice from BankListActivity as JSON.
 */
package vn.com.cyretro.affiliate.ui.updateallpersonalinfo

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.annotation.RequiresApi
import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.theartofdev.edmodo.cropper.CropImage
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_update_details_info.*
import kotlinx.android.synthetic.main.layout_update_bank_info.*
import kotlinx.android.synthetic.main.layout_update_contact_info.*
import kotlinx.android.synthetic.main.layout_update_identity_info.*
import kotlinx.android.synthetic.main.layout_update_organization_unit_info.*
import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.app.AppSettings
import vn.com.cyretro.affiliate.data.enumeration.AffiliatorDocumentEnum
import vn.com.cyretro.affiliate.data.model.Affiliator
import vn.com.cyretro.affiliate.data.model.AffiliatorDocument
import vn.com.cyretro.affiliate.data.model.Bank
import vn.com.cyretro.affiliate.ui.banklist.BankListActivity
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.DateTextWatcher
import vn.com.cyretro.affiliate.util.DateTimeUtils
import vn.com.cyretro.affiliate.util.GsonHelper
import vn.com.cyretro.affiliate.util.ViewUtils

/**
 * Acts as its own click, touch and view callback. The synthetic view properties it uses resolve
 * only once getDynamicLayout has added the matching form to llDynamic, so view access must come
 * after that call.
 */
class UpdateDetailsInfoActivity : BaseMvpActivity<UpdateAllInfoPresenter>(), View.OnClickListener,
    View.OnTouchListener, UpdateAllInfoView {
    /**
     * View id of the image frame (flImageBefore or flImageAfter) that the next crop result belongs
     * to; 0 until a frame has been tapped.
     */
    var currentCropImage: Int = 0
    /**
     * Picked image kept across the storage permission request, so onRequestPermissionsResult can
     * start cropping it; assigned only when that permission is required.
     */
    lateinit var mCropImageUri: Uri
    /**
     * Calendar shared by both date fields: prefilled from the stored date, used as the picker's
     * starting day and overwritten with each picked date.
     */
    internal var selectedDate = DateTimeUtils.getCurInCal()

    /**
     * Returning true on ACTION_DOWN consumes the touch, so the field opens a picker or the bank
     * list instead of taking focus for typing. Within this class only edtBank is given this
     * listener; the date cases answer any other view that registers it.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            ViewUtils.enableViewClick(v)
            when (v?.id) {
                R.id.edtDateIssued -> {
                    showDatePicker(edtDateIssued, getString(R.string.date_issue))
                    return true
                }
                R.id.edtUserDateOfBirth -> {
                    showDatePicker(edtUserDateOfBirth, getString(R.string.date_of_birth))
                    return true
                }
                R.id.edtBank -> {
                    openSelectBank()
                    return true
                }
            }
        }
        // Other actions and views fall through to the default touch handling.
        return false
    }

    /**
     * ham set up
     */
    override fun setUp() {
        try {
            // Must run first, because the image frames and form fields exist only after the form
            // is inflated.
            getDynamicLayout()
            // The image frames belong to the identity layout only, so in the other forms these
            // lookups are null and no listener is set.
            if(flImageBefore != null)
                flImageBefore.setOnClickListener(this)
            if (flImageAfter != null)
                flImageAfter.setOnClickListener(this)
            ibBack.setOnClickListener(this)
            btnSave.setOnClickListener(this)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }
    /**
     * ham sự kiện click
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onClick(v: View) {
        try {
            ViewUtils.enableViewClick(v)
            when (v.id) {
                // Starts the pick flow first; the id is stored before any result can arrive,
                // because results come back through onActivityResult after this handler returns.
                R.id.flImageBefore -> {
                    onSelectImageClick()
                    currentCropImage = R.id.flImageBefore
                }
                R.id.flImageAfter -> {
                    onSelectImageClick()
                    currentCropImage = R.id.flImageAfter
                }
                R.id.edtDateIssued -> {
                    showDatePicker(edtDateIssued, getString(R.string.date_issue))
                }
                R.id.edtUserDateOfBirth -> {
                    showDatePicker(edtUserDateOfBirth, getString(R.string.date_of_birth))
                }
                // Nothing is sent unless isValid passes. Building the Affiliator can throw
                // CloneNotSupportedException, which is caught here so a failed build does not end
                // the click handler.
                R.id.btnSave -> {
                    if (isValid())
                        try {
                            hideKeyboard()
                            presenter.updateAffliator(getNewAffInfo())
                        } catch (e: Exception) {
                            CommonUtils.handleException(e)
                        }
                }
                // Restarts this screen in organization-unit mode by reusing its own intent: the
                // document extra is dropped, "UPDATE" is switched to "UPDATE ADDITION INFO" and
                // the intent is passed to openActivity. finish() only schedules the close, so the
                // intent is still usable afterwards.
                R.id.btnAddCertificate -> {
                    intent.removeExtra("BUNDLE KEY AFFILIATOR DOCUMENT")
                    finish()
                    intent.putExtra("UPDATE", "UPDATE ADDITION INFO")
                    openActivity(intent)
                }
                R.id.ibBack -> {
                    finish()
                }
                else -> {

                }
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }
    /**
     * ham xet cap nhat
     */
    override fun onUpdateInfoSuccess() {
        try {
            // getAffiliator().isVerify() chooses the message: 0 shows the update-done text and any
            // other value shows the wait-for-confirmation text. Either way the screen then
            // finishes.
            if(getAffiliator().isVerify() == 0)
                showMessage(R.string.update_personal_info_done) else showMessage(R.string.wait_for_change_confirm)

            finish()
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * Lay du lieu da chon
     */
    @Throws(CloneNotSupportedException::class)
    private fun getNewAffInfo(): Affiliator {
        // Builds from clone() of AppSettings' stored affiliator, so fields that the current form
        // does not show keep their stored values.
        val affiliator: Affiliator = AppSettings.getAffiliator().clone()
        // Image data is cleared so the result carries only the images picked on this screen, added
        // below.
        affiliator.clearImageData()
        when (intent.getStringExtra("UPDATE")) {
            "UPDATE CONTACT" -> {
                affiliator.fullName = edtUserFullname.text!!.toString()
                affiliator.jobTitle = actJobTitle.text.toString()
                affiliator.mobile = edtPhone.text!!.toString()
                affiliator.email = edtEmail.text!!.toString()
                // Any checked id other than rbMale, including no selection, stores false.
                affiliator.gender = rgGender.checkedRadioButtonId == R.id.rbMale
                affiliator.dateOfBirth = edtUserDateOfBirth.text!!.toString()
                // Tax code and address are read only for affiliators, which matches the checks in
                // isValid for this form.
                if (isAffiliator()) {
                    affiliator.affiliatorTaxCode = edtTaxCodeIncome.text!!.toString()
                    affiliator.address = addressView.address
                    affiliator.city = addressView.city
                    affiliator.district = addressView.district
                }
            }
            "UPDATE IDENTITY" -> {
                affiliator.cmtCard = edtUserId.text!!.toString()
                affiliator.cmtCardDate = edtDateIssued.text!!.toString()
                affiliator.cmtCardPlace = edtPlaceIssued.text!!.toString()
                // The caption stored with each image depends on isAffiliator(), giving one pair of
                // texts for affiliators and another for everyone else.
                val before = if (isAffiliator()) "Mặt trước CMT" else "Mặt trước GPKD"
                val after = if (isAffiliator()) "Mặt sau CMT" else "Mặt sau GPKD"

                // An image is added only when its CropImageView holds a cropped bitmap. The upload
                // data comes from compressing the view's imageUri, and the same URI string is
                // stored alongside it.
                if (cropImageBefore.croppedImage != null) {
                    affiliator.addImage(
                        AffiliatorDocument.upsertAffDocument(
                            null, AffiliatorDocumentEnum.IDENTITY_CARD_BEFORE,
                            CommonUtils.compressImage(cropImageBefore.imageUri),
                            cropImageBefore.imageUri.toString(), before
                        )
                    )
                }

                if (cropImageAfter.croppedImage != null) {
                    affiliator.addImage(
                        AffiliatorDocument.upsertAffDocument(
                            null, AffiliatorDocumentEnum.IDENTITY_CARD_AFTER,
                            CommonUtils.compressImage(cropImageAfter.imageUri), cropImageAfter.imageUri.toString(), after
                        )
                    )
                }
                affiliator.isMISAEmployee = rgMISAEmployee.checkedRadioButtonId == R.id.rbYes
            }
            "UPDATE ADDITION INFO" -> {
                affiliator.organizationUnit = edtCompany.text!!.toString()
                affiliator.organizationUnitTaxCode = edtOrganizationTaxCode.text!!.toString()
                // The organization address is copied only for admins, the same condition under
                // which isValid checks it.
                if (isAdmin()) {
                    affiliator.address = addressView.address
                    affiliator.city = addressView.city
                    affiliator.district = addressView.district
                }
            }
            "UPDATE BANK" -> {
                // All bank fields come from bankView, which also owns their validation in isValid.
                affiliator.bankName = bankView.bankName
                affiliator.bankBranchName = bankView.branchName
                affiliator.bankAccountOwner = bankView.bankAccountOwner
                affiliator.bankAccount = bankView.bankAccount
                affiliator.note = bankView.note
                affiliator.bankCardProvider = bankView.bankCardProvider
            }
            else -> {}
        }
        return affiliator
    }

    /**
     * Kiem tra xem cac truong thong tin da hop le chua
     * @return Boolean
     */
    private fun isValid(): Boolean {
        // Fields are checked top to bottom. The first failing field gets an error message and
        // focus and the method returns false. Fields that passed have their error cleared. For
        // example, with a name but an empty phone, the name error is cleared, the phone error is
        // set, and the email is not looked at.
        when (intent.getStringExtra("UPDATE")) {
            "UPDATE CONTACT" -> {
                when {
                    TextUtils.isEmpty(edtUserFullname.text) -> {
                        edtUserFullname.error = getString(R.string.input_contact_fullname_is_required)
                        edtUserFullname.requestFocus()
                        return false
                    }
                    else -> {
                        edtUserFullname.error = null
                    }
                }
                when {
                    TextUtils.isEmpty(edtPhone.text) -> {
                        edtPhone.error = getString(R.string.input_phone_is_required)
                        edtPhone.requestFocus()
                        return false
                    }
                    else -> {
                        edtPhone.error = null
                    }
                }
                when {
                    TextUtils.isEmpty(edtEmail.text) -> {
                        edtEmail.error = getString(R.string.input_email_is_required)
                        edtEmail.requestFocus()
                        return false
                    }
                    // Runs only when the email is non-empty, so the !! cannot see null text here.
                    !CommonUtils.isEmailValid(edtEmail.text!!.toString()) -> {
                        edtEmail.error = getString(R.string.email_is_not_valid)
                        edtEmail.requestFocus()
                        return false
                    }
                    else -> {
                        edtEmail.error = null
                    }
                }
                when {
                    TextUtils.isEmpty(edtUserDateOfBirth.text) -> {
                        edtUserDateOfBirth.error = getString(R.string.birthday_required)
                        edtUserDateOfBirth.requestFocus()
                        return false
                    }
                    // Anything that DateTimeUtils cannot parse in the day-month-year pattern is
                    // rejected, even when the field is not empty.
                    !DateTimeUtils.canFormatDDMMYYYYDate(edtUserDateOfBirth.text!!.toString()) -> {
                        edtUserDateOfBirth.error = getString(R.string.date_of_birth_must_be_formal)
                        edtUserDateOfBirth.requestFocus()
                        return false
                    }
                    else -> {
                        edtUserDateOfBirth.error = null
                    }
                }
                // Same condition as in getNewAffInfo, so the fields checked here are the ones that
                // get saved. addressView.isValid() reports its own errors.
                if (isAffiliator()) {
                    when {
                        TextUtils.isEmpty(edtTaxCodeIncome.text) -> {
                            edtTaxCodeIncome.error = getString(R.string.personal_tax_code_is_not_empty)
                            edtTaxCodeIncome.requestFocus()
                            return false
                        }
                        else -> {
                            edtTaxCodeIncome.error = null
                        }
                    }
                    if (!addressView.isValid()) {
                        return false
                    }
                }
            }
            "UPDATE IDENTITY" -> {
                // Each side of the card is required unless a stored document of that type already
                // exists, so editing the text fields does not force a new photo.
                if (cropImageBefore.croppedImage == null && !AffiliatorDocument.isExist(
                        AffiliatorDocumentEnum.IDENTITY_CARD_BEFORE
                    )
                ) {
                    CommonUtils.showToast(R.string.msg_not_have_identity_card_before)
                    return false
                }
                if (cropImageAfter.croppedImage == null && !AffiliatorDocument.isExist(
                        AffiliatorDocumentEnum.IDENTITY_CARD_AFTER
                    )
                ) {
                    CommonUtils.showToast(R.string.msg_not_have_identity_card_after)
                    return false
                }
                // For non-affiliators only the two images are required, and the card number, date
                // and place are not checked.
                if (!isAffiliator()) {
                    return true
                }
                when {
                    TextUtils.isEmpty(edtUserId.text) -> {
                        edtUserId.error = getString(R.string.user_identity_required)
                        edtUserId.requestFocus()
                        return false
                    }
                    else -> {
                        edtUserId.error = null
                    }
                }
                when {
                    TextUtils.isEmpty(edtDateIssued.text) -> {
                        edtDateIssued.error = getString(R.string.date_issued_required)
                        edtDateIssued.requestFocus()
                        return false
                    }
                    !DateTimeUtils.canFormatDDMMYYYYDate(edtDateIssued.text!!.toString()) -> {
                        edtDateIssued.error = getString(R.string.date_must_be_formal)
                        edtDateIssued.requestFocus()
                        return false
                    }
                    else -> {
                        edtDateIssued.error = null
                    }
                }
                when {
                    TextUtils.isEmpty(edtPlaceIssued.text) -> {
                        edtPlaceIssued.error = getString(R.string.place_issued_required)
                        edtPlaceIssued.requestFocus()
                        return false
                    }
                    else -> {
                        edtPlaceIssued.error = null
                    }
                }
            }
            "UPDATE ADDITION INFO" -> {
                when {
                    TextUtils.isEmpty(edtCompany.text) -> {
                        edtCompany.error = getString(R.string.input_company_name_required)
                        edtCompany.requestFocus()
                        return false
                    }
                    else -> {
                        edtCompany.error = null
                    }
                }
                // Tax code and address are required only for admins, the same group whose address
                // getNewAffInfo copies.
                if (isAdmin()) {
                    when {
                        TextUtils.isEmpty(edtOrganizationTaxCode.text) -> {
                            edtOrganizationTaxCode.error = getString(R.string.tax_code_is_not_empty)
                            edtOrganizationTaxCode.requestFocus()
                            return false
                        }
                        else -> {
                            edtCompany.error = null
                        }
                    }
                    if (!addressView.isValid()) {
                        return false
                    }
                }
            }
            "UPDATE BANK" -> {
                // The bank form's result comes entirely from bankView.
                return bankView.isValid()
            }
            else -> {
                // An unknown or missing "UPDATE" value has no checks and is always accepted.
                return true
            }
        }
        // Reached when every check of the chosen form passed.
        return true
    }

    override fun getLayoutId(): Int = R.layout.activity_update_details_info

    override fun initPresenter(): UpdateAllInfoPresenter {
        return UpdateAllInfoPresenter(this)
    }
    /**
     * init layout dong cho ung voi cac du lieu khac nhau
     */
    private fun getDynamicLayout() {
        // Each branch inflates a form into llDynamic, sets its title and prefills it from the
        // affiliator property. The synthetic view references in each branch are valid only after
        // its addView call.
        var titleRes = 0
        val layout: View
        when (intent.getStringExtra("UPDATE")) {
            "UPDATE CONTACT" -> {
                // Inflating with llDynamic as parent but attachToRoot false gives the layout
                // params of the container. The view is then added explicitly.
                layout = layoutInflater.inflate(
                    if (isAffiliator()) R.layout.layout_update_contact_info else R.layout.layout_update_contact_info_salesagent,
                    llDynamic,
                    false
                )
                titleRes = if (isAffiliator()) R.string.update_contact_info else R.string.update_contact_info_salesagent
                llDynamic.addView(layout)
                // For admins the personal tax code field is hidden. It is still prefilled below
                // only when isAffiliator() holds.
                if (isAdmin()) {
                    edtTaxCodeIncome.visibility = View.GONE
                }
                edtUserFullname.setText(affiliator.fullName)
                // Puts the cursor after the prefilled name.
                edtUserFullname.setSelection(edtUserFullname.text!!.length)
                edtPhone.setText(affiliator.mobile)
                edtEmail.setText(affiliator.email)
                actJobTitle.setText(affiliator.jobTitle)
                rgGender.check(if (affiliator.gender) R.id.rbMale else R.id.rbFemale)
                if (!TextUtils.isEmpty(affiliator.dateOfBirth)) {
                    edtUserDateOfBirth.setText(affiliator.dateOfBirth)
                    // Seeds the shared calendar so the picker opens on the stored birth date
                    // instead of the default.
                    selectedDate.time = DateTimeUtils.formatDate(affiliator.dateOfBirth)
                } else {
                    edtUserDateOfBirth.setText("")
                }
                // Attached after the prefill, so the setText above does not pass through this
                // watcher and only later edits do.
                edtUserDateOfBirth.addTextChangedListener(DateTextWatcher())
                edtUserDateOfBirth.setOnClickListener(this)
                if (isAffiliator()) {
                    edtTaxCodeIncome.setText(affiliator.affiliatorTaxCode)
                }
            }
            "UPDATE IDENTITY" -> {
                layout = layoutInflater.inflate(
                    R.layout.layout_update_identity_info,
                    llDynamic,
                    false
                )
                titleRes = R.string.confirm_identity_info
                llDynamic.addView(layout)
                // Only the first stored document of each side is shown. Its placeholder text is
                // hidden, and the image is loaded from localUri when present, or otherwise fetched
                // by objectKey through the presenter.
                val documentBefore = AffiliatorDocument.getListDocumentByType(
                    AffiliatorDocumentEnum.IDENTITY_CARD_BEFORE
                )?.firstOrNull()
                if (documentBefore != null) {
                    tvCMTBefore.visibility = View.GONE
                    if (documentBefore.localUri != null) {
                        Glide.with(this).load(documentBefore.localUri).into(ivCMTBefore)
                    } else {
                        presenter.downloadImage(ivCMTBefore, documentBefore.objectKey)
                    }
                }

                val documentAfter = AffiliatorDocument.getListDocumentByType(
                    AffiliatorDocumentEnum.IDENTITY_CARD_AFTER
                )?.firstOrNull()
                if (documentAfter != null) {
                    tvCMTAfter.visibility = View.GONE
                    if (documentAfter.localUri != null) {
                        Glide.with(this).load(documentAfter.localUri).into(ivCMTAfter)
                    } else {
                        presenter.downloadImage(ivCMTAfter, documentAfter.objectKey)
                    }
                }

                if (!TextUtils.isEmpty(affiliator.cmtCard)) {
                    edtUserId.setText(affiliator.cmtCard)
                } else {
                    edtUserId.setText("")
                }
                // When a stored issue date exists, selectedDate is moved to it. On this form the
                // picker therefore opens on the issue date.
                if (!TextUtils.isEmpty(affiliator.cmtCardDate)) {
                    edtDateIssued.setText(affiliator.cmtCardDate)
                    selectedDate.time = DateTimeUtils.formatDate(affiliator.cmtCardDate)
                } else {
                    edtDateIssued.setText("")
                }
                if (!TextUtils.isEmpty(affiliator.cmtCardPlace)) {
                    edtPlaceIssued.setText(affiliator.cmtCardPlace)
                } else {
                    edtPlaceIssued.setText("")
                }
                // Admins see the image section retitled and the card number, date and place block
                // hidden, leaving only the two images.
                if (isAdmin()) {
                    tvIdentityImage.setText(R.string.gpkd_image)
                    llIdentityInformation.visibility = View.GONE
                }
                edtDateIssued.addTextChangedListener(DateTextWatcher())
                edtDateIssued.setOnClickListener(this)
                rgMISAEmployee.check(
                    if (affiliator.isMISAEmployee) R.id.rbYes else R.id.rbNo
                )
            }
            "UPDATE ADDITION INFO" -> {
                titleRes =
                    if (isAffiliator()) R.string.organization_unit_info else R.string.company_info
                layout = layoutInflater.inflate(
                    R.layout.layout_update_organization_unit_info,
                    llDynamic,
                    false
                )
                llDynamic.addView(layout)
                // Affiliators get a different tax-code hint and no address block, which matches
                // isValid and getNewAffInfo reading the address only for admins.
                if (isAffiliator()) {
                    textInputOrganizationTaxCode.hint = resources.getString(R.string.tax_code)
                    addressView.visibility = View.GONE
                }
                edtCompany.setText(affiliator.organizationUnit)
                edtOrganizationTaxCode.setText(affiliator.organizationUnitTaxCode)
            }
            "UPDATE BANK" -> {
                layout = layoutInflater.inflate(
                    R.layout.layout_update_bank_info,
                    llDynamic,
                    false
                )
                titleRes = R.string.update_bank_info
                llDynamic.addView(layout)
                // Only the bank field is wired to onTouch, so touching it opens the bank list
                // instead of the keyboard.
                edtBank.setOnTouchListener(this)
            }
            else -> {
                // Any other key falls back to the identity layout without a title resource or
                // prefilled values.
                layout = layoutInflater.inflate(
                    R.layout.layout_update_identity_info,
                    llDynamic,
                    false
                )
                llDynamic.addView(layout)
            }
        }
        // Uses whatever titleRes the chosen branch assigned.
        tvTitle.text = getString(titleRes)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            // The three request checks are independent ifs, so each result is matched only by its
            // own request code.
            if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                val imageUri = CropImage.getPickImageResultUri(this, data)
                // For API >= 23 we need to check specifically that we have permissions to read external storage.
                if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    mCropImageUri = imageUri
                    // 201 must equal the code that onRequestPermissionsResult checks, where
                    // mCropImageUri is picked up again.
                    requestPermissions(
                        arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE),
                        201
                    )
                } else {
                    // no permissions required or already granted, can start crop image activity
                    startCropImageActivity(imageUri)
                }
            }

            // 1012 is the code used by openSelectBank. The bank comes back as JSON under
            // "BUNDLE_KEY_BANK", is parsed into a Bank with Gson and is handed to bankView.
            if (requestCode == 1012 && resultCode == Activity.RESULT_OK) {
                val bankJson = data?.getStringExtra("BUNDLE_KEY_BANK")
                if (!TextUtils.isEmpty(bankJson)) {
                    bankView.setBankName(
                        GsonHelper.getInstance()
                            .convertJsonToObj(bankJson ?: "", Bank::class.java)
                    )
                }
            }

            // currentCropImage, set when a frame was tapped, decides which CropImageView receives
            // the cropped URI. The matching placeholder layout is hidden, and that view's
            // croppedImage is what isValid and getNewAffInfo later test.
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                val result = CropImage.getActivityResult(data)
                if (resultCode == Activity.RESULT_OK) {
                    when (currentCropImage) {
                        R.id.flImageBefore -> {
                            llImageBefore.visibility = View.GONE
                            cropImageBefore.setImageUriAsync(result.uri)
                            val croppedImage = cropImageBefore.croppedImage
                            cropImageBefore.setImageBitmap(croppedImage)
                        }
                        R.id.flImageAfter -> {
                            llImageAfter.visibility = View.GONE
                            cropImageAfter.setImageUriAsync(result.uri)
                            val croppedImage = cropImageAfter.croppedImage
                            cropImageAfter.setImageBitmap(croppedImage)
                        }
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.error
                }
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * Start crop image activity for the given image.
     */
    private fun startCropImageActivity(imageUri: Uri) {
        // The crop result returns to this activity under
        // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri).start(this)
    }

    /**
     * On load image button click, start pick image chooser activity.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun onSelectImageClick() {
        // When CropImage reports that the camera permission is needed, this asks for it instead of
        // opening the chooser. Otherwise the chooser result arrives under
        // PICK_IMAGE_CHOOSER_REQUEST_CODE.
        if (CropImage.isExplicitCameraPermissionRequired(this)) {
            requestPermissions(
                arrayOf<String>(Manifest.permission.CAMERA),
                CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE
            )
        } else {
            CropImage.startPickImageActivity(this)
        }
    }
    /**
     * ham kiem tra xem cac quyen da duoc cap chua
     * @param requestCode Int
     * @param permissions Array<out String>
     * @param grantResults IntArray
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the storage request made in onActivityResult is handled. Cropping resumes with the
        // saved URI when the first result is granted, and a toast is shown otherwise.
        if (requestCode == 201) {
            if (mCropImageUri != null &&
                grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                startCropImageActivity(mCropImageUri)
            } else {
                Toast.makeText(
                    this,
                    "Cancelling, required permissions are not granted",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
    /**
     * hien thi man chon ngay thang
     * @param edt TextInputEditText
     */
    fun showDatePicker(edt: TextInputEditText, title: String) {
        try {
            // On a picked date, a fresh Calendar is built, the formatted date is written into the
            // given field, and selectedDate is updated so the next opening starts there.
            val date =
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    try {
                        val myCalendar = Calendar.getInstance()
                        myCalendar.set(Calendar.YEAR, year)
                        // DatePickerDialog months are 0-based like Calendar.MONTH, so the value
                        // goes in unchanged: 5 March 1990 arrives as monthOfYear 2.
                        myCalendar.set(Calendar.MONTH, monthOfYear)
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                        edt.setText(DateTimeUtils.formatDate(myCalendar.time))
                        selectedDate.time = myCalendar.time
                    } catch (e: Exception) {
                        CommonUtils.handleException(e)
                    }
                }
            // The dialog opens on the year, month and day of selectedDate, which is shared by both
            // date fields.
            val dpd = DatePickerDialog(
                this,
                AlertDialog.THEME_HOLO_LIGHT, date,
                selectedDate.get(Calendar.YEAR),
                selectedDate.get(Calendar.MONTH),
                selectedDate.get(Calendar.DAY_OF_MONTH)
            )
            dpd.setTitle(title)
            dpd.show()
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }
    /**
     * mo man chon ngan hang
     */
    fun openSelectBank() {
        try {
            val intent = Intent(this, BankListActivity::class.java)
            // Sends the current bank name to the list screen. The choice comes back in
            // onActivityResult under request code 1012.
            intent.putExtra("BUNDLE_KEY_BANK_NAME", bankView.bankName)
            startActivityForResult(
                intent,
                1012
            )
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }
}
