/*
 * Wires a CustomerListFragment to its inflated layout: the constructor looks up four required
 * views into the fragment's fields and attaches debounced click handlers to three views that
 * forward to the fragment's handler methods. The three clickable views are kept in fields of this
 * binding so unbind can detach their listeners later. unbind nulls the fragment's view fields and
 * removes each listener, and a second call throws IllegalStateException.
 */
package vn.com.cyretro.affiliate.ui.customer;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.affiliate.R;

public class CustomerListFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private CustomerListFragment target;

  private View llFilterView;

  private View icVoiceSearchView;

  private View ibAddCustomerView;

  @UiThread
  public CustomerListFragment_ViewBinding(final CustomerListFragment target, View source) {
    this.target = target;

    View view;
    target.swCustomer = Utils.findRequiredViewAsType(source, R.id.swCustomer, "field 'swCustomer'", SwipeRefreshLayout.class);
    target.etFilter = Utils.findRequiredViewAsType(source, R.id.etFilter, "field 'etFilter'", EditText.class);
    target.rcvCustomer = Utils.findRequiredViewAsType(source, R.id.rcvCustomer, "field 'rcvCustomer'", RecyclerView.class);
    // llFilter is both a bound field and a click source, so it is found once as a plain View, cast
    // for the field, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.llFilter, "field 'llFilter' and method 'onViewClicked'");
    target.llFilter = Utils.castView(view, R.id.llFilter, "field 'llFilter'", LinearLayout.class);
    llFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // icVoiceSearch and ibAddCustomer are not stored on the fragment; only this binding keeps
    // them, so their listeners can be cleared in unbind.
    view = Utils.findRequiredView(source, R.id.icVoiceSearch, "method 'onIcVoiceSearchClicked'");
    icVoiceSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIcVoiceSearchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibAddCustomer, "method 'onIbAddCustomerClicked'");
    ibAddCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIbAddCustomerClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerListFragment target = this.target;
    // The target is read into a local and the field nulled before anything else is cleared, so a
    // repeated call fails at once instead of touching the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swCustomer = null;
    target.etFilter = null;
    target.rcvCustomer = null;
    target.llFilter = null;

    llFilterView.setOnClickListener(null);
    llFilterView = null;
    icVoiceSearchView.setOnClickListener(null);
    icVoiceSearchView = null;
    ibAddCustomerView.setOnClickListener(null);
    ibAddCustomerView = null;
  }
}
