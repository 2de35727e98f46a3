/*
 * Binds a CustomerBuyListActivity to its views with ButterKnife. It finds the list, the two total
 * labels, the refresh layout and the title by id, stores them in the activity's fields, and sends
 * taps on the back button to onViewClicked through a debouncing listener. unbind clears those
 * fields and detaches that listener, and it may be called only once.
 */
package vn.com.cyretro.affiliate.ui.customerbuylist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.affiliate.R;

public class CustomerBuyListActivity_ViewBinding implements Unbinder {
  private CustomerBuyListActivity target;

  private View clickableView;

  @UiThread
  public CustomerBuyListActivity_ViewBinding(CustomerBuyListActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content layout
    // must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerBuyListActivity_ViewBinding(CustomerBuyListActivity target, View source) {
    this.target = target;

    View view;
    target.rcvCustomer = Utils.findRequiredViewAsType(source, R.id.rcvCustomer, "field 'rcvCustomer'", RecyclerView.class);
    target.tvTotalBill = Utils.findRequiredViewAsType(source, R.id.tvTotalBill, "field 'tvTotalBill'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalAmount, "field 'tvTotalAmount'", TextView.class);
    target.swCustomer = Utils.findRequiredViewAsType(source, R.id.swCustomer, "field 'swCustomer'", SwipeRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The back button is looked up only for its click, so no activity field keeps it, and
    // clickableView holds it until unbind.
    view = Utils.findRequiredView(source, R.id.ibBack, "method 'onViewClicked'");
    clickableView = view;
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
    CustomerBuyListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvCustomer = null;
    target.tvTotalBill = null;
    target.tvTotalAmount = null;
    target.swCustomer = null;
    target.tvTitle = null;

    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
