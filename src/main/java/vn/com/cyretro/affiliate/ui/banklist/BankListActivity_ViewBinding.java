/*
 * Connects BankListActivity's filter box and list fields, and its close button's click, to views
 * found under the given root or the window's decor view. unbind clears them once and throws if it
 * is called again.
 */
package vn.com.cyretro.affiliate.ui.banklist;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.affiliate.R;

public class BankListActivity_ViewBinding implements Unbinder {
  private BankListActivity target;

  private View ibFinishView;

  @UiThread
  public BankListActivity_ViewBinding(BankListActivity target) {
    // The decor view is the window's root view, so it contains every view in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankListActivity_ViewBinding(final BankListActivity target, View source) {
    this.target = target;

    View view;
    target.etFilter = Utils.findRequiredViewAsType(source, R.id.etFilter, "field 'etFilter'", EditText.class);
    target.lvBank = Utils.findRequiredViewAsType(source, R.id.lvBank, "field 'lvBank'", ListView.class);
    view = Utils.findRequiredView(source, R.id.ibFinish, "method 'onViewClicked'");
    ibFinishView = view;
    // Taps on the close button pass through the debouncing listener before reaching onViewClicked.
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
    BankListActivity target = this.target;
    // A null target means unbind has already run; target is cleared before the fields so that this
    // check keeps working.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFilter = null;
    target.lvBank = null;

    // Detaching the listener drops the view's reference to the activity, which the anonymous class
    // holds.
    ibFinishView.setOnClickListener(null);
    ibFinishView = null;
  }
}
