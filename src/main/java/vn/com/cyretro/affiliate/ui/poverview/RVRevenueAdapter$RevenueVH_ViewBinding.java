/*
 * Looks up the icon, name and amount views of one revenue row inside the row's view and stores
 * them in the holder's fields. unbind nulls them, and a second call throws.
 */
package vn.com.cyretro.affiliate.ui.poverview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.cyretro.affiliate.R;

public class RVRevenueAdapter$RevenueVH_ViewBinding implements Unbinder {
  private RVRevenueAdapter.RevenueVH target;

  @UiThread
  public RVRevenueAdapter$RevenueVH_ViewBinding(RVRevenueAdapter.RevenueVH target, View source) {
    this.target = target;

    target.ivColor = Utils.findRequiredViewAsType(source, R.id.ivColor, "field 'ivColor'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVRevenueAdapter.RevenueVH target = this.target;
    // target is cleared on the first unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivColor = null;
    target.tvName = null;
    target.tvAmount = null;
  }
}
