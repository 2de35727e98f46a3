/*
 * Connects StepUpdateInfoActivity's annotated fields to views in its inflated layout and releases
 * them again. The constructor looks each id up under the given root view. Optional lookups leave a
 * field null when the id is absent, while ibBack and btnNext must exist or binding throws. unbind
 * nulls every field and the stored target, so each binding can be released once.
 */
package vn.com.cyretro.affiliate.ui.stepupdateinfo;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.theartofdev.edmodo.cropper.CropImageView;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.widget.AddressView;
import vn.com.cyretro.affiliate.widget.CircleImageView;

public class StepUpdateInfoActivity_ViewBinding implements Unbinder {
  private StepUpdateInfoActivity target;

  @UiThread
  public StepUpdateInfoActivity_ViewBinding(StepUpdateInfoActivity target) {
    // Searches the window's decor view, so the views are found only once the activity's layout has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StepUpdateInfoActivity_ViewBinding(StepUpdateInfoActivity target, View source) {
    this.target = target;

    // findOptionalViewAsType returns null when the id is not in the current layout, which is how
    // the role-specific fields stay null in the other layout. The quoted field name is used in the
    // error raised if the view has the wrong type.
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvGuideline = Utils.findOptionalViewAsType(source, R.id.tvGuideline, "field 'tvGuideline'", TextView.class);
    target.edtUserFullname = Utils.findOptionalViewAsType(source, R.id.edtUserFullname, "field 'edtUserFullname'", TextInputEditText.class);
    target.edtPhone = Utils.findOptionalViewAsType(source, R.id.edtPhone, "field 'edtPhone'", TextInputEditText.class);
    target.edtEmail = Utils.findOptionalViewAsType(source, R.id.edtEmail, "field 'edtEmail'", TextInputEditText.class);
    target.edtUserDateOfBirth = Utils.findOptionalViewAsType(source, R.id.edtUserDateOfBirth, "field 'edtUserDateOfBirth'", TextInputEditText.class);
    target.edtCompany = Utils.findOptionalViewAsType(source, R.id.edtCompany, "field 'edtCompany'", TextInputEditText.class);
    target.edtTaxCodeIncome = Utils.findOptionalViewAsType(source, R.id.edtTaxCodeIncome, "field 'edtTaxCodeIncome'", TextInputEditText.class);
    target.edtOrganizationTaxCode = Utils.findOptionalViewAsType(source, R.id.edtOrganizationTaxCode, "field 'edtOrganizationTaxCode'", TextInputEditText.class);
    target.addressView = Utils.findOptionalViewAsType(source, R.id.addressView, "field 'addressView'", AddressView.class);
    target.actJobTitle = Utils.findOptionalViewAsType(source, R.id.actJobTitle, "field 'actJobTitle'", AutoCompleteTextView.class);
    target.rgGender = Utils.findOptionalViewAsType(source, R.id.rgGender, "field 'rgGender'", RadioGroup.class);
    target.rlAvatar = Utils.findOptionalViewAsType(source, R.id.rlAvatar, "field 'rlAvatar'", RelativeLayout.class);
    target.cropImageAvatar = Utils.findOptionalViewAsType(source, R.id.cropImageAvatar, "field 'cropImageAvatar'", CropImageView.class);
    target.ivAvatar = Utils.findOptionalViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing, so both layouts must define ibBack and btnNext.
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ibBack, "field 'ibBack'", ImageButton.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepUpdateInfoActivity target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding no longer refers to the activity.
    this.target = null;

    // Dropping each view reference keeps the activity from holding its views after unbinding.
    target.tvTitle = null;
    target.tvGuideline = null;
    target.edtUserFullname = null;
    target.edtPhone = null;
    target.edtEmail = null;
    target.edtUserDateOfBirth = null;
    target.edtCompany = null;
    target.edtTaxCodeIncome = null;
    target.edtOrganizationTaxCode = null;
    target.addressView = null;
    target.actJobTitle = null;
    target.rgGender = null;
    target.rlAvatar = null;
    target.cropImageAvatar = null;
    target.ivAvatar = null;
    target.ibBack = null;
    target.btnNext = null;
  }
}
