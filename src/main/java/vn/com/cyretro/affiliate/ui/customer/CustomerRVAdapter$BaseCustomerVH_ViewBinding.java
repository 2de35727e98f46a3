/*
 * Binds the six views shared by every customer row holder: the constructor fills the holder's
 * fields from the row view, and Utils fails if a required id is missing or has the wrong type.
 * unbind clears the target reference first and then the fields, and calling it twice throws. The
 * two subclass bindings chain into this constructor first and call this unbind last.
 */
package vn.com.cyretro.affiliate.ui.customer;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import vn.com.cyretro.affiliate.R;

public class CustomerRVAdapter$BaseCustomerVH_ViewBinding implements Unbinder {
  private CustomerRVAdapter.BaseCustomerVH target;

  @UiThread
  public CustomerRVAdapter$BaseCustomerVH_ViewBinding(CustomerRVAdapter.BaseCustomerVH target,
      View source) {
    this.target = target;

    target.llCustomer = Utils.findRequiredViewAsType(source, R.id.llCustomer, "field 'llCustomer'", LinearLayout.class);
    target.ibDelete = Utils.findRequiredViewAsType(source, R.id.ibDelete, "field 'ibDelete'", ImageButton.class);
    target.tvContactName = Utils.findRequiredViewAsType(source, R.id.tvContactName, "field 'tvContactName'", TextView.class);
    target.tvCusName = Utils.findRequiredViewAsType(source, R.id.tvCusName, "field 'tvCusName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRevealLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerRVAdapter.BaseCustomerVH target = this.target;
    // Nulling this.target before clearing the fields means a second unbind hits the check above
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCustomer = null;
    target.ibDelete = null;
    target.tvContactName = null;
    target.tvCusName = null;
    target.tvStatus = null;
    target.swipeLayout = null;
  }
}
