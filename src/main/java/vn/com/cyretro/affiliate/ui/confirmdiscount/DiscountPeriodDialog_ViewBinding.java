/*
 * Butter Knife binding for DiscountPeriodDialog. It finds the period list and the cancel button in
 * the inflated view, wires the button to onBtnCancelClicked through a debouncing listener that
 * drops rapid repeat clicks, and clears both in unbind.
 */
package vn.com.cyretro.affiliate.ui.confirmdiscount;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.affiliate.R;

public class DiscountPeriodDialog_ViewBinding implements Unbinder {
  private DiscountPeriodDialog target;

  private View btnCancel;

  @UiThread
  public DiscountPeriodDialog_ViewBinding(DiscountPeriodDialog target, View source) {
    this.target = target;

    // The required lookups throw if the id is missing from the layout or the view has the wrong
    // type.
    target.lvPeriod = Utils.findRequiredViewAsType(source, R.id.lvPeriod, "field 'lvPeriod'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onBtnCancelClicked'");
    btnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCancelClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscountPeriodDialog target = this.target;
    // Calling unbind a second time throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvPeriod = null;

    btnCancel.setOnClickListener(null);
    btnCancel = null;
  }
}
