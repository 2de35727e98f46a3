/*
 * Runs one sign-up step that collects either personal contact details or company details, plus an
 * avatar, and sends them to the presenter. getLayoutId picks one of two layouts from
 * isAffiliator(), and setUp wires listeners and prefills the personal fields from getAffiliator().
 * Pressing Next runs validateInfo, then passes buildInfo's result to the presenter with
 * InfoType.CONTACT_INFO; the presenter answers through onUpdateInfoDone, which opens the
 * organization-unit step. The avatar goes through a picker, an optional storage-permission round
 * trip and a crop screen, all returning through onActivityResult or onRequestPermissionsResult,
 * before it is uploaded and confirmed by onUploadImageDone.
 */
package vn.com.cyretro.affiliate.ui.stepupdateinfo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.enumeration.AffiliatorDocumentEnum;
import vn.com.cyretro.affiliate.data.enumeration.InfoType;
import vn.com.cyretro.affiliate.data.enumeration.RegisterStatus;
import vn.com.cyretro.affiliate.data.model.Affiliator;
import vn.com.cyretro.affiliate.data.model.AffiliatorDocument;
import vn.com.cyretro.affiliate.data.model.SalesAgent;
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.DateTextWatcher;
import vn.com.cyretro.affiliate.util.DateTimeUtils;
import vn.com.cyretro.affiliate.util.ViewUtils;
import vn.com.cyretro.affiliate.widget.AddressView;
import vn.com.cyretro.affiliate.widget.CircleImageView;

/**
 * The activity is its own click and touch listener, so onClick and onTouch branch on the view id
 * to tell rlAvatar, ibBack, btnNext and the birth-date field apart.
 */
public class StepUpdateInfoActivity extends BaseMvpActivity<StepUpdateInfoPresenter> implements View.OnClickListener, View.OnTouchListener, StepUpdateInfoContract.IView {
    /**
     * These views are bound with findOptionalViewAsType, so any id absent from the layout chosen
     * by getLayoutId leaves its field null. Role-specific fields are therefore read only behind
     * isAffiliator() checks, and the rest of the code runs inside try/catch blocks.
     */
    @BindView(R.id.tvGuideline)
    @Nullable
    TextView tvGuideline;
    @BindView(R.id.tvTitle)
    @Nullable
    TextView tvTitle;
    @BindView(R.id.edtUserFullname)
    @Nullable
    TextInputEditText edtUserFullname;
    @BindView(R.id.edtPhone)
    @Nullable
    TextInputEditText edtPhone;
    @BindView(R.id.edtEmail)
    @Nullable
    TextInputEditText edtEmail;
    @BindView(R.id.edtUserDateOfBirth)
    @Nullable
    TextInputEditText edtUserDateOfBirth;
    @BindView(R.id.edtCompany)
    @Nullable
    TextInputEditText edtCompany;
    @BindView(R.id.edtTaxCodeIncome)
    @Nullable
    TextInputEditText edtTaxCodeIncome;
    @BindView(R.id.edtOrganizationTaxCode)
    @Nullable
    TextInputEditText edtOrganizationTaxCode;
    @BindView(R.id.addressView)
    @Nullable
    AddressView addressView;
    @BindView(R.id.actJobTitle)
    @Nullable
    AutoCompleteTextView actJobTitle;
    @BindView(R.id.rgGender)
    @Nullable
    RadioGroup rgGender;
    @BindView(R.id.rlAvatar)
    @Nullable
    RelativeLayout rlAvatar;
    @BindView(R.id.cropImageAvatar)
    @Nullable
    CropImageView cropImageAvatar;
    @BindView(R.id.ivAvatar)
    @Nullable
    CircleImageView ivAvatar;
    /**
     * Unlike the fields above, these two are bound as required, so both layouts must contain them.
     */
    @BindView(R.id.ibBack)
    ImageButton ibBack;
    @BindView(R.id.btnNext)
    Button btnNext;
    /**
     * Seeds the date picker and is overwritten on each pick, so the dialog reopens on the last
     * date chosen.
     */
    Calendar selectedDate = DateTimeUtils.getCurInCal();
    boolean isAvatarDone = false;

    @Override
    protected StepUpdateInfoPresenter initPresenter() {
        return new StepUpdateInfoPresenter(this);
    }

