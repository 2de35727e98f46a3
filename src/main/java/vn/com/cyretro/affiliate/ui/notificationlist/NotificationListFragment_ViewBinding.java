/*
 * Connects NotificationListFragment to its layout. The constructor looks up the list and swipe
 * views by id, stores them in the fragment, and wires the read-all and add-customer buttons to the
 * fragment's click handlers. unbind undoes all of this and may run only once.
 */
package vn.com.cyretro.affiliate.ui.notificationlist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.affiliate.R;

public class NotificationListFragment_ViewBinding implements Unbinder {
  private NotificationListFragment target;

  private View ibReadAllView;

  private View ibAddCustomerView;

  @UiThread
  public NotificationListFragment_ViewBinding(final NotificationListFragment target, View source) {
    this.target = target;

    View view;
    target.rcvNotification = Utils.findRequiredViewAsType(source, R.id.rcvNotification, "field 'rcvNotification'", RecyclerView.class);
    target.swNotification = Utils.findRequiredViewAsType(source, R.id.swNotification, "field 'swNotification'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ibReadAll, "method 'onIbReadAllClicked'");
    ibReadAllView = view;
    // DebouncingOnClickListener drops rapid repeat taps before calling the fragment's handler
    // through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIbReadAllClicked(p0);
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
    NotificationListFragment target = this.target;
    // A second call throws, because the first call nulls target; the button views are kept only so
    // that their listeners can be removed here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvNotification = null;
    target.swNotification = null;

    ibReadAllView.setOnClickListener(null);
    ibReadAllView = null;
    ibAddCustomerView.setOnClickListener(null);
    ibAddCustomerView = null;
  }
}
