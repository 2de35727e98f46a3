/*
 * Lets a sales agent edit company and bank details and submit them through UpdateCompanyPresenter.
 * setUp fills the tax code and organization unit from the stored sales agent and turns a touch on
 * the bank field into opening the bank list. Save and Confirm both validate the company and bank
 * views. They then build a copy of the stored agent with the edited values and send it to the
 * presenter. The chosen bank returns through onActivityResult under request code 1012. The screen
 * closes after the presenter reports success.
 */
package vn.com.cyretro.affiliate.ui.updatecompany;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.model.Bank;
import vn.com.cyretro.affiliate.data.model.SalesAgent;
import vn.com.cyretro.affiliate.ui.banklist.BankListActivity;
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;
import vn.com.cyretro.affiliate.util.ViewUtils;
import vn.com.cyretro.affiliate.widget.BankView;
import vn.com.cyretro.affiliate.widget.CompanyView;

public class UpdateCompanyActivity extends BaseMvpActivity<UpdateCompanyPresenter> implements View.OnTouchListener, IView {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.bankView)
    BankView bankView;
    @BindView(R.id.companyView)
    CompanyView companyView;

    @Override
    protected UpdateCompanyPresenter initPresenter() {
        return new UpdateCompanyPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_company;
    }

    @Override
    public void setUp() {
        try {
            bankView.getEdtBank().setOnTouchListener(this);
            companyView.getEdtTaxCode().setText(getSalesAgent().getTaxCode());
            companyView.getEdtCompany().setText(getSalesAgent().getOrganizationUnit());
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    @OnClick({R.id.ibBack, R.id.ibSave, R.id.ibConfirm})
    public void onViewClicked(View view) {
        try {
            ViewUtils.enableViewClick(view);
            switch (view.getId()) {
                case R.id.ibBack:
                    finish();
                    break;
                case R.id.ibSave:
                case R.id.ibConfirm:
                    // && stops early, so the bank view is validated only when the company view
                    // passes.
                    if (companyView.isValid() && bankView.isValid()) {
                        hideKeyboard();
                        // The edited copy, not the stored agent, is sent. The presenter stores it
                        // only if the server accepts it.
                        getPresenter().updateSalesAgent(getNewSalesAgent());
                    }
                    break;
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * Edits a clone, so the stored sales agent stays unchanged while the request is pending or if
     * it fails. The clone's own failure is thrown to the caller. A failing setter after it is only
     * logged, and the partly filled copy is still returned.
     */
    private SalesAgent getNewSalesAgent() throws CloneNotSupportedException {
        SalesAgent salesAgent = getSalesAgent().clone();
        try {
            salesAgent.setOrganizationUnit(companyView.getOrganizationUnit());
            salesAgent.setTaxCode(companyView.getTax());
            salesAgent.setCity(companyView.getCity());
            salesAgent.setDistrict(companyView.getDistrict());
            salesAgent.setAddress(companyView.getAddress());

            salesAgent.setBankName(bankView.getBankName());
            salesAgent.setBankBranchName(bankView.getBranchName());
            salesAgent.setBankAccount(bankView.getBankAccount());
            salesAgent.setBankAccountOwner(bankView.getBankAccountOwner());
            salesAgent.setNote(bankView.getNote());

            // Mobile, email and discount rate come from the current affiliator, not from the form.
            salesAgent.setMobile(getAffiliator().getMobile());
            salesAgent.setEmail(getAffiliator().getEmail());

            salesAgent.setDisCountRate(getAffiliator().getDiscountRate());
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
        return salesAgent;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts on the first touch-down only. Returning true consumes it, so the bank field opens
        // the list instead of taking focus for typing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ViewUtils.enableViewClick(v);
            switch (v.getId()) {
                case R.id.edtBank:
                    openSelectBank();
                    return true;
            }
        }
        return false;
    }

    public void openSelectBank() {
        try {
            Intent intent = new Intent(this, BankListActivity.class);
            // Passes the current bank name so the list can show the existing choice.
            intent.putExtra("BUNDLE_KEY_BANK_NAME", bankView.getBankName());
            // 1012 pairs this request with the check in onActivityResult.
            startActivityForResult(intent, 1012);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Only a result for this request, confirmed with RESULT_OK and carrying a non-empty
            // JSON bank, updates the field. A cancelled pick leaves the previous bank.
            if (requestCode == 1012
                    && resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(data.getStringExtra("BUNDLE_KEY_BANK"))) {
                // The extra is JSON text parsed into a Bank with Gson before being handed to the
                // bank view.
                bankView.setBankName(GsonHelper.getInstance().convertJsonToObj(data.getStringExtra("BUNDLE_KEY_BANK"), Bank.class));
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    @Override
    public void onUpdateInfoSuccess() {
        try {
            showMessage(R.string.update_organization_success);
            finish();
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }
}
