/*
 * Connects AddressView to its three child views by looking each id up under a source view and
 * storing the typed result in the matching field. unbind clears those fields and can run only once
 * per binder.
 */
package vn.com.cyretro.affiliate.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import vn.com.cyretro.affiliate.R;

public class AddressView_ViewBinding implements Unbinder {
  private AddressView target;

  @UiThread
  public AddressView_ViewBinding(AddressView target) {
    // Uses the AddressView itself as the root in which the ids are searched.
    this(target, target);
  }

  @UiThread
  public AddressView_ViewBinding(AddressView target, View source) {
    this.target = target;

    // Each lookup is required and typed: the view found for the id is returned as the given class,
    // and the string names the field in any error.
    target.actProvince = Utils.findRequiredViewAsType(source, R.id.actProvince, "field 'actProvince'", NiceAutoCompleteTextView.class);
    target.actDistrict = Utils.findRequiredViewAsType(source, R.id.actDistrict, "field 'actDistrict'", NiceAutoCompleteTextView.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edtAddress, "field 'edtAddress'", TextInputEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressView target = this.target;
    // A second unbind throws because the target reference is cleared on the first call, before the
    // fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actProvince = null;
    target.actDistrict = null;
    target.edtAddress = null;
  }
}
