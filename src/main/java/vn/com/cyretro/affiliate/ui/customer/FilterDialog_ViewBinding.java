/*
 * Connects a FilterDialog to the views of its inflated layout with ButterKnife. The constructor
 * finds each required view by id, stores it in the dialog's fields, and hooks the clear, apply and
 * employee views to the dialog's click methods through debouncing listeners. It keeps its own
 * reference to each clickable view so that unbind can later detach those listeners. Binding needs
 * a source view that already holds these ids, and unbind may run only once, because a second call
 * throws IllegalStateException.
 */
package vn.com.cyretro.affiliate.ui.customer;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.affiliate.R;

public class FilterDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value here marks the binding as already cleared.
   */
  private FilterDialog target;

  private View btnClearView;

  private View btnApplyView;

  private View tvEmployeeView;

  @UiThread
  public FilterDialog_ViewBinding(FilterDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method from the description string, when
    // source has no view with this id, so a layout without btnClear stops binding here.
    view = Utils.findRequiredView(source, R.id.btnClear, "field 'btnClear' and method 'onBtnClearClicked'");
    target.btnClear = Utils.castView(view, R.id.btnClear, "field 'btnClear'", Button.class);
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClearClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnApply, "field 'btnApply' and method 'onBtnApplyClicked'");
    target.btnApply = Utils.castView(view, R.id.btnApply, "field 'btnApply'", Button.class);
    btnApplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnApplyClicked(p0);
      }
    });
    target.lvStatus = Utils.findRequiredViewAsType(source, R.id.lvStatus, "field 'lvStatus'", ListView.class);
    target.lvProduct = Utils.findRequiredViewAsType(source, R.id.lvProduct, "field 'lvProduct'", ListView.class);
    target.llEmployee = Utils.findRequiredViewAsType(source, R.id.llEmployee, "field 'llEmployee'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvEmployee, "field 'tvEmployee' and method 'onTvEmployeeClicked'");
    target.tvEmployee = Utils.castView(view, R.id.tvEmployee, "field 'tvEmployee'", TextView.class);
    tvEmployeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvEmployeeClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The dialog's fields are cleared first and the listeners after, so the dialog keeps no views
    // and the views keep no callbacks into it.
    target.btnClear = null;
    target.btnApply = null;
    target.lvStatus = null;
    target.lvProduct = null;
    target.llEmployee = null;
    target.tvEmployee = null;

    btnClearView.setOnClickListener(null);
    btnClearView = null;
    btnApplyView.setOnClickListener(null);
    btnApplyView = null;
    tvEmployeeView.setOnClickListener(null);
    tvEmployeeView = null;
  }
}
