/*
 * Form screen that either sends a new customer or edits an existing one, as reported by the
 * presenter's isEdit after initData has read the launching intent. The presenter fills the screen
 * back through showCustomerInfo, initActProvince, initSpnProducts and onLoadDistrictsDone. Picking
 * a province clears the district and requests that province's districts. Province and district
 * text must come from their drop-downs, which is checked when either field loses focus. On send,
 * the fields are validated, a Customer is built and passed to the presenter, and onSendInfoDone
 * closes the screen with RESULT_OK.
 */
package vn.com.cyretro.affiliate.ui.customerinfo;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;

import java.util.List;
import java.util.UUID;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.enumeration.Status;
import vn.com.cyretro.affiliate.data.model.AffiliatorProduct;
import vn.com.cyretro.affiliate.data.model.Customer;
import vn.com.cyretro.affiliate.data.model.Location;
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity;
import vn.com.cyretro.affiliate.ui.base.BaseSpinnerAdapter;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.DateTimeUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;
import vn.com.cyretro.affiliate.util.ViewUtils;
import vn.com.cyretro.affiliate.widget.NiceAutoCompleteTextView;

public class CustomerInfoActivity extends BaseMvpActivity<CustomerInfoPresenter> implements View.OnFocusChangeListener, CustomerInfoContract.IView {


    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.spnProduct)
    Spinner spnProduct;
    @BindView(R.id.edtUserContact)
    TextInputEditText edtUserContact;
    @BindView(R.id.actJobTitle)
    AutoCompleteTextView actJobTitle;
    @BindView(R.id.edtCompany)
    TextInputEditText edtCompany;
    @BindView(R.id.edtTaxCode)
    TextInputEditText edtTaxCode;
    @BindView(R.id.edtEmail)
    TextInputEditText edtEmail;
    @BindView(R.id.edtPhone)
    TextInputEditText edtPhone;
    @BindView(R.id.actProvince)
    NiceAutoCompleteTextView actProvince;
    @BindView(R.id.actDistrict)
    NiceAutoCompleteTextView actDistrict;
    @BindView(R.id.edtNote)
    TextInputEditText edtNote;
    @BindView(R.id.btnSend)
    Button btnSend;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_info;
    }

    @Override
    public void setUp() {
        try {
            // Both location fields report to onFocusChange, which clears any text that was not
            // picked from the list.
            actProvince.setOnFocusChangeListener(this);
            actDistrict.setOnFocusChangeListener(this);
            actJobTitle.setAdapter(new ArrayAdapter<>(this, R.layout.item_dropdown_spinner, getResources().getStringArray(R.array.arr_job)));
            // A threshold of 1 shows suggestions from the first typed character.
            actJobTitle.setThreshold(1);
            // The presenter receives the launching intent before isEdit is queried for the title
            // and button labels.
            getPresenter().initData(getIntent());
            tvTitle.setText(isEdit() ? R.string.edit_customer_info : R.string.send_customer_info);
            tvTitle.setSelected(true);
            btnSend.setText(isEdit() ? R.string.update : R.string.send);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }


    private boolean isEdit() {
        return getPresenter().isEdit();
    }

    @Override
    public void showCustomerInfo(Customer customer) {
        // Only non-empty values are written, so an empty value in the customer leaves whatever the
        // field already shows. The cursor is placed at the end of the contact name.
        try {
            String userContact = customer.getContactName();
            if (!TextUtils.isEmpty(userContact)) {
                edtUserContact.setText(userContact);
                edtUserContact.setSelection(userContact.length());
            }
            if (!TextUtils.isEmpty(customer.getMobile())) {
                edtPhone.setText(customer.getMobile());
            }
            if (!TextUtils.isEmpty(customer.getCity())) {
                actProvince.setText(customer.getCity());
            }
            if (!TextUtils.isEmpty(customer.getDistrict())) {
                actDistrict.setText(customer.getDistrict());
            }
            if (!TextUtils.isEmpty(customer.getJobTitle())) {
                actJobTitle.setText(customer.getJobTitle());
            }
            if (!TextUtils.isEmpty(customer.getCustomerName())) {
                edtCompany.setText(customer.getCustomerName());
            }
            if (!TextUtils.isEmpty(customer.getCustomerTaxCode())) {
                edtTaxCode.setText(customer.getCustomerTaxCode());
            }
            if (!TextUtils.isEmpty(customer.getEmail())) {
                edtEmail.setText(customer.getEmail());
            }
            if (!TextUtils.isEmpty(customer.getDescription())) {
                edtNote.setText(customer.getDescription());
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }

    }

    /**
     * btnSend and ibSend behave the same way: they send only when validation passes. ibContact
     * only shows the feature-in-development message.
     */
    @OnClick({R.id.btnSend, R.id.ibSend, R.id.btnBack, R.id.ibContact})
    public void onViewClicked(View view) {
        ViewUtils.enableViewClick(view);
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnSend:
            case R.id.ibSend:
                if (isDataValidate()) {
                    getPresenter().sendInfo(getCustomer());
                }
                break;
            case R.id.ibContact:
                showFeatureDevelopingMsg();
                break;
        }
    }

    /**
     * In edit mode, a clone of the presenter's customer receives the form values, a new modified
     * date and the affiliator's name as modifier, while its other fields, such as the ID, are
     * kept. In create mode, the new Customer gets a random UUID as its ID, the current time and
     * the affiliator name as both created and modified stamps, the affiliator ID, status
     * NOT_BUY_YET and two empty-string arguments. The product code comes from the selected spinner
     * item in both cases. Any exception returns null, for example when no product is selected.
     */
    private Customer getCustomer() {
        try {
            String affiliatorName = getAffiliator().getFullName();
            if (isEdit()) {
                Customer customer = getPresenter().getCustomer().clone();
                customer.setCustomerName(ViewUtils.getTextOrEmpty(edtCompany));
                customer.setCustomerTaxCode(ViewUtils.getTextOrEmpty(edtTaxCode));
                customer.setContactName(ViewUtils.getTextOrEmpty(edtUserContact));
                customer.setMobile(ViewUtils.getTextOrEmpty(edtPhone));
                customer.setEmail(ViewUtils.getTextOrEmpty(edtEmail));
                customer.setCity(ViewUtils.getTextOrEmpty(actProvince));
                customer.setDistrict(ViewUtils.getTextOrEmpty(actDistrict));
                customer.setDescription(ViewUtils.getTextOrEmpty(edtNote));
                customer.setModifiedDate(DateTimeUtils.getCurrentDateTime());
                customer.setModifiedBy(affiliatorName);
                customer.setJobTitle(ViewUtils.getTextOrEmpty(actJobTitle));
                customer.setProductCode(((AffiliatorProduct) spnProduct.getSelectedItem()).getProductCode());
                return customer;
            } else
                return new Customer(
                        UUID.randomUUID().toString(), ViewUtils.getTextOrEmpty(edtCompany), ViewUtils.getTextOrEmpty(edtTaxCode), "",
                        ViewUtils.getTextOrEmpty(edtUserContact), ViewUtils.getTextOrEmpty(edtPhone), ViewUtils.getTextOrEmpty(edtEmail),
                        ViewUtils.getTextOrEmpty(actProvince), ViewUtils.getTextOrEmpty(actDistrict), ViewUtils.getTextOrEmpty(edtNote),
                        DateTimeUtils.getCurrentDateTime(), affiliatorName, DateTimeUtils.getCurrentDateTime(), affiliatorName,
                        "", getAffiliator().getAffiliatorID(), ((AffiliatorProduct) spnProduct.getSelectedItem()).getProductCode(),
                        Status.NOT_BUY_YET, affiliatorName, ViewUtils.getTextOrEmpty(actJobTitle));
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return null;
        }

    }

    /**
     * Checks run in a fixed order (contact, phone, province, district, company, then email) and
     * stop at the first failure, which gets an error message and focus. Fields checked before it
     * have their errors cleared. Example: if both contact and phone are empty, only contact is
     * flagged. Email is optional: an empty value passes, but a non-empty one must pass
     * CommonUtils.isEmailValid.
     */
    private boolean isDataValidate() {
        try {
            if (TextUtils.isEmpty(edtUserContact.getText())) {
                edtUserContact.setError(getString(R.string.input_contact_user_is_required));
                edtUserContact.requestFocus();
                return false;
            } else
                edtUserContact.setError(null);
            if (TextUtils.isEmpty(edtPhone.getText())) {
                edtPhone.setError(getString(R.string.input_phone_is_required));
                edtPhone.requestFocus();
                return false;
            } else edtPhone.setError(null);
            if (TextUtils.isEmpty(actProvince.getText())) {
                actProvince.setError(getString(R.string.province_required));
                actProvince.requestFocus();
                return false;
            } else actProvince.setError(null);
            if (TextUtils.isEmpty(actDistrict.getText())) {
                actDistrict.setError(getString(R.string.district_required));
                actDistrict.requestFocus();
                return false;
            } else actDistrict.setError(null);
            if (TextUtils.isEmpty(edtCompany.getText())) {
                edtCompany.setError(getString(R.string.company_name_is_not_empty));
                edtCompany.requestFocus();
                return false;
            } else
                edtCompany.setError(null);
            if (!TextUtils.isEmpty(edtEmail.getText()) && !CommonUtils.isEmailValid(edtEmail.getText().toString())) {
                edtEmail.setError(getString(R.string.email_is_not_valid));
                edtEmail.requestFocus();
                return false;
            } else edtEmail.setError(null);
            return true;
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return false;
        }


    }

    @Override
    protected CustomerInfoPresenter initPresenter() {
        return new CustomerInfoPresenter(this);
    }

    @Override
    public void onLoadDistrictsDone(List districts) {
        try {
            actDistrict.setAdapter(new ArrayAdapter<Location>(this, R.layout.item_dropdown_spinner, districts));
            actDistrict.setThreshold(1);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }

    }

    @Override
    public void initActProvince(List<Location> provinces) {
        try {
            actProvince.setAdapter(new ArrayAdapter<Location>(this, R.layout.item_dropdown_spinner, provinces));
            actProvince.setThreshold(1);
            // Choosing a province first empties the district text, so a district from the previous
            // province is not kept. It then requests districts for the chosen location ID, and
            // they arrive through onLoadDistrictsDone.
            actProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        actDistrict.setText("");
                        getPresenter().getDistricts(((Location) parent.getItemAtPosition(position)).getLocationID());
                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                    }
                }
            });
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }

    }

    @Override
    public void initSpnProducts(List<AffiliatorProduct> products) {
        try {
            spnProduct.setAdapter(new BaseSpinnerAdapter(this, R.layout.item_spinner, R.layout.item_dropdown_spinner, products));
            // Spinner.setDropDownVerticalOffset exists only from API 16 (Jelly Bean), hence the
            // version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                spnProduct.setDropDownVerticalOffset(getResources().getDimensionPixelOffset(R.dimen.spacing_30dp));
            // In edit mode, the product whose code matches the customer's, ignoring case, is
            // selected. The loop does not stop at a match, so with duplicates the last match wins.
            // With no match, the default selection stays.
            if (isEdit()) {
                for (int i = 0; i < products.size(); i++) {
                    if (products.get(i).getProductCode().equalsIgnoreCase(getPresenter().getCustomer().getProductCode())) {
                        spnProduct.setSelection(i);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }

    }

    @Override
    public void onSendInfoDone() {
        try {

            // The result dialog is told whether this was an edit or a new send.
            CustomerResultDialog dialog = CustomerResultDialog.newInstance(isEdit());
            dialog.show(getSupportFragmentManager(), null);
            // Close the result dialog and the screen after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs one second after the dialog is shown.
                        dialog.dismiss();
                        if (isEdit()) {
                            // When editing, the presenter's customer is serialized as JSON into
                            // the launching intent under BUNDLE_KEY_CUSTOMER, the same key
                            // CustomerDetailPresenter.handleRequestEditCustomerResult reads. That
                            // intent is returned as the result.
                            getIntent().putExtra("BUNDLE_KEY_CUSTOMER", GsonHelper.getInstance().convertObjToJson(getPresenter().getCustomer()));
                            setResult(RESULT_OK, getIntent());
                        } else setResult(RESULT_OK);
                        finish();
                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                    }
                }
            }, 1000L);

        } catch (Exception e) {
            CommonUtils.handleException(e);
        }

    }

    /**
     * Acts only when a field loses focus, that is, when b is false. If the province or district
     * text was typed instead of picked from the drop-down, as isSelectionFromPopUp reports, the
     * text is cleared, an error is shown and the drop-down is closed. A picked value clears the
     * error.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if (!b) {
            try {
                if (view == actProvince) {
                    if (!actProvince.isSelectionFromPopUp()) {
                        actProvince.setError(getString(R.string.alert_must_select_province_from_list));
                        actProvince.setText("");
                        actProvince.dismissDropDown();
                    } else actProvince.setError(null);

                } else if (view == actDistrict) {
                    if (!actDistrict.isSelectionFromPopUp()) {
                        actDistrict.setError(getString(R.string.alert_must_select_district_from_list));
                        actDistrict.setText("");
                        actDistrict.dismissDropDown();
                    } else actDistrict.setError(null);

                }
            } catch (Exception e) {
                CommonUtils.handleException(e);
            }
        }
    }
}
