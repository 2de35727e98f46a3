/*
 * Lets a user edit their full name, phone, email and address and submit them through the
 * presenter. setUp copies the current affiliator into the form. Back and save clicks both go
 * through onViewClicked. A save validates the fields, builds a clone of the affiliator holding the
 * form values and hands that clone to the presenter. When the presenter reports success through
 * onUpdateInfoSuccess, a message is shown and the screen closes.
 */
package vn.com.cyretro.affiliate.ui.pupdatepersonalinfo;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.model.Affiliator;
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.ViewUtils;

public class PUpdatePersonalInfoActivity extends BaseMvpActivity<PUpdatePersonalInfoPresenter> implements IView {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.edtFullname)
    TextInputEditText edtUserFullname;
    @BindView(R.id.edtPhone)
    TextInputEditText edtPhone;
    @BindView(R.id.edtEmail)
    TextInputEditText edtEmail;
    @BindView(R.id.edtAddress)
    TextInputEditText edtAddress;
    @BindView(R.id.btnSave)
    Button btnSave;

    /**
     * Supplies the presenter for the base class, passing this activity as the IView the presenter
     * reports back to.
     */
    @Override
    protected PUpdatePersonalInfoPresenter initPresenter() {
        return new PUpdatePersonalInfoPresenter(this);
    }

    @Override
    public void setUp() {
        try {
            fillData();
            // A TextView must be selected before a marquee ellipsis on it will scroll.
            tvTitle.setSelected(true);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    private void fillData() {
        try {
            edtUserFullname.setText(getAffiliator().getFullName());
            // Moves the cursor to the end of the prefilled name, so typing appends instead of
            // inserting at the start.
            edtUserFullname.setSelection(edtUserFullname.getText().length());
            // Phone is written unconditionally, while email and address below are written only
            // when non-empty, so those fields stay blank otherwise.
            edtPhone.setText(getAffiliator().getMobile());
            if (!TextUtils.isEmpty(getAffiliator().getEmail())) {
                edtEmail.setText(getAffiliator().getEmail());
            }
            if (!TextUtils.isEmpty(getAffiliator().getAddress())) {
                edtAddress.setText(getAffiliator().getAddress());
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @OnClick({R.id.ibBack, R.id.ibSave, R.id.btnSave})
    public void onViewClicked(View view) {
        try {
            ViewUtils.enableViewClick(view);
            switch (view.getId()) {
                case R.id.ibBack:
                    finish();
                    break;
                case R.id.btnSave:
                case R.id.ibSave:
                    // The toolbar and body save buttons share this branch, and nothing is sent
                    // unless every check in isValid passes.
                    if (isValid()) {
                        hideKeyboard();
                        getPresenter().updateAffliator(getNewAffInfo());
                    }
                    break;
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    private Affiliator getNewAffInfo() throws CloneNotSupportedException {
        // Edits go into the clone rather than the object from getAffiliator(); a blank email or
        // address is stored as an empty string, not null.
        Affiliator affiliator = getAffiliator().clone();
        try {
            affiliator.setFullName(edtUserFullname.getText().toString());
            affiliator.setMobile(edtPhone.getText().toString());
            affiliator.setEmail(edtEmail.getText().toString());
            affiliator.setAddress(edtAddress.getText().toString());
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return affiliator;
    }

    private boolean isValid() {
        try {
            // Checks run in the order name, phone, email and stop at the first failure, which gets
            // the error text and focus. For example, an empty name returns false before the phone
            // is looked at, so any earlier phone error is left as it was.
            if (TextUtils.isEmpty(edtUserFullname.getText())) {
                edtUserFullname.setError(getString(R.string.input_contact_fullname_is_required));
                edtUserFullname.requestFocus();
                return false;
            } else {
                edtUserFullname.setError(null);
            }
            if (TextUtils.isEmpty(edtPhone.getText())) {
                edtPhone.setError(getString(R.string.input_phone_is_required));
                edtPhone.requestFocus();
                return false;
            } else {
                edtPhone.setError(null);
            }
            // Email is optional: empty text passes, and only non-empty text must satisfy
            // isEmailValid.
            if (!TextUtils.isEmpty(edtEmail.getText()) && !CommonUtils.isEmailValid(edtEmail.getText().toString())) {
                edtEmail.setError(getString(R.string.email_is_not_valid));
                edtEmail.requestFocus();
                return false;
            } else {
                edtEmail.setError(null);
            }
            return true;
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        // Reached only when a check threw, so an error counts as invalid and nothing is sent.
        return false;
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
        return R.layout.activity_p_update_personal_info;
    }
}
