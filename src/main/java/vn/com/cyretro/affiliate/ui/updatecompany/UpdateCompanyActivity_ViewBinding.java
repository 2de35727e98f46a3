/*
 * Attaches the activity's title, bank and company views and routes Back, Save and Confirm clicks
 * to onViewClicked, then detaches them all on unbind. Each lookup is required, so a layout missing
 * one of these ids fails at bind time.
 */
package vn.com.cyretro.affiliate.ui.updatecompany;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.widget.BankView;
import vn.com.cyretro.affiliate.widget.CompanyView;

public class UpdateCompanyActivity_ViewBinding implements Unbinder {
  private UpdateCompanyActivity target;

  private View viewBack;

  private View viewSave;

  private View viewConfirm;

  @UiThread
  public UpdateCompanyActivity_ViewBinding(UpdateCompanyActivity target) {
    // With no explicit root, views are looked up under the window's decor view, which holds the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateCompanyActivity_ViewBinding(final UpdateCompanyActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.bankView = Utils.findRequiredViewAsType(source, R.id.bankView, "field 'bankView'", BankView.class);
    target.companyView = Utils.findRequiredViewAsType(source, R.id.companyView, "field 'companyView'", CompanyView.class);
    // The view is kept in a field so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.ibBack, "method 'onViewClicked'");
    viewBack = view;
    // ButterKnife's debouncing listener drops a click that arrives while a previous click is still
    // being handled, which guards against double submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibSave, "method 'onViewClicked'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibConfirm, "method 'onViewClicked'");
    viewConfirm = view;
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
    UpdateCompanyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw rather than run twice.
    this.target = null;

    target.tvTitle = null;
    target.bankView = null;
    target.companyView = null;

    // Listeners are removed so the buttons no longer hold the activity through their anonymous
    // listeners.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
