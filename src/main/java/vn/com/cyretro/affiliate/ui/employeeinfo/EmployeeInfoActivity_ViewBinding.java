/*
 * Binds the employee-info activity's fields to views in its layout and routes taps on Save and
 * Back to onViewClicked through debouncing listeners. unbind reverses all of this exactly once.
 */
package vn.com.cyretro.affiliate.ui.employeeinfo;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import vn.com.cyretro.affiliate.R;

public class EmployeeInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses it to detect a second call.
   */
  private EmployeeInfoActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View viewBtnSave;

  private View viewBack;

  @UiThread
  public EmployeeInfoActivity_ViewBinding(EmployeeInfoActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmployeeInfoActivity_ViewBinding(final EmployeeInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception if the id is missing from the layout or the
    // view has the wrong type.
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", TextInputEditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", TextInputEditText.class);
    target.edtUserFullname = Utils.findRequiredViewAsType(source, R.id.edtUserFullname, "field 'edtUserFullname'", TextInputEditText.class);
    target.edtEmployeeId = Utils.findRequiredViewAsType(source, R.id.edtEmployeeId, "field 'edtEmployeeId'", TextInputEditText.class);
    target.actJobTitle = Utils.findRequiredViewAsType(source, R.id.actJobTitle, "field 'actJobTitle'", AutoCompleteTextView.class);
    target.swAdmin = Utils.findRequiredViewAsType(source, R.id.swAdmin, "field 'swAdmin'", SwitchCompat.class);
    // btnSave is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back has no field, only a click listener.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onViewClicked'");
    viewBack = view;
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
    EmployeeInfoActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtPhone = null;
    target.edtEmail = null;
    target.edtUserFullname = null;
    target.edtEmployeeId = null;
    target.actJobTitle = null;
    target.swAdmin = null;
    target.btnSave = null;

    // Removing the listeners stops the views from keeping the activity reachable.
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
