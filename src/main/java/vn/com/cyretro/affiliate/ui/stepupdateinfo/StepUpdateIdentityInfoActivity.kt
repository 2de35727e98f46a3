/*
 * Lets the user attach front and back images of an identity card, or GPKD images when
 * isAffiliator() is false, and, for affiliators, enter card number, issue date and issue place,
 * then submits them through StepUpdateInfoPresenter. Tapping an image frame starts the library's
 * image picker, sometimes only after a camera permission request, and records which frame is
 * active in currentCropImage. The picked image comes back in onActivityResult, may wait for a
 * storage permission, then goes to the crop screen. Each crop result is shown in the matching view
 * and uploaded at once. Complete validates and sends the text info; on success the task restarts
 * on MainActivity.
 */
package vn.com.cyretro.affiliate.ui.stepupdateinfo

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.MotionEvent
import android.view.View

import androidx.annotation.RequiresApi

import com.theartofdev.edmodo.cropper.CropImage

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_step_update_identity_info.*

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.data.enumeration.AffiliatorDocumentEnum
import vn.com.cyretro.affiliate.data.enumeration.InfoType
import vn.com.cyretro.affiliate.data.enumeration.RegisterStatus
import vn.com.cyretro.affiliate.data.model.Affiliator
import vn.com.cyretro.affiliate.data.model.AffiliatorDocument
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity
import vn.com.cyretro.affiliate.ui.main.MainActivity
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.DateTimeUtils
import vn.com.cyretro.affiliate.util.ViewUtils

