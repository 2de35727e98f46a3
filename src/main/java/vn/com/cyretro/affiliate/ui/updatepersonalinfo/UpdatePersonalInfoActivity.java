/*
 * Shows a form prefilled from the current affiliator, lets the user edit it, checks it and sends
 * an edited copy to the presenter for saving. setUp fills the fields and routes touches on the
 * bank and issue-date fields to onTouch. onTouch opens either the bank list, whose result comes
 * back in onActivityResult, or a date picker. The picker writes into edtDateIssued and
 * selectedDate. Saving runs isValid, then getNewAffInfo, then getPresenter().updateAffliator, and
 * the presenter answers through onUpdateInfoSuccess.
 */
package vn.com.cyretro.affiliate.ui.updatepersonalinfo;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.Calendar;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.model.Affiliator;
import vn.com.cyretro.affiliate.data.model.Bank;
import vn.com.cyretro.affiliate.ui.banklist.BankListActivity;
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.DateTextWatcher;
import vn.com.cyretro.affiliate.util.DateTimeUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;
import vn.com.cyretro.affiliate.util.ViewUtils;
import vn.com.cyretro.affiliate.widget.AddressView;
import vn.com.cyretro.affiliate.widget.BankView;

public class UpdatePersonalInfoActivity extends BaseMvpActivity<UpdatePersonalInfoPresenter> implements View.OnTouchListener, UpdatePersonalInfoView {

