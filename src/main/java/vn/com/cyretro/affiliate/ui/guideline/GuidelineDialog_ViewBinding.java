/*
 * Binds the guideline dialog's code field, QR container, step groups and button from the dialog's
 * inflated view; flBarcode is not bound, since it comes from the caller. unbind nulls those fields
 * and may run only once.
 */
package vn.com.cyretro.affiliate.ui.guideline;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import vn.com.cyretro.affiliate.R;

public class GuidelineDialog_ViewBinding implements Unbinder {
  private GuidelineDialog target;

  /**
   * Only a source-view constructor exists, as a dialog fragment has no window of its own to
   * search.
   */
  @UiThread
  public GuidelineDialog_ViewBinding(GuidelineDialog target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or of another type, so the layout must contain all
    // seven views.
    target.edtAffCode = Utils.findRequiredViewAsType(source, R.id.edtAffCode, "field 'edtAffCode'", TextInputEditText.class);
    target.vBarcodeGuideline = Utils.findRequiredViewAsType(source, R.id.vBarcodeGuideline, "field 'vBarcodeGuideline'", LinearLayout.class);
    target.clBarcode = Utils.findRequiredViewAsType(source, R.id.clBarcode, "field 'clBarcode'", ConstraintLayout.class);
    target.clGuideline = Utils.findRequiredViewAsType(source, R.id.clGuideline, "field 'clGuideline'", ConstraintLayout.class);
    target.groupStep1 = Utils.findRequiredViewAsType(source, R.id.groupStep1, "field 'groupStep1'", Group.class);
    target.groupStep2 = Utils.findRequiredViewAsType(source, R.id.groupStep2, "field 'groupStep2'", Group.class);
    target.btnUnderstand = Utils.findRequiredViewAsType(source, R.id.btnUnderstand, "field 'btnUnderstand'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuidelineDialog target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the bound fields are cleared; flBarcode and the listener stay set.
    target.edtAffCode = null;
    target.vBarcodeGuideline = null;
    target.clBarcode = null;
    target.clGuideline = null;
    target.groupStep1 = null;
    target.groupStep2 = null;
    target.btnUnderstand = null;
  }
}
