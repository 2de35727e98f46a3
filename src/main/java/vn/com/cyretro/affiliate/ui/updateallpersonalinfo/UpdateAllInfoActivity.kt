/*
 * Shows four sections of the signed-in user's profile, each with a done or warning marker, plus an
 * avatar the user can replace. setUp and onResume both run checkUpdateDone, so the markers and
 * avatar are refreshed after returning from UpdateDetailsInfoActivity, which every section opens
 * with a different "UPDATE" extra. Replacing the avatar runs through the image picker, an optional
 * permission request, the crop screen and onActivityResult, which builds an updated affiliator and
 * hands it to the presenter; the presenter reports back through onUpdateInfoSuccess. For
 * non-affiliators, the contact row and the organization-unit row swap labels, done flags and
 * extras.
 */
package vn.com.cyretro.affiliate.ui.updateallpersonalinfo

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.bumptech.glide.Glide
import com.theartofdev.edmodo.cropper.CropImage

import kotlinx.android.synthetic.main.activity_update_all_info.*

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.app.AppSettings
import vn.com.cyretro.affiliate.data.enumeration.AffiliatorDocumentEnum
import vn.com.cyretro.affiliate.data.model.AffiliatorDocument
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity
import vn.com.cyretro.affiliate.util.CommonUtils

