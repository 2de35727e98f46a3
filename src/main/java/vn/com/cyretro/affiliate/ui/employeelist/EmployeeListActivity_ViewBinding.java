/*
 * Binds the employee-list activity's filter, list and refresh layout, and routes taps on Back, Add
 * and All employees to onViewClicked through debouncing listeners. unbind undoes all of this once.
 */
package vn.com.cyretro.affiliate.ui.employeelist;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.affiliate.R;

public class EmployeeListActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses it to reject a second call.
   */
  private EmployeeListActivity target;

  private View viewBack;

  private View viewAddEmployee;

  private View viewAllEmployee;

  @UiThread
  public EmployeeListActivity_ViewBinding(EmployeeListActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmployeeListActivity_ViewBinding(final EmployeeListActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if an id is absent from the layout or the view has the wrong type.
    target.etFilter = Utils.findRequiredViewAsType(source, R.id.etFilter, "field 'etFilter'", EditText.class);
    target.rcvEmployee = Utils.findRequiredViewAsType(source, R.id.rcvEmployee, "field 'rcvEmployee'", RecyclerView.class);
    target.swEmployee = Utils.findRequiredViewAsType(source, R.id.swEmployee, "field 'swEmployee'", SwipeRefreshLayout.class);
    // These three views have no fields; each one is kept only so that unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibAddEmployee, "method 'onViewClicked'");
    viewAddEmployee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAllEmployee, "method 'onViewClicked'");
    viewAllEmployee = view;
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
    EmployeeListActivity target = this.target;
    // A repeated unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFilter = null;
    target.rcvEmployee = null;
    target.swEmployee = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAddEmployee.setOnClickListener(null);
    viewAddEmployee = null;
    viewAllEmployee.setOnClickListener(null);
    viewAllEmployee = null;
  }
}
