/*
 * Builds the company-details form step: tax code, company name, an optional phone and an embedded
 * AddressView. The partner section is visible only to admins, and validation follows what is
 * shown. Admins must fill tax code and company name, the phone is required only after showPhone
 * has made it visible, and the final result comes from AddressView's own check. The city,
 * district, address and province accessors forward to the embedded AddressView.
 */
package vn.com.cyretro.affiliate.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.util.CommonUtils;

/**
 * Declares only the XML-inflation constructor, so it is meant to be placed in layouts rather than
 * created in code.
 */
public class CompanyView extends BaseLinearView {

    @BindView(R.id.edtTaxCode)
    TextInputEditText edtTaxCode;
    @BindView(R.id.edtCompany)
    TextInputEditText edtCompany;
    @BindView(R.id.llPartnerInfo)
    LinearLayout llPartnerInfo;
    @BindView(R.id.llCompanyInfo)
    LinearLayout llCompanyInfo;
    @BindView(R.id.edtPhone)
    TextInputEditText edtPhone;
    @BindView(R.id.tilPhone)
    TextInputLayout tilPhone;
    @BindView(R.id.addressView)
    AddressView addressView;

    public CompanyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates without attaching and then adds the result, so the inflated root is the single
        // child; ButterKnife must bind before llPartnerInfo is read.
        addView(LayoutInflater.from(context).inflate(R.layout.layout_step_update_info, this, false));
        ButterKnife.bind(this, this);
        // Visibility is fixed at construction from the admin setting, the same flag isValid uses
        // to decide whether tax code and company name are required.
        llPartnerInfo.setVisibility(AppSettings.isAdmin() ? VISIBLE : GONE);
    }

    /**
     * Stops at the first failing field with an error and focus on it; if all local checks pass,
     * the answer is whatever AddressView.isValid returns, and any exception gives false.
     */
    public boolean isValid() {
        try {
            if (AppSettings.isAdmin()) {
                if (TextUtils.isEmpty(edtTaxCode.getText().toString())) {
                    edtTaxCode.setError(getString(R.string.tax_code_is_not_empty));
                    edtTaxCode.requestFocus();
                    return false;
                } else {
                    edtTaxCode.setError(null);
                }
                if (TextUtils.isEmpty(edtCompany.getText().toString())) {
                    edtCompany.setError(getString(R.string.company_name_is_not_empty));
                    edtCompany.requestFocus();
                    return false;
                } else {
                    edtCompany.setError(null);
                }

            }
            // The phone is checked only while its layout is visible, which happens after
            // showPhone; before that an empty phone passes.
            if (tilPhone.getVisibility() == VISIBLE) {
                if (TextUtils.isEmpty(edtPhone.getText().toString())) {
                    edtPhone.setError(getString(R.string.input_phone_is_required));
                    edtPhone.requestFocus();
                    return false;
                } else {
                    edtPhone.setError(null);
                }
            }
            return addressView.isValid();
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return false;
        }
    }

    /**
     * Call once the phone is wanted: it makes the phone visible, which also makes isValid require
     * it.
     */
    public void showPhone() {
        try {
            // Moves keyboard focus from the company field to the phone on next.
            edtCompany.setNextFocusDownId(R.id.edtPhone);
            tilPhone.setVisibility(VISIBLE);
            // Shows the required-phone error as soon as the field loses focus empty, before
            // isValid runs.
            edtPhone.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        try {
                            if (TextUtils.isEmpty(edtPhone.getText().toString())) {
                                edtPhone.setError(getString(R.string.input_phone_is_required));
                            } else {
                                edtPhone.setError(null);
                            }
                        } catch (Exception e) {
                            CommonUtils.handleException(e);
                        }
                    }
                }
            });
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    public String getTax() {
        try {
            return edtTaxCode.getText().toString();
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return "";
        }
    }

    public String getPhone() {
        try {
            return edtPhone.getText().toString();
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return "";
        }
    }

    public String getOrganizationUnit() {
        try {
            return edtCompany.getText().toString();
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return "";
        }
    }

    /**
     * These address getters forward to AddressView and return an empty string if it throws.
     */
    public String getCity() {
        try {
            return addressView.getCity();
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return "";
        }
    }

    public String getDistrict() {
        try {
            return addressView.getDistrict();
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return "";
        }
    }

    public String getAddress() {
        try {
            return addressView.getAddress();
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return "";
        }
    }

    public TextInputEditText getEdtTaxCode() {
        return edtTaxCode;
    }

    public TextInputEditText getEdtCompany() {
        return edtCompany;
    }

    public TextInputEditText getEdtPhone() {
        return edtPhone;
    }

    /**
     * Exposes the embedded AddressView's province box rather than a field of this class.
     */
    public NiceAutoCompleteTextView getActProvince() {
        return addressView.getActProvince();
    }
}
