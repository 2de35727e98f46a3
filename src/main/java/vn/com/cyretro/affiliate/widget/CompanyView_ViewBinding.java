/*
 * Connects each CompanyView field marked with @BindView to the view with the matching id,
 * including the nested AddressView, and clears them on unbind. The one-argument constructor treats
 * the CompanyView itself as the root to search.
 */
package vn.com.cyretro.affiliate.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import vn.com.cyretro.affiliate.R;

public class CompanyView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as released.
   */
  private CompanyView target;

  @UiThread
  public CompanyView_ViewBinding(CompanyView target) {
    this(target, target);
  }

  @UiThread
  public CompanyView_ViewBinding(CompanyView target, View source) {
    this.target = target;

    // Each lookup fails at once if its id is missing under source or has another type.
    target.edtTaxCode = Utils.findRequiredViewAsType(source, R.id.edtTaxCode, "field 'edtTaxCode'", TextInputEditText.class);
    target.edtCompany = Utils.findRequiredViewAsType(source, R.id.edtCompany, "field 'edtCompany'", TextInputEditText.class);
    target.llPartnerInfo = Utils.findRequiredViewAsType(source, R.id.llPartnerInfo, "field 'llPartnerInfo'", LinearLayout.class);
    target.llCompanyInfo = Utils.findRequiredViewAsType(source, R.id.llCompanyInfo, "field 'llCompanyInfo'", LinearLayout.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", TextInputEditText.class);
    target.tilPhone = Utils.findRequiredViewAsType(source, R.id.tilPhone, "field 'tilPhone'", TextInputLayout.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.addressView, "field 'addressView'", AddressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyView target = this.target;
    // Unbinding twice throws rather than clearing an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are nulled, so even a failure below leaves
    // this binding marked as released.
    this.target = null;

    target.edtTaxCode = null;
    target.edtCompany = null;
    target.llPartnerInfo = null;
    target.llCompanyInfo = null;
    target.edtPhone = null;
    target.tilPhone = null;
    target.addressView = null;
  }
}