    @BindView(R.id.edtUserFullname)
    TextInputEditText edtUserFullname;
    @BindView(R.id.edtPhone)
    TextInputEditText edtPhone;
    @BindView(R.id.edtEmail)
    TextInputEditText edtEmail;
    @BindView(R.id.edtCompany)
    TextInputEditText edtCompany;
    @BindView(R.id.actJobTitle)
    AutoCompleteTextView actJobTitle;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.addressView)
    AddressView addressView;
    @BindView(R.id.edtDateIssued)
    public TextInputEditText edtDateIssued;
    @BindView(R.id.edtPlaceIssued)
    public TextInputEditText edtPlaceIssued;
    @BindView(R.id.edtTaxCodeIncome)
    public TextInputEditText edtTaxCodeIncome;
    @BindView(R.id.edtUserId)
    public TextInputEditText edtUserId;
    @BindView(R.id.bankView)
    BankView bankView;
    @BindView(R.id.rgMISAEmployee)
    RadioGroup rgMISAEmployee;
    @BindView(R.id.cropImageView)
    CropImageView cropImageView;

    /**
     * Holds the date the picker opens on. It starts at the value of DateTimeUtils.getCurInCal(),
     * is replaced by the stored card date in fillData, and is replaced again by each date the user
     * picks, so reopening the picker shows the last chosen date.
     */
    Calendar selectedDate = DateTimeUtils.getCurInCal();
    private Uri mCropImageUri;


    @Override
    public void setUp() {
        try {
            // fillData catches its own exceptions, so a failure inside it does not stop the rest
            // of this setup.
            fillData();
            tvTitle.setSelected(true);
            // The job field offers R.array.arr_job as dropdown suggestions, but getNewAffInfo
            // reads whatever text the field holds, so a value not in the list is also saved.
            actJobTitle.setAdapter(new ArrayAdapter<>(this, R.layout.item_dropdown_spinner, getResources().getStringArray(R.array.arr_job)));
            // Job, email, company and address are only written when the stored value is non-empty.
            // Otherwise the field keeps whatever the layout gives it, unlike the identity fields
            // in fillData, which are cleared explicitly.
            if (!TextUtils.isEmpty(getAffiliator().getJobTitle()))
                actJobTitle.setText(getAffiliator().getJobTitle());
            if (!TextUtils.isEmpty(getAffiliator().getEmail()))
                edtEmail.setText(getAffiliator().getEmail());
            if (!TextUtils.isEmpty(getAffiliator().getOrganizationUnit()))
                edtCompany.setText(getAffiliator().getOrganizationUnit());
            if (!TextUtils.isEmpty(getAffiliator().getAddress()))
                addressView.setAddress(getAffiliator().getAddress());
            // Touches on the bank field go to onTouch, which opens the bank list; those on the
            // issue date open the date picker.
            bankView.getEdtBank().setOnTouchListener(this);
            edtDateIssued.setOnTouchListener(this);
            edtDateIssued.addTextChangedListener(new DateTextWatcher());
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * Copies name, phone, the yes/no choice and the identity and tax fields from the affiliator.
     * It writes "" when a value is empty, so no earlier text stays in those fields.
     */
    private void fillData() {
        try {
            edtUserFullname.setText(getAffiliator().getFullName());
            // Puts the cursor after the prefilled name rather than at its start.
            edtUserFullname.setSelection(edtUserFullname.getText().length());
            edtPhone.setText(getAffiliator().getMobile());
            // Exactly one button ends up checked: rbYes when the flag is true, otherwise rbNo.
            // getNewAffInfo turns this back into a boolean.
            rgMISAEmployee.check(getAffiliator().isMISAEmployee() ? R.id.rbYes : R.id.rbNo);

            if (!TextUtils.isEmpty(getAffiliator().getCMTCard()))
                edtUserId.setText(getAffiliator().getCMTCard());
            else edtUserId.setText("");

            if (!TextUtils.isEmpty(getAffiliator().getCMTCardDate())) {
                edtDateIssued.setText(getAffiliator().getCMTCardDate());
                // The stored date string is parsed so the picker opens on it. If that parse
                // throws, the catch below skips the place and tax-code fields, and they keep their
                // previous content.
                selectedDate.setTime(DateTimeUtils.formatDate(getAffiliator().getCMTCardDate()));
            } else
                edtDateIssued.setText("");

            if (!TextUtils.isEmpty(getAffiliator().getCMTCardPlace()))
                edtPlaceIssued.setText(getAffiliator().getCMTCardPlace());
            else edtPlaceIssued.setText("");

            if (!TextUtils.isEmpty(getAffiliator().getAffiliatorTaxCode()))
                edtTaxCodeIncome.setText(getAffiliator().getAffiliatorTaxCode());
            else edtTaxCodeIncome.setText("");
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @OnClick({R.id.ibBack, R.id.ibSave, R.id.ibRequestRefreshToken})
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onViewClicked(View view) {
        // Back leaves without saving. The save buttons submit only when isValid passes, and a
        // failed check leaves its error on the form.
        ViewUtils.enableViewClick(view);
        switch (view.getId()) {
            case R.id.ibBack:
                finish();
                break;
            // both buttons save the edited info
            case R.id.ibRequestRefreshToken:
            case R.id.ibSave:

                if (isValid()) {
                    try {
                        hideKeyboard();
                        // If cloning in getNewAffInfo throws, the exception is handled below and
                        // nothing is sent.
                        getPresenter().updateAffliator(getNewAffInfo());
                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                    }
                }
                break;
        }
    }

    /**
     * Builds the request on a clone of getAffiliator(), so the setters below change only the copy.
     * Fields not set here carry over from the clone. Text is taken as entered, so an empty
     * optional field such as the tax code is sent as "".
     */
    private Affiliator getNewAffInfo() throws CloneNotSupportedException {
        Affiliator affiliator = getAffiliator().clone();
        affiliator.setFullName(edtUserFullname.getText().toString());
        affiliator.setMobile(edtPhone.getText().toString());
        affiliator.setEmail(edtEmail.getText().toString());
        affiliator.setAddress(addressView.getAddress());
        affiliator.setOrganizationUnit(edtCompany.getText().toString());
        affiliator.setJobTitle(actJobTitle.getText().toString());
        affiliator.setCity(addressView.getCity());
        affiliator.setDistrict(addressView.getDistrict());
        affiliator.setCMTCard(edtUserId.getText().toString());
        affiliator.setCMTCardDate(edtDateIssued.getText().toString());
        affiliator.setCMTCardPlace(edtPlaceIssued.getText().toString());
        affiliator.setAffiliatorTaxCode(edtTaxCodeIncome.getText().toString());
        affiliator.setBankName(bankView.getBankName());
        affiliator.setBankBranchName(bankView.getBranchName());
        affiliator.setBankAccountOwner(bankView.getBankAccountOwner());
        affiliator.setBankAccount(bankView.getBankAccount());
        affiliator.setNote(bankView.getNote());
        // True only when rbYes is checked; rbNo or no selection (-1) gives false.
        affiliator.setMISAEmployee(rgMISAEmployee.getCheckedRadioButtonId() == R.id.rbYes);
        return affiliator;
    }


    /**
     * Checks fields in a fixed order and stops at the first failure, putting the error on that
     * field and focusing it. Fields that already passed have their error cleared, so only one
     * field is flagged at a time. Email is checked only when something is typed. Address and bank
     * are decided by their own views, and the tax code is never checked. Any exception counts as
     * invalid.
     */
    private boolean isValid() {
        try {
            if (TextUtils.isEmpty(edtUserFullname.getText())) {
                edtUserFullname.setError(getString(R.string.input_contact_fullname_is_required));
                edtUserFullname.requestFocus();
                return false;
            } else edtUserFullname.setError(null);

            if (TextUtils.isEmpty(edtPhone.getText())) {
                edtPhone.setError(getString(R.string.input_phone_is_required));
                edtPhone.requestFocus();
                return false;
            } else edtPhone.setError(null);

            if (!TextUtils.isEmpty(edtEmail.getText()) && !CommonUtils.isEmailValid(edtEmail.getText().toString())) {
                edtEmail.setError(getString(R.string.email_is_not_valid));
                edtEmail.requestFocus();
                return false;
            } else
                edtEmail.setError(null);

            if (!addressView.isValid())
                return false;

            if (TextUtils.isEmpty(edtUserId.getText())) {
                edtUserId.setError(getString(R.string.user_identity_required));
                edtUserId.requestFocus();
                return false;
            } else
                edtUserId.setError(null);

            if (TextUtils.isEmpty(edtDateIssued.getText())) {
                edtDateIssued.setError(getString(R.string.date_issued_required));
                edtDateIssued.requestFocus();
                return false;
            } else {
                // The text must be accepted by canFormatDDMMYYYYDate. This also applies to text
                // that did not come from the picker, such as a stored card date loaded in
                // fillData.
                if (!DateTimeUtils.canFormatDDMMYYYYDate(edtDateIssued.getText().toString())) {
                    edtDateIssued.setError(getString(R.string.date_must_be_formal));
                    edtDateIssued.requestFocus();
                    return false;
                } else edtDateIssued.setError(null);
            }

            if (TextUtils.isEmpty(edtPlaceIssued.getText())) {
                edtPlaceIssued.setError(getString(R.string.place_issued_required));
                edtPlaceIssued.requestFocus();
                return false;
            } else
                edtPlaceIssued.setError(null);
            return bankView.isValid();
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return false;
        }
    }

    /**
     * Acts only on ACTION_DOWN. Returning true consumes that event, so the field's own touch
     * handling does not run for it. Other actions and other views return false and behave
     * normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ViewUtils.enableViewClick(v);
            if (v.getId() == R.id.edtDateIssued) {
                showDatePicker();
                return true;
            } else if (v.getId() == R.id.edtBank) {
                openSelectBank();
                return true;
            }
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            // Accepts only the bank-list result: the request code matches the one used in
            // openSelectBank, and a "BUNDLE_KEY_BANK" extra holds the bank as JSON, parsed into a
            // Bank by Gson. A cancelled result or an empty extra leaves the bank field unchanged.
            if (requestCode == 1012 && resultCode == RESULT_OK && !TextUtils.isEmpty(intent.getStringExtra("BUNDLE_KEY_BANK"))) {
                bankView.setBankName(GsonHelper.getInstance().convertJsonToObj(intent.getStringExtra("BUNDLE_KEY_BANK"), Bank.class));
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void onUpdateInfoSuccess() {
        try {
            showMessage(R.string.update_personal_info_done);
            finish();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_update_personal_info;
    }


    @Override
    protected UpdatePersonalInfoPresenter initPresenter() {
        return new UpdatePersonalInfoPresenter(this);
    }


    /**
     * Sends the current bank name as "BUNDLE_KEY_BANK_NAME" for the list to use. The request code
     * 1012 must stay equal to the one checked in onActivityResult, or the chosen bank is ignored.
     */
    public void openSelectBank() {
        try {
            Intent intent = new Intent(this, BankListActivity.class);
            intent.putExtra("BUNDLE_KEY_BANK_NAME", bankView.getBankName());
            startActivityForResult(intent, 1012);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    public void showDatePicker() {
        try {
            // The picker and Calendar both count months from zero, so the month passes through
            // unchanged. For example, picking 5 March arrives as month 2 and sets Calendar.MONTH
            // to 2, which is March. The time of day comes from Calendar.getInstance(), that is,
            // the current time.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_DARK, (DatePicker datePicker, int year, int month, int day) -> {
                try {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    edtDateIssued.setText(DateTimeUtils.formatDate(calendar.getTime()));
                    // Updating selectedDate after the text makes the next picker open on the date
                    // just chosen.
                    selectedDate.setTime(calendar.getTime());
                } catch (Exception e) {
                    CommonUtils.handleException(e);
                }
            }, selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.setTitle(R.string.date_issue);
            datePickerDialog.show();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }
}
