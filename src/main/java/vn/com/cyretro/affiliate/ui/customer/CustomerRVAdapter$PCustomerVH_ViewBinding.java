/*
 * Extends the shared row binding with the affiliate name text and employee container of
 * PCustomerVH, binding them after the base fields and clearing them before the base fields.
 */
package vn.com.cyretro.affiliate.ui.customer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import vn.com.cyretro.affiliate.R;

public class CustomerRVAdapter$PCustomerVH_ViewBinding extends CustomerRVAdapter$BaseCustomerVH_ViewBinding {
  /**
   * Separate from the base class's target so each level's unbind guards its own reference against
   * a second call.
   */
  private CustomerRVAdapter.PCustomerVH target;

  @UiThread
  public CustomerRVAdapter$PCustomerVH_ViewBinding(CustomerRVAdapter.PCustomerVH target,
      View source) {
    super(target, source);

    this.target = target;

    target.tvAffName = Utils.findRequiredViewAsType(source, R.id.tvAffName, "field 'tvAffName'", TextView.class);
    target.llEmployee = Utils.findRequiredViewAsType(source, R.id.llEmployee, "field 'llEmployee'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CustomerRVAdapter.PCustomerVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAffName = null;
    target.llEmployee = null;

    super.unbind();
  }
}
