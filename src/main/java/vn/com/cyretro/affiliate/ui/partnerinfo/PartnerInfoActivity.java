/*
 * Partner information form. It fills a bank spinner with two fixed entries. Either save control
 * checks the required fields in a fixed order, then opens the registration result screen and
 * closes this one. The entered values are only checked for emptiness; this screen passes nothing
 * to the next one.
 */
package vn.com.cyretro.affiliate.ui.partnerinfo;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;

import java.util.Arrays;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.model.Bank;
import vn.com.cyretro.affiliate.ui.base.BaseActivity;
import vn.com.cyretro.affiliate.ui.base.BaseSpinnerAdapter;
import vn.com.cyretro.affiliate.ui.registerresult.RegisterResultActivity;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.ViewUtils;

public class PartnerInfoActivity extends BaseActivity {

    @BindView(R.id.spnBank)
    Spinner spnBank;
    @BindView(R.id.edtBranch)
    TextInputEditText edtBranch;
    @BindView(R.id.edtBankNumber)
    TextInputEditText edtBankNumber;
    @BindView(R.id.edtFullName)
    TextInputEditText edtFullName;
    @BindView(R.id.edtTAXCode)
    TextInputEditText edtTAXCode;
    @BindView(R.id.edtCompanyName)
    TextInputEditText edtCompanyName;
    @BindView(R.id.edtAddress)
    TextInputEditText edtAddress;

    @Override
    public void setUp() {
        try {
            // The spinner uses separate layouts for the closed item and the dropdown rows; the
            // banks are a hard-coded list of code and display-name pairs.
            spnBank.setAdapter(new BaseSpinnerAdapter(this, R.layout.item_spinner, R.layout.item_dropdown_spinner,
                    Arrays.asList(new Bank("acb", "ACB Bank"), new Bank("tpb", "TP Bank"))));

            // setDropDownVerticalOffset exists only from API level 16 (JELLY_BEAN), so older
            // devices keep the default dropdown position.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                spnBank.setDropDownVerticalOffset(getResources().getDimensionPixelOffset(R.dimen.spacing_30dp));
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @OnClick({R.id.ibSave, R.id.btnSave})
    public void onViewClicked(View view) {
        try {
            ViewUtils.enableViewClick(view);
            switch (view.getId()) {
                // The icon button and the regular button share one save path.
                case R.id.ibSave:
                case R.id.btnSave:
                    // finish() removes this activity from the back stack, so pressing back on the
                    // result screen does not return to the form.
                    if (isDataValidated()) {
                        openActivity(RegisterResultActivity.class);
                        finish();
                    }
                    break;
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * Checks tax code, company name, bank number and full name in that order and stops at the
     * first empty one, setting its error and focus. For example, with both tax code and company
     * name empty, only the tax code is flagged. TextUtils.isEmpty is true for null or zero-length
     * text, so whitespace-only input passes. Branch, address and the bank choice are not checked.
     */
    private boolean isDataValidated() {
        if (TextUtils.isEmpty(edtTAXCode.getText())) {
            edtTAXCode.setError(getString(R.string.tax_code_is_not_empty));
            edtTAXCode.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(edtCompanyName.getText())) {
            edtCompanyName.setError(getString(R.string.company_name_is_not_empty));
            edtCompanyName.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(edtBankNumber.getText())) {
            edtBankNumber.setError(getString(R.string.bank_number_is_not_empty));
            edtBankNumber.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(edtFullName.getText())) {
            edtFullName.setError(getString(R.string.bank_user_full_name_is_not_empty));
            edtFullName.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_partner_info;
    }
}
