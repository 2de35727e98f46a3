/*
 * Butter Knife binding for UpdatePersonalInfoActivity. The constructor looks up each annotated
 * view by id under a root view and assigns it into the activity's fields. It also wires the back,
 * save and refresh-token buttons to onViewClicked through debouncing click listeners. unbind
 * reverses all of this and can run only once.
 */
package vn.com.cyretro.affiliate.ui.updatepersonalinfo;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.theartofdev.edmodo.cropper.CropImageView;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.widget.AddressView;
import vn.com.cyretro.affiliate.widget.BankView;

public class UpdatePersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private UpdatePersonalInfoActivity target;

  /**
   * The three button views are kept only so unbind can remove their listeners.
   */
  private View ibBackView;

  private View ibSaveView;

  private View ibRequestRefreshTokenView;

  @UiThread
  public UpdatePersonalInfoActivity_ViewBinding(UpdatePersonalInfoActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePersonalInfoActivity_ViewBinding(final UpdatePersonalInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised when a required view is missing.
    target.edtUserFullname = Utils.findRequiredViewAsType(source, R.id.edtUserFullname, "field 'edtUserFullname'", TextInputEditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", TextInputEditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", TextInputEditText.class);
    target.edtCompany = Utils.findRequiredViewAsType(source, R.id.edtCompany, "field 'edtCompany'", TextInputEditText.class);
    target.actJobTitle = Utils.findRequiredViewAsType(source, R.id.actJobTitle, "field 'actJobTitle'", AutoCompleteTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.addressView, "field 'addressView'", AddressView.class);
    target.edtDateIssued = Utils.findRequiredViewAsType(source, R.id.edtDateIssued, "field 'edtDateIssued'", TextInputEditText.class);
    target.edtPlaceIssued = Utils.findRequiredViewAsType(source, R.id.edtPlaceIssued, "field 'edtPlaceIssued'", TextInputEditText.class);
    target.edtTaxCodeIncome = Utils.findRequiredViewAsType(source, R.id.edtTaxCodeIncome, "field 'edtTaxCodeIncome'", TextInputEditText.class);
    target.edtUserId = Utils.findRequiredViewAsType(source, R.id.edtUserId, "field 'edtUserId'", TextInputEditText.class);
    target.bankView = Utils.findRequiredViewAsType(source, R.id.bankView, "field 'bankView'", BankView.class);
    target.rgMISAEmployee = Utils.findRequiredViewAsType(source, R.id.rgMISAEmployee, "field 'rgMISAEmployee'", RadioGroup.class);
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
    // Each button gets its own listener, but all three call the same onViewClicked, which tells
    // them apart by view id.
    view = Utils.findRequiredView(source, R.id.ibBack, "method 'onViewClicked'");
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibSave, "method 'onViewClicked'");
    ibSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibRequestRefreshToken, "method 'onViewClicked'");
    ibRequestRefreshTokenView = view;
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
    UpdatePersonalInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views.
    target.edtUserFullname = null;
    target.edtPhone = null;
    target.edtEmail = null;
    target.edtCompany = null;
    target.actJobTitle = null;
    target.tvTitle = null;
    target.addressView = null;
    target.edtDateIssued = null;
    target.edtPlaceIssued = null;
    target.edtTaxCodeIncome = null;
    target.edtUserId = null;
    target.bankView = null;
    target.rgMISAEmployee = null;
    target.cropImageView = null;

    // Removing the listeners stops the buttons from holding callbacks into the activity.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    ibSaveView.setOnClickListener(null);
    ibSaveView = null;
    ibRequestRefreshTokenView.setOnClickListener(null);
    ibRequestRefreshTokenView = null;
  }
}
