/*
 * Butter Knife view binding for PartnerInfoActivity. The constructor looks up each bound view in
 * the source hierarchy and assigns it to the activity's fields. It also wires both save controls
 * to onViewClicked through debouncing click listeners. unbind reverses this by clearing the fields
 * and listeners, and it may be called only once.
 */
package vn.com.cyretro.affiliate.ui.partnerinfo;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import vn.com.cyretro.affiliate.R;

public class PartnerInfoActivity_ViewBinding implements Unbinder {
  private PartnerInfoActivity target;

  private View ibSaveView;

  private View btnSaveView;

  @UiThread
  public PartnerInfoActivity_ViewBinding(PartnerInfoActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PartnerInfoActivity_ViewBinding(final PartnerInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type; the description string names the field in that error.
    target.spnBank = Utils.findRequiredViewAsType(source, R.id.spnBank, "field 'spnBank'", Spinner.class);
    target.edtBranch = Utils.findRequiredViewAsType(source, R.id.edtBranch, "field 'edtBranch'", TextInputEditText.class);
    target.edtBankNumber = Utils.findRequiredViewAsType(source, R.id.edtBankNumber, "field 'edtBankNumber'", TextInputEditText.class);
    target.edtFullName = Utils.findRequiredViewAsType(source, R.id.edtFullName, "field 'edtFullName'", TextInputEditText.class);
    target.edtTAXCode = Utils.findRequiredViewAsType(source, R.id.edtTAXCode, "field 'edtTAXCode'", TextInputEditText.class);
    target.edtCompanyName = Utils.findRequiredViewAsType(source, R.id.edtCompanyName, "field 'edtCompanyName'", TextInputEditText.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edtAddress, "field 'edtAddress'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.ibSave, "method 'onViewClicked'");
    // Kept so unbind can detach the listener later.
    ibSaveView = view;
    // DebouncingOnClickListener ignores further clicks, from any debouncing listener, until it
    // re-enables on the main thread, so a double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onViewClicked'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnerInfoActivity target = this.target;
    // target doubles as the bound flag: it is cleared first, so a second unbind call fails here
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spnBank = null;
    target.edtBranch = null;
    target.edtBankNumber = null;
    target.edtFullName = null;
    target.edtTAXCode = null;
    target.edtCompanyName = null;
    target.edtAddress = null;

    // Removing the listeners drops the anonymous listeners, which hold the activity through the
    // final target parameter.
    ibSaveView.setOnClickListener(null);
    ibSaveView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
