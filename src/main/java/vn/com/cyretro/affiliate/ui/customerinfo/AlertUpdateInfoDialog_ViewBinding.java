/*
 * Connects AlertUpdateInfoDialog to its inflated view. The constructor looks up tvMsg and the
 * update button in the source view and wires the button to onViewClicked through a debouncing
 * click listener. unbind clears those references and the button's listener.
 */
package vn.com.cyretro.affiliate.ui.customerinfo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.affiliate.R;

public class AlertUpdateInfoDialog_ViewBinding implements Unbinder {
  private AlertUpdateInfoDialog target;

  private View btnUpdateNow;

  @UiThread
  public AlertUpdateInfoDialog_ViewBinding(final AlertUpdateInfoDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the given field, if the ID is missing from the layout
    // or has another type.
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnUpdateNow, "method 'onViewClicked'");
    btnUpdateNow = view;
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
    AlertUpdateInfoDialog target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsg = null;

    btnUpdateNow.setOnClickListener(null);
    btnUpdateNow = null;
  }
}