class UpdateAllInfoActivity : BaseMvpActivity<UpdateAllInfoPresenter>(), View.OnClickListener,
    UpdateAllInfoView {

    /**
     * Loads the avatar from the first AVATAR document's local URI; a null list or an empty list
     * throws inside the try, and the exception goes to handleException.
     */
    override fun onUpdateInfoSuccess() {
        try {
            showMessage(R.string.update_avatar_done)
            Glide.with(this).load(AffiliatorDocument.getListDocumentByType(AffiliatorDocumentEnum.AVATAR)!!.first().localUri).into(ivAvatar)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }
    /**
     * Holds the picked image between the request with code 201 and its result; it is assigned just
     * before that request is sent.
     */
    lateinit var mCropImageUri: Uri

    override fun initPresenter(): UpdateAllInfoPresenter {
        return UpdateAllInfoPresenter(this)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun setUp() {
        checkUpdateDone()

        rlContactInfo.setOnClickListener(this)
        rlBankInfo.setOnClickListener(this)
        rlConfirmidentityInfo.setOnClickListener(this)
        rlOrganizationUnitInfo.setOnClickListener(this)
        ibBack.setOnClickListener(this)
        llAvatar.setOnClickListener(this)

        // Affiliators see their full name in the header; other users see their organization unit.
        tvUserName.text =
            if (isAffiliator()) affiliator.fullName else affiliator.organizationUnit
    }

    /**
     * These labels are the swapped pair; onClick and checkUpdateDone swap the matching extras and
     * done flags in the same way.
     */
    override fun setUpForAdmin() {
        tvContactInfo.setText(R.string.company_info)
        tvOrganizationUnitInfo.setText(R.string.update_contact_info_salesagent)
    }

    override fun setUpForAffiliator() {
        tvContactInfo.setText(R.string.update_contact_info)
        tvOrganizationUnitInfo.setText(R.string.organization_unit_info)

    }

    /**
     * A stored local URI is shown directly without any network call; otherwise the presenter
     * downloads the image by objectKey into ivAvatar. With no AVATAR document, the avatar is left
     * as it is.
     */
    private fun checkUpdateDone() {
        val listDocumentByType =
            AffiliatorDocument.getListDocumentByType(AffiliatorDocumentEnum.AVATAR)
        listDocumentByType?.firstOrNull()?.let {
            if (it.localUri != null) {
                Glide.with(this).load(it.localUri).into(ivAvatar)
            } else {
                presenter.downloadImage(ivAvatar, it.objectKey)
            }
        }

        // For non-affiliators, these two rows exchange flags. For example, an admin with
        // isContactInfoDone true and isOrganizationUnitInfoDone false gets a warning on
        // ivContactDone and a check on ivOrganizationUnitInfoDone.
        setImageDone(ivContactDone, if (isAffiliator()) affiliator.isContactInfoDone else affiliator.isOrganizationUnitInfoDone)
        setImageDone(ivIdentityDone, affiliator.isIdentityInfoDone)
        setImageDone(ivBankDone, affiliator.isBankInfoDone)
        setImageDone(
            ivOrganizationUnitInfoDone,
            if (isAffiliator()) affiliator.isOrganizationUnitInfoDone else affiliator.isContactInfoDone
        )
    }


    @RequiresApi(Build.VERSION_CODES.M)
    override fun onClick(v: View?) {
        try {

            // Every section row opens the same UpdateDetailsInfoActivity; only the string under
            // the "UPDATE" key tells it which section to edit.
            when (v?.id) {
                R.id.rlContactInfo -> {
                    val intent = Intent(this, UpdateDetailsInfoActivity::class.java)
                    // Non-affiliators get "UPDATE ADDITION INFO" here and "UPDATE CONTACT" from
                    // the organization-unit row, mirroring the swapped labels.
                    intent.putExtra(
                        "UPDATE",
                        if (isAffiliator()) "UPDATE CONTACT" else "UPDATE ADDITION INFO"
                    )
                    openActivity(intent)
                }
                R.id.rlBankInfo -> {
                    val intent = Intent(this, UpdateDetailsInfoActivity::class.java)
                    intent.putExtra(
                        "UPDATE",
                        "UPDATE BANK"
                    )
                    openActivity(intent)

                }
                R.id.rlConfirmidentityInfo -> {
                    val intent = Intent(this, UpdateDetailsInfoActivity::class.java)
                    intent.putExtra(
                        "UPDATE",
                        "UPDATE IDENTITY"
                    )
                    openActivity(intent)
                }
                R.id.rlOrganizationUnitInfo -> {
                    val intent = Intent(this, UpdateDetailsInfoActivity::class.java)
                    intent.putExtra(
                        "UPDATE",
                        if (isAffiliator()) "UPDATE ADDITION INFO" else "UPDATE CONTACT"
                    )
                    openActivity(intent)
                }

                R.id.ibBack -> finish()
                // Starts the avatar flow that ends in onActivityResult.
                R.id.llAvatar -> onSelectImageClick()
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }

    }

    /**
     * Shows a check icon when the section is done and a warning icon otherwise.
     */
    private fun setImageDone(iv: ImageView, isDone: Boolean) {
        if (isDone) {
            iv.setImageResource(R.drawable.ic_check_1)
        } else {
            iv.setImageResource(R.drawable.ic_warning)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_update_all_info
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the done flags and the avatar each time the screen comes back to the
        // foreground, for example after a details screen closes.
        checkUpdateDone()
    }

    private fun startCropImageActivity(imageUri: Uri) {
        // The cropped result comes back to onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri)
            .start(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        // 2011: camera permission requested before picking; granted, the picker opens
        if (requestCode == CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CropImage.startPickImageActivity(this)
        }
        // 201: read storage permission requested after picking an image
        if (requestCode == 201) {
            // If the permission is denied or the grant array is empty, a toast is shown and the
            // avatar stays unchanged.
            if (mCropImageUri != null && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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


    @RequiresApi(Build.VERSION_CODES.M)
    override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        try {
            // A picked image either goes straight to cropping or first waits for read-storage
            // permission.
            if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
                val imageUri = CropImage.getPickImageResultUri(this, data)
                // For API >= 23 we need to check specifically that we have permissions to read external storage.
                if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    mCropImageUri = imageUri
                    // The code 201 must match the branch in onRequestPermissionsResult, which
                    // resumes cropping with mCropImageUri.
                    requestPermissions(
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        201
                    )
                } else {
                    startCropImageActivity(imageUri)
                }
            }

            // Handles the crop screen's result; a cancelled crop falls through both branches and
            // changes nothing.
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                val result = CropImage.getActivityResult(data)
                if (resultCode == RESULT_OK) {
                    val resultUri: Uri = result.uri
                    // The presenter sends this clone, and it writes the clone back through
                    // setAffiliator only on success and only when isVerify() is 0.
                    val aff = AppSettings.getAffiliator().clone()
                    aff.clearImageData()
                    // The AVATAR document carries both the compressed image from compressImage and
                    // the crop result URI as a string.
                    aff.addImage(
                        AffiliatorDocument.upsertAffDocument(
                            null,
                            AffiliatorDocumentEnum.AVATAR,
                            CommonUtils.compressImage(resultUri),
                            resultUri.toString(),
                            null
                        )
                    )
                    // The presenter shows loading and calls onUpdateInfoSuccess once the server
                    // reports success.
                    presenter.updateAffliator(aff)
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    val error: Exception = result.error
                }
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun onSelectImageClick() {
        // When the camera permission has to be asked for, the picker opens later from
        // onRequestPermissionsResult after a grant; otherwise it opens now.
        if (CropImage.isExplicitCameraPermissionRequired(this)) {
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA),
                CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE
            )
        } else {
            CropImage.startPickImageActivity(this)
        }
    }
}