    @Override
    public int getLayoutId() {
        // The layout chosen here decides which of the optional fields above are bound and which
        // stay null.
        return isAffiliator() ? R.layout.activity_step_update_info : R.layout.activity_step_update_info_salesagent;
    }

    /**
     * Any exception, such as a null optional view, is passed to handleException, and the remaining
     * setup steps are skipped.
     */
    @Override
    public void setUp() {
        try {
            this.rlAvatar.setOnClickListener(this);
            this.ibBack.setOnClickListener(this);
            this.btnNext.setOnClickListener(this);
            if (this.isAffiliator()) {
                this.edtUserFullname.setText(this.getAffiliator().getFullName());
                // Moves the cursor to the end of the prefilled name so typing continues after it.
                this.edtUserFullname.setSelection(edtUserFullname.getText().length());
                this.edtPhone.setText(this.getAffiliator().getMobile());
                this.edtEmail.setText(this.getAffiliator().getEmail());
                // The birth-date field gets a touch listener so that tapping it opens
                // showDatePicker, and a DateTextWatcher that also sees the text the picker writes.
                this.edtUserDateOfBirth.addTextChangedListener(new DateTextWatcher());
                this.edtUserDateOfBirth.setOnTouchListener(this);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Fills a clone from getAffiliator().clone() rather than the object getAffiliator returns.
     * Address fields are copied for both roles, personal fields only for an affiliator and company
     * fields otherwise. The status is then set to CONTACT_INFO_DONE. On any exception it returns
     * null, and onClick passes that null to the presenter.
     */
    @Override
    public Affiliator buildInfo() {
        try {
            Affiliator affiliator = this.getAffiliator().clone();
            affiliator.setCity(this.addressView.getCity());
            affiliator.setDistrict(this.addressView.getDistrict());
            affiliator.setAddress(this.addressView.getAddress());
            if (this.isAffiliator()){
                affiliator.setFullName(this.edtUserFullname.getText().toString());
                affiliator.setEmail(this.edtEmail.getText().toString());
                affiliator.setJobTitle(this.actJobTitle.getText().toString());
                // The value is true only when rbMale is checked. With no button checked the id is
                // -1, which also gives false.
                affiliator.setGender(this.rgGender.getCheckedRadioButtonId() == R.id.rbMale);
                affiliator.setDateOfBirth(this.edtUserDateOfBirth.getText().toString());
                affiliator.setAffiliatorTaxCode(this.edtTaxCodeIncome.getText().toString());
                // Code and mobile are both taken from the phone field only while the stored code
                // is null or empty. For example, if the code is empty and the phone reads 0901,
                // both become 0901; once a code exists, later phone edits are not copied.
                if (TextUtils.isEmpty(affiliator.getAffiliatorCode())) {
                    affiliator.setAffiliatorCode(this.edtPhone.getText().toString());
                    affiliator.setMobile(this.edtPhone.getText().toString());
                }
            } else {
                affiliator.setOrganizationUnit(this.edtCompany.getText().toString());
                affiliator.setOrganizationUnitTaxCode(this.edtOrganizationTaxCode.getText().toString());
            }
            affiliator.setRegisterStatus(RegisterStatus.CONTACT_INFO_DONE.getValue());
            return affiliator;
        }catch (Exception ex) {
            CommonUtils.handleException(ex);
            return null;
        }
    }

    @Override
    public void onUpdateInfoDone() {
        try {
            // For an admin, the organization and address values on the current getAffiliator() are
            // copied onto a clone of the sales agent, which is stored before moving on.
            if (isAdmin()) {
                SalesAgent agent = getSalesAgent().clone();
                agent.setOrganizationUnit(getAffiliator().getOrganizationUnit());
                agent.setTaxCode(getAffiliator().getOrganizationUnitTaxCode());
                agent.setAddress(getAffiliator().getAddress());
                agent.setCity(getAffiliator().getCity());
                agent.setDistrict(getAffiliator().getDistrict());
                setSalesAgent(agent);
            }
            this.openActivity(StepUpdateOrganizationUnitInfoActivity.class);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    @Override
    public void setUpForAdmin() {
        try {
            tvTitle.setText(R.string.update_partner_info);
            tvGuideline.setText(R.string.guideline_update_all_info_sale_agent);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    @Override
    public void setUpForAffiliator() {
        try {
            tvTitle.setText(R.string.update_personal_info);
            tvGuideline.setText(R.string.guideline_update_all_info_affiliator);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Marked for API 23 because the avatar branch reaches requestPermissions in
     * onSelectImageClick.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View view) {
        try {
            ViewUtils.enableViewClick(view);
            switch (view.getId()) {
                case R.id.rlAvatar:
                    this.onSelectImageClick();
                    break;
                case R.id.ibBack:
                    this.finish();
                    break;
                case R.id.btnNext:
                    try {
                        // If validation fails, nothing is sent to the presenter; validateInfo has
                        // already shown the error.
                        if (this.validateInfo()) {
                            this.getPresenter().stepUpdateInfo(this.buildInfo(), InfoType.CONTACT_INFO);
                        }
                    } catch (Exception ex) {
                        CommonUtils.handleException(ex);
                    }

            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }


    /**
     * If CropImage reports that the camera permission must be asked for, the picker opens only
     * after the grant arrives in onRequestPermissionsResult. Otherwise the chooser opens at once
     * and its result arrives in onActivityResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void onSelectImageClick() {

        // Special case for Android M due to permissions
        if (CropImage.isExplicitCameraPermissionRequired(this)) {
            requestPermissions(new String[] {Manifest.permission.CAMERA}, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
        } else {
            CropImage.startPickImageActivity(this);
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, which gets an error message
     * (or a toast for the avatar), focus and a false result. Each field that passes has its old
     * error cleared. The avatar is checked first for both roles. Job title and gender are not
     * checked.
     */
    @Override
    public boolean validateInfo() {
        // cropImageAvatar is given the cropped URI in onActivityResult, so no avatar means no
        // completed crop yet.
        if (this.cropImageAvatar.getImageUri() == null) {
            CommonUtils.showToast(R.string.avatar_image_required);
            return false;
        }
        if (this.isAffiliator()) {
            if (TextUtils.isEmpty(this.edtUserFullname.getText())) {
                this.edtUserFullname.setError(this.getString(R.string.input_contact_fullname_is_required));
                this.edtUserFullname.requestFocus();
                return false;
            }
            this.edtUserFullname.setError(null);
            if (TextUtils.isEmpty(this.edtUserDateOfBirth.getText())) {
                this.edtUserDateOfBirth.setError(this.getString(R.string.birthday_required));
                this.edtUserDateOfBirth.requestFocus();
                return false;
            }
            // Non-empty text that DateTimeUtils.canFormatDDMMYYYYDate rejects fails here with the
            // format message rather than the required message.
            if (!DateTimeUtils.canFormatDDMMYYYYDate(this.edtUserDateOfBirth.getText().toString())) {
                this.edtUserDateOfBirth.setError(this.getString(R.string.date_of_birth_must_be_formal));
                this.edtUserDateOfBirth.requestFocus();
                return false;
            }
            this.edtUserDateOfBirth.setError(null);
            if (TextUtils.isEmpty(this.edtPhone.getText())) {
                this.edtPhone.setError(getString(R.string.input_phone_is_required));
                this.edtPhone.requestFocus();
                return false;
            }
            this.edtPhone.setError(null);
            if (TextUtils.isEmpty(this.edtEmail.getText())) {
                this.edtEmail.setError(this.getString(R.string.input_email_is_required));
                this.edtEmail.requestFocus();
                return false;
            }
            if (!CommonUtils.isEmailValid(this.edtEmail.getText().toString())) {
                this.edtEmail.setError(this.getString(R.string.email_is_not_valid));
                this.edtEmail.requestFocus();

                return false;
            }
            this.edtEmail.setError(null);
            if (TextUtils.isEmpty(this.edtTaxCodeIncome.getText())) {
                this.edtTaxCodeIncome.setError(this.getString(R.string.personal_tax_code_is_not_empty));
                this.edtTaxCodeIncome.requestFocus();

                return false;
            }
            this.edtTaxCodeIncome.setError(null);
            // The address check comes last for both roles, so every field above must pass first.
            if (!this.addressView.isValid()) {
                return false;
            }
        } else {
            if (TextUtils.isEmpty(this.edtCompany.getText())) {
                this.edtCompany.setError(this.getString(R.string.input_company_name_required));
                this.edtCompany.requestFocus();
                return false;
            }
            this.edtCompany.setError(null);
            if (TextUtils.isEmpty(this.edtOrganizationTaxCode.getText())) {
                this.edtOrganizationTaxCode.setError(this.getString(R.string.tax_code_is_not_empty));
                this.edtOrganizationTaxCode.requestFocus();
                return false;
            }
            this.edtOrganizationTaxCode.setError(null);
            if (!this.addressView.isValid()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN on the birth-date field is handled. Returning true consumes the touch
        // so the field's own handling does not run, and every other event returns false.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            ViewUtils.enableViewClick(view);
            switch (view.getId()) {
                case R.id.edtUserDateOfBirth:
                    this.showDatePicker();
                    return true;
            }
        }
        return false;
    }

    /**
     * Starts the dialog at selectedDate. On a pick, it copies the chosen year, month and day into
     * a Calendar for the current time. The month is zero-based, so picking 5 March 1990 gives
     * monthOfYear 2. That date is formatted into the field and stored back into selectedDate.
     */
    public void showDatePicker() {
        try {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    AlertDialog.THEME_HOLO_LIGHT, (datePicker, year, monthOfYear, dayOfMonth) -> {
                try {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DATE, dayOfMonth);
                    this.edtUserDateOfBirth.setText(DateTimeUtils.formatDate(calendar.getTime()));
                    selectedDate.setTime(calendar.getTime());
                } catch (Exception ex) {
                    CommonUtils.handleException(ex);
                }
            }, selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH),
                    selectedDate.get(Calendar.DAY_OF_MONTH));

            datePickerDialog.setTitle(R.string.date_of_birth);
            datePickerDialog.show();
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Start crop image activity for the given image.
     */
    private void startCropImageActivity(Uri imageUri) {
        // The crop result comes back to onActivityResult under
        // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri)
                .start(this);
    }

    /**
     * Holds the picked image URI while the storage permission is pending. onActivityResult sets
     * it, and case 201 below reads it.
     */
    Uri mCropImageUri;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        switch (requestCode){
            // 201 is the request code onActivityResult uses for READ_EXTERNAL_STORAGE. Cropping
            // starts only if a URI is held and the first result is a grant; otherwise a toast
            // explains the cancel.
            case 201:
                if (mCropImageUri != null && grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCropImageActivity(mCropImageUri);
                } else {
                    Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
                }
                break;
            // Camera permission granted: the image picker opens.
            case CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE:
                // If the camera permission is denied, nothing is shown and the picker stays
                // closed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CropImage.startPickImageActivity(this);
                }
                break;
        }

    }

    /**
     * Handles two stages of the avatar flow. A picker result either goes straight to cropping or
     * first waits for the storage permission. A successful crop result is displayed and uploaded.
     * A cancelled crop leaves the previous avatar state unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        try {
            if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                Uri imageUri = CropImage.getPickImageResultUri(this, data);

                if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    mCropImageUri = imageUri;
                    requestPermissions(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            201);
                } else {
                    // no permissions required or already granted, can start crop image activity
                    startCropImageActivity(imageUri);
                }
            }
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    this.cropImageAvatar.setImageUriAsync(resultUri);
                    // cropImageAvatar is hidden while ivAvatar shows the picture, but it keeps the
                    // URI that validateInfo reads to decide whether an avatar was chosen.
                    this.cropImageAvatar.setVisibility(View.INVISIBLE);
                    Glide.with(this)
                            .load(resultUri)
                            .into(this.ivAvatar);
                    // The document has type AVATAR, the image bytes from CommonUtils.compressImage
                    // and the URI as a string. The remaining constructor arguments are null, and
                    // the affiliator id is set on the next line.
                    AffiliatorDocument document = new AffiliatorDocument(AffiliatorDocumentEnum.AVATAR.getValue(), CommonUtils.compressImage(resultUri), null, resultUri.toString(), null);
                    document.setAffiliatorID(this.getAffiliator().getAffiliatorID());
                    List<AffiliatorDocument> files = new ArrayList<>();
                    files.add(document);
                    // Sent as a one-element list. The presenter reports success through
                    // onUploadImageDone.
                    this.getPresenter().uploadImage(files);
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    @Override
    public void onUploadImageDone() {
        showMessage(R.string.update_avatar_done);
    }
}
