/*
 * Extends the shared row binding with the status icon of CustomerVH; super binds the common fields
 * first, then ivStatus is added.
 */
package vn.com.cyretro.affiliate.ui.customer;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import vn.com.cyretro.affiliate.R;

public class CustomerRVAdapter$CustomerVH_ViewBinding extends CustomerRVAdapter$BaseCustomerVH_ViewBinding {
  /**
   * Typed as the subclass and separate from the base class's own target field, so each level's
   * unbind checks and clears its own reference.
   */
  private CustomerRVAdapter.CustomerVH target;

  @UiThread
  public CustomerRVAdapter$CustomerVH_ViewBinding(CustomerRVAdapter.CustomerVH target,
      View source) {
    super(target, source);

    this.target = target;

    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomerRVAdapter.CustomerVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Subclass fields are cleared before super.unbind, which then checks and nulls the base
    // reference.
    target.ivStatus = null;

    super.unbind();
  }
}