class StepUpdateIdentityInfoActivity : BaseMvpActivity<StepUpdateInfoPresenter>(),
    View.OnClickListener, View.OnTouchListener,
    StepUpdateInfoContract.IView {

    /**
     * Id of the frame (flImageBefore or flImageAfter) whose image is being picked;
     * onActivityResult reads it to choose the target view and document type, and the initial 0
     * matches neither branch, so a crop result arriving then is dropped.
     */
    var currentCropImage: Int = 0
    /**
     * Set only just before the storage permission request and read when request code 201 is
     * granted; reading it before any assignment throws UninitializedPropertyAccessException.
     */
    lateinit var mCropImageUri: Uri
    /**
     * Seeds the date picker's starting day and is overwritten on every pick, so reopening the
     * picker starts at the last chosen date.
     */
    internal var selectedDate = DateTimeUtils.getCurInCal()

    override fun initPresenter(): StepUpdateInfoPresenter {
        return StepUpdateInfoPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_step_update_identity_info
    }

    override fun setUp() {
        ibBack.setOnClickListener(this)
        btnComplete.setOnClickListener(this)
        // The date field gets a touch listener rather than a click listener so the picker opens on
        // the first press, handled in onTouch.
        edtDateIssued.setOnTouchListener(this)
        flImageBefore.setOnClickListener(this)
        flImageAfter.setOnClickListener(this)
        // For admins the image heading is relabelled and the identity text fields are hidden;
        // validateInfo checks those fields only when isAffiliator() is true.
        if (isAdmin()) {
            tvIdentityImage.setText(R.string.gpkd_image)
            llIdentityInformation.visibility = View.GONE
        }
    }

    override fun setUpForAdmin() {
        try {
            tvTitle.setText(R.string.update_partner_info)
            tvGuideline.setText(R.string.guideline_update_all_info_sale_agent)
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }

    override fun setUpForAffiliator() {
        try {
            tvTitle.setText(R.string.update_personal_info)
            tvGuideline.setText(R.string.guideline_update_all_info_affiliator)
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onClick(v: View?) {
        try {
            ViewUtils.enableViewClick(v)
            when (v?.id) {
                R.id.ibBack -> {
                    finish()
                }
                R.id.flImageBefore -> {
                    onSelectImageClick()
                    // Stored after the picker is launched; this still works because the picked
                    // image only arrives in a later onActivityResult call.
                    currentCropImage = R.id.flImageBefore

                }
                R.id.flImageAfter -> {
                    onSelectImageClick()
                    currentCropImage = R.id.flImageAfter

                }
                R.id.btnComplete -> {
                    // Images were already uploaded when each crop finished, so only the text info
                    // is sent here, tagged InfoType.IDENTITY_INFO.
                    if (validateInfo()) {
                        getPresenter().stepUpdateInfo(buildInfo(), InfoType.IDENTITY_INFO)
                    }
                }
            }
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }

    /**
     * Xu ly su kien click vao chon anh
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private fun onSelectImageClick() {

        // When the camera permission must be requested explicitly, only the request is sent here
        // and the picker opens from onRequestPermissionsResult once it is granted.
        if (CropImage.isExplicitCameraPermissionRequired(this)) {
            // Uses the library's request code so onRequestPermissionsResult can tell this request
            // apart and open the picker once the permission is granted.
            requestPermissions(arrayOf(Manifest.permission.CAMERA), CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE)
        } else {
            CropImage.startPickImageActivity(this)
        }

    }

    override fun onUpdateInfoDone() {
        try {
            val intent = Intent(this, MainActivity::class.java)
            // The new intent also replaces this activity's own intent before being opened;
            // CLEAR_TASK with NEW_TASK removes the existing task, this screen included, so Back
            // cannot return here.
            this.intent = intent
            this.intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            this.intent.putExtra("BUNDLE_KEY_REGISTER_DONE", true)
            openActivity(this.intent)
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }

    /**
     * Returns null when getAffiliator() is null, since every assignment is a safe call, and also
     * when a field's text is null, because !! throws and the catch returns null.
     */
    override fun buildInfo(): Affiliator? {
        try {
            val info = getAffiliator()?.clone()
            info?.cmtCard = edtUserId.text!!.toString()
            info?.cmtCardDate = edtDateIssued.text!!.toString()
            info?.cmtCardPlace = edtPlaceIssued.text!!.toString()
            // Every submission from this screen sets the register status to
            // RegisterStatus.OLD.value.
            info?.registerStatus = RegisterStatus.OLD.value
            return info
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
            return null
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one message or field
     * error shows at a time; both crop images are required for every user before any text field is
     * checked.
     */
    override fun validateInfo(): Boolean {
        try {
            if (cropImageBefore.croppedImage == null) {
                CommonUtils.showToast(if (isAffiliator()) R.string.msg_not_have_identity_card_before else R.string.msg_not_have_gpkd_before)
                return false
            }
            if (cropImageAfter.croppedImage == null) {
                CommonUtils.showToast(if (isAffiliator()) R.string.msg_not_have_identity_card_after else R.string.msg_not_have_gpkd_after)
                return false
            }
            if (isAffiliator()) {
                if (edtUserId.text.isNullOrEmpty()) {
                    edtUserId.error = getString(R.string.user_identity_required)
                    edtUserId.requestFocus()
                    return false
                }
                // Each field that passes clears the error left by an earlier failed attempt.
                edtUserId.error = null

                if (edtDateIssued.text.isNullOrEmpty()) {
                    edtDateIssued.error = getString(R.string.date_issued_required)
                    edtDateIssued.requestFocus()
                    return false
                }
                // Rejects text that DateTimeUtils.canFormatDDMMYYYYDate cannot accept as a
                // day/month/year date, which matters if the field was edited by hand instead of
                // through the picker.
                if (!DateTimeUtils.canFormatDDMMYYYYDate(edtDateIssued.text.toString())) {
                    edtDateIssued.error = getString(R.string.date_must_be_formal)
                    edtDateIssued.requestFocus()
                    return false
                }
                edtDateIssued.error = null
                if (edtPlaceIssued.text.isNullOrEmpty()) {
                    edtPlaceIssued.error = getString(R.string.place_issued_required)
                    edtPlaceIssued.requestFocus()
                    return false
                }
                edtPlaceIssued.error = null
            }
            return true
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
            return false
        }
    }

    /**
     * hien thi dialog chon ngay
     */
    fun showDatePicker() {
        try {
            // The dialog opens at selectedDate's year, month and day, so the first opening shows
            // the value DateTimeUtils.getCurInCal() returned.
            val datePickerDialog = DatePickerDialog(this,
                DatePickerDialog.THEME_HOLO_LIGHT,
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    try {
                        // Only year, month and day are replaced, so the time of day stays at the
                        // moment of picking; month is zero-based as the picker delivers it, e.g.
                        // March arrives as 2 and is stored as 2.
                        val calendar = Calendar.getInstance()
                        calendar.set(Calendar.YEAR, year)
                        calendar.set(Calendar.MONTH, month)
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                        edtDateIssued.setText(DateTimeUtils.formatDate(calendar.time))
                        selectedDate.time = calendar.time
                    } catch (ex: Exception) {
                        CommonUtils.handleException(ex)
                    }
                },
                selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH)
            );
            datePickerDialog.setTitle(R.string.date_issue)
            datePickerDialog.show();
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Only ACTION_DOWN on the date field is consumed by returning true, which skips the
        // field's default handling of that press; every other event returns false and keeps the
        // default behaviour.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            ViewUtils.enableViewClick(v)
            when (v?.id) {
                R.id.edtDateIssued -> {
                    showDatePicker()
                    return true
                }
                else -> return false
            }
        }
        return false
    }

    /**
     * Xử lý kết quả sau khi chọn file
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
                // A cancelled pick leaves everything unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    val imageUri = CropImage.getPickImageResultUri(this, data)

                    // For API >= 23 we need to check specifically that we have permissions to read external storage.
                    if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                        mCropImageUri = imageUri
                        // The crop must wait for the permission answer, so the uri is kept in
                        // mCropImageUri and 201 is the code onRequestPermissionsResult checks to
                        // resume.
                        requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 201)
                    } else {
                        // no permissions required or already granted, can start crop image activity
                        startCropImageActivity(imageUri)
                    }
                }

            }
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                val result = CropImage.getActivityResult(data)
                // The document names depend only on isAffiliator(), while the document types below
                // stay IDENTITY_CARD_BEFORE/AFTER in both cases.
                val docBefore = if (isAffiliator()) "M\u1eb7t tr\u01b0\u1edbc CMT" else "M\u1eb7t tr\u01b0\u1edbc GPKD"
                val docAfter = if (isAffiliator()) "M\u1eb7t sau CMT" else "M\u1eb7t sau GPKD"
                if (resultCode == Activity.RESULT_OK) {

                    // Kiem tra layout hien tai đang la gi
                    when (currentCropImage) {
                        R.id.flImageBefore -> {
                            // Hides the empty-frame placeholder so the cropped image takes its
                            // place.
                            llImageBefore.visibility = View.GONE
                            val resultUri = result.uri
                            cropImageBefore.setImageUriAsync(resultUri)
                            val bitmap = cropImageBefore.croppedImage
                            cropImageBefore.setImageBitmap(bitmap)
                            val img = AffiliatorDocument(
                                documentType = AffiliatorDocumentEnum.IDENTITY_CARD_BEFORE.value,
                                documentDataBase64 = CommonUtils.compressImage(resultUri),
                                documentName = docBefore,
                                localUri = resultUri.toString()
                            )
                            // Set after construction; it stays null when no affiliator is
                            // available.
                            img.affiliatorID = getAffiliator()?.affiliatorID
                            // Each side is uploaded on its own as a one-element list as soon as it
                            // is cropped, and onUploadImageDone reports the result.
                            getPresenter().uploadImage(listOf(img))
                        }
                        R.id.flImageAfter -> {
                            // Same steps as the front branch, applied to the back view and
                            // IDENTITY_CARD_AFTER.
                            llImageAfter.visibility = View.GONE
                            val resultUri = result.uri
                            cropImageAfter.setImageUriAsync(resultUri)
                            val bitmap = cropImageAfter.croppedImage
                            cropImageAfter.setImageBitmap(bitmap)
                            val img = AffiliatorDocument(
                                documentType = AffiliatorDocumentEnum.IDENTITY_CARD_AFTER.value,
                                documentDataBase64 = CommonUtils.compressImage(resultUri),
                                documentName = docAfter,
                                localUri = resultUri.toString()
                            )
                            img.affiliatorID = getAffiliator()?.affiliatorID
                            getPresenter().uploadImage(listOf(img))
                        }
                    }

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    val error = result.error
                }
            }
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }

    /**
     * Xử lý kết quả xin quyền: quyền camera thì mở màn chọn ảnh, quyền đọc bộ nhớ (201) thì cắt ảnh
     * đã chọn đang giữ trong mCropImageUri. Không được cấp quyền thì không làm gì.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first result is checked because each request here asks for exactly one
        // permission; a denial does nothing, so the user must tap the frame again.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE) CropImage.startPickImageActivity(this)
            // Resumes the crop that onActivityResult postponed while waiting for read-storage
            // permission.
            if (requestCode == 201) startCropImageActivity(mCropImageUri)
        }
    }

    /**
     * Phương thức cắt ảnh của thư viện
     */
    private fun startCropImageActivity(imageUri: Uri) {
        // The crop screen's result returns to onActivityResult under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE, where currentCropImage picks the target view.
        CropImage.activity(imageUri).start(this)
    }

    override fun onUploadImageDone() {
        // Called after an image upload from onActivityResult completes; shows a success message
        // only.
        showMessage(R.string.upload_image_success)
    }
}
