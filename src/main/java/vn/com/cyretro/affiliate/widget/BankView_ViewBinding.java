/*
 * Connects each BankView field marked with @BindView to the view with the matching id and clears
 * those references again on unbind. The two-argument constructor does the lookups under a given
 * root view; the one-argument form uses the BankView itself as that root.
 */
package vn.com.cyretro.affiliate.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import vn.com.cyretro.affiliate.R;

public class BankView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already released.
   */
  private BankView target;

  @UiThread
  public BankView_ViewBinding(BankView target) {
    this(target, target);
  }

  @UiThread
  public BankView_ViewBinding(BankView target, View source) {
    this.target = target;

    // Fails at bind time when the id is absent under source or the view has another type, so
    // layout mismatches surface immediately.
    target.edtBank = Utils.findRequiredViewAsType(source, R.id.edtBank, "field 'edtBank'", TextInputEditText.class);
    target.tilSelectBank = Utils.findRequiredViewAsType(source, R.id.tilSelectBank, "field 'tilSelectBank'", TextInputLayout.class);
    target.edtBranch = Utils.findRequiredViewAsType(source, R.id.edtBranch, "field 'edtBranch'", TextInputEditText.class);
    target.edtBankNumber = Utils.findRequiredViewAsType(source, R.id.edtBankNumber, "field 'edtBankNumber'", TextInputEditText.class);
    target.edtFullName = Utils.findRequiredViewAsType(source, R.id.edtFullName, "field 'edtFullName'", TextInputEditText.class);
    target.edtNote = Utils.findRequiredViewAsType(source, R.id.edtNote, "field 'edtNote'", TextInputEditText.class);
    target.actProvince = Utils.findRequiredViewAsType(source, R.id.actProvince, "field 'actProvince'", NiceAutoCompleteTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtBank = null;
    target.tilSelectBank = null;
    target.edtBranch = null;
    target.edtBankNumber = null;
    target.edtFullName = null;
    target.edtNote = null;
    target.actProvince = null;
  }
}
