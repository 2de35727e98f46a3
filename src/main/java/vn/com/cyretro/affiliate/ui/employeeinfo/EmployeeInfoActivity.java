/*
 * Collects the details for a new employee: phone, email, full name, employee id, job title and an
 * admin switch. setUp fills the job-title dropdown from a string array. It also opens a suggestion
 * popup under the phone field when the admin switch turns on. Save first runs isValid, which
 * checks the fields from top to bottom and stops at the first one that fails. Only when every
 * check passes does Save open a result dialog, passing the switch state. No data is handed to the
 * presenter; it only ties the screen to IView.
 */
package vn.com.cyretro.affiliate.ui.employeeinfo;

import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity;
import vn.com.cyretro.affiliate.ui.resultemployee.ResultEmployeeDialog;
import vn.com.cyretro.affiliate.ui.suggestemployee.SuggestEmployeePopup;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.ViewUtils;

public class EmployeeInfoActivity extends BaseMvpActivity<EmployeeInfoPresenter> implements IView {
    @BindView(R.id.edtPhone)
    TextInputEditText edtPhone;
    @BindView(R.id.edtEmail)
    TextInputEditText edtEmail;
    @BindView(R.id.edtUserFullname)
    TextInputEditText edtUserFullname;
    @BindView(R.id.edtEmployeeId)
    TextInputEditText edtEmployeeId;
    @BindView(R.id.actJobTitle)
    AutoCompleteTextView actJobTitle;
    @BindView(R.id.swAdmin)
    SwitchCompat swAdmin;
    @BindView(R.id.btnSave)
    Button btnSave;

    @Override
    protected EmployeeInfoPresenter initPresenter() {
        return new EmployeeInfoPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_employee_info;
    }

    @Override
    public void setUp() {
        try {
            btnSave.setText(R.string.add);

            // The dropdown choices come from R.array.arr_job, and each row uses the
            // item_dropdown_spinner layout.
            actJobTitle.setAdapter(new ArrayAdapter<>(this, R.layout.item_dropdown_spinner, getResources().getStringArray(R.array.arr_job)));

            // Only a change to checked opens the popup. Unchecking does nothing, and each new
            // check opens another popup.
            swAdmin.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    showSuggestPopup();
                }
            });
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @OnClick({R.id.btnBack, R.id.btnSave})
    public void onViewClicked(View view) {
        ViewUtils.enableViewClick(view);
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnSave:
                if (isValid()) {
                    // The admin flag is read at the moment Save is tapped. The dialog's only
                    // handler dismisses it, and it is shown without a fragment tag.
                    ResultEmployeeDialog.newInstance(swAdmin.isChecked(), new ResultEmployeeDialog.OnEvent() {
                        @Override
                        public void onUnderstandBtnClick(ResultEmployeeDialog dialog) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                CommonUtils.handleException(e);
                            }
                        }

                    }).show(getSupportFragmentManager(), null);
                }
                break;
        }
    }

    private void showSuggestPopup() {
        try {
            SuggestEmployeePopup popup = new SuggestEmployeePopup(this, new SuggestEmployeePopup.OnEvent() {
                @Override
                public void onBtnYesClick(SuggestEmployeePopup popup) {
                    try {
                        showFeatureDevelopingMsg();
                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                    }
                }
            });
            // The popup is anchored below the phone field. Its yes button only shows the
            // feature-developing message.
            popup.showAsDropDown(edtPhone);

        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * Phone, full name and employee id are required. Email may be empty, but if filled it must
     * pass CommonUtils.isEmailValid. Job title and the admin switch are not checked. The first
     * failing field gets an error and focus, and fields below it keep whatever error they had.
     * Example: phone filled and email "abc" clears the phone error, sets the email error and
     * leaves name and id untouched.
     */
    private boolean isValid() {
        try {
            if (TextUtils.isEmpty(edtPhone.getText())) {
                edtPhone.setError(getString(R.string.input_phone_is_required));
                edtPhone.requestFocus();
                return false;
            }
            // Clearing the error here removes one left over from an earlier failed Save.
            edtPhone.setError(null);

            if (!TextUtils.isEmpty(edtEmail.getText())) {
                if (!CommonUtils.isEmailValid(edtEmail.getText().toString())) {
                    edtEmail.setError(getString(R.string.email_is_not_valid));
                    edtEmail.requestFocus();
                    return false;
                }
            }
            // Reached both when the email is empty and when it is valid, so either case clears the
            // error.
            edtEmail.setError(null);

            if (TextUtils.isEmpty(edtUserFullname.getText())) {
                edtUserFullname.setError(getString(R.string.input_contact_fullname_is_required));
                edtUserFullname.requestFocus();
                return false;
            }
            edtUserFullname.setError(null);

            if(TextUtils.isEmpty(edtEmployeeId.getText())) {
                edtEmployeeId.setError(getString(R.string.input_employee_id_required));
                edtEmployeeId.requestFocus();
                return false;
            }
            edtEmployeeId.setError(null);

            return true;
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }

        // An exception counts as invalid, so Save never opens the dialog after an error.
        return false;
    }
}
