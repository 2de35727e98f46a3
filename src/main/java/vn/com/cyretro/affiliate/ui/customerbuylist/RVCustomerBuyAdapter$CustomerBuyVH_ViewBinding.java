/*
 * Binds the six text views of a customer purchase row to the holder's fields, and clears them
 * again on unbind. The constructor looks up each view by id in the inflated row. ButterKnife's
 * required lookup fails if a view is missing or is not a TextView. unbind then nulls the same
 * fields so the holder no longer holds the views.
 */
package vn.com.cyretro.affiliate.ui.customerbuylist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.cyretro.affiliate.R;

public class RVCustomerBuyAdapter$CustomerBuyVH_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private RVCustomerBuyAdapter.CustomerBuyVH target;

  @UiThread
  public RVCustomerBuyAdapter$CustomerBuyVH_ViewBinding(RVCustomerBuyAdapter.CustomerBuyVH target,
      View source) {
    this.target = target;

    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tvCustomerName, "field 'tvCustomerName'", TextView.class);
    target.tvTax = Utils.findRequiredViewAsType(source, R.id.tvTax, "field 'tvTax'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalAmount, "field 'tvTotalAmount'", TextView.class);
    target.tvDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tvDiscountAmount, "field 'tvDiscountAmount'", TextView.class);
    target.tvDiscountPercent = Utils.findRequiredViewAsType(source, R.id.tvDiscountPercent, "field 'tvDiscountPercent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVCustomerBuyAdapter.CustomerBuyVH target = this.target;
    // A second unbind call throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCustomerName = null;
    target.tvTax = null;
    target.tvOrderNo = null;
    target.tvTotalAmount = null;
    target.tvDiscountAmount = null;
    target.tvDiscountPercent = null;
  }
}
