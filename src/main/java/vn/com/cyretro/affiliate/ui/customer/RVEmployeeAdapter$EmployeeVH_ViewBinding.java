/*
 * Fills the view fields of an RVEmployeeAdapter.EmployeeVH from one inflated employee row. The
 * constructor looks up each required view by id and type and assigns it, and unbind sets those
 * fields back to null. No click listeners are attached here, because the holder sets its own in
 * onBind, so unbind has nothing to detach.
 */
package vn.com.cyretro.affiliate.ui.customer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.cyretro.affiliate.R;

public class RVEmployeeAdapter$EmployeeVH_ViewBinding implements Unbinder {
  private RVEmployeeAdapter.EmployeeVH target;

  @UiThread
  public RVEmployeeAdapter$EmployeeVH_ViewBinding(RVEmployeeAdapter.EmployeeVH target,
      View source) {
    this.target = target;

    // A row layout that lacks any of these ids, or holds one under a different view type, makes
    // the lookup throw, and the holder is not built.
    target.flEmployee = Utils.findRequiredViewAsType(source, R.id.flEmployee, "field 'flEmployee'", FrameLayout.class);
    target.ibDelete = Utils.findRequiredViewAsType(source, R.id.ibDelete, "field 'ibDelete'", ImageButton.class);
    target.tvCapName = Utils.findRequiredViewAsType(source, R.id.tvCapName, "field 'tvCapName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tvId, "field 'tvId'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVEmployeeAdapter.EmployeeVH target = this.target;
    // unbind may run once per binding, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flEmployee = null;
    target.ibDelete = null;
    target.tvCapName = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvId = null;
    target.ivAvatar = null;
  }
}
