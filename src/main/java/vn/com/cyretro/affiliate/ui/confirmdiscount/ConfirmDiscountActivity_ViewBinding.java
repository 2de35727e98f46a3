/*
 * Binds ConfirmDiscountActivity's annotated fields to views found by id, and sends clicks on five
 * views to onViewClicked through DebouncingOnClickListener, which drops rapid repeat clicks. The
 * constructor looks up each required view, and the lookup fails if a view is missing or has
 * another type. It keeps the clickable views in fields so that unbind can later clear their
 * listeners. unbind nulls every bound field and listener and can run only once, because a second
 * call throws IllegalStateException.
 */
package vn.com.cyretro.affiliate.ui.confirmdiscount;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.affiliate.R;

/**
 * Holds the activity from construction until unbind, and holds the clickable views whose listeners
 * it set.
 */
public class ConfirmDiscountActivity_ViewBinding implements Unbinder {
  private ConfirmDiscountActivity target;

  /**
   * Holds the close view so unbind can remove its listener.
   */
  private View view2131296540;

  /**
   * Holds btnAccept's view so unbind can remove its listener.
   */
  private View view2131296371;

  /**
   * Holds btnNotAccept's view so unbind can remove its listener.
   */
  private View view2131296357;

  /**
   * Holds llTitle's view so unbind can remove its listener.
   */
  private View view2131296664;

  /**
   * Holds the llTotalBuy view so unbind can remove its listener.
   */
  private View view2131296665;

  /**
   * Binds against the window's decor view, so the activity's layout must already be set when this
   * constructor runs.
   */
  @UiThread
  public ConfirmDiscountActivity_ViewBinding(ConfirmDiscountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmDiscountActivity_ViewBinding(final ConfirmDiscountActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup, before the view is cast into a field and stored for
    // unbind.
    View view;
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tvPeriod, "field 'tvPeriod'", TextView.class);
    target.tvRealIncome = Utils.findRequiredViewAsType(source, R.id.tvRealIncome, "field 'tvRealIncome'", TextView.class);
    target.tvTotalDiscount = Utils.findRequiredViewAsType(source, R.id.tvTotalDiscount, "field 'tvTotalDiscount'", TextView.class);
    target.tvReportTaxIncome = Utils.findRequiredViewAsType(source, R.id.tvReportTaxIncome, "field 'tvReportTaxIncome'", TextView.class);
    target.tvTotalCustomerBuy = Utils.findRequiredViewAsType(source, R.id.tvTotalCustomerBuy, "field 'tvTotalCustomerBuy'", TextView.class);
    target.tvTotalBill = Utils.findRequiredViewAsType(source, R.id.tvTotalBill, "field 'tvTotalBill'", TextView.class);
    // Views that get both a field and a click listener are found first and then cast. The
    // description string names the field and the method, for use in the failure message.
    view = Utils.findRequiredView(source, R.id.btnNotAccept, "field 'btnNotAccept' and method 'onViewClicked'");
    target.btnNotAccept = Utils.castView(view, R.id.btnNotAccept, "field 'btnNotAccept'", Button.class);
    view2131296357 = view;
    // Each listener only forwards to onViewClicked, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAccept, "field 'btnAccept' and method 'onViewClicked'");
    target.btnAccept = Utils.castView(view, R.id.btnAccept, "field 'btnAccept'", Button.class);
    view2131296371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTitle, "field 'llTitle' and method 'onViewClicked'");
    target.llTitle = Utils.castView(view, R.id.llTitle, "field 'llTitle'", LinearLayout.class);
    view2131296664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.llEmptyData, "field 'llEmptyData'", LinearLayout.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.llRealInCome = Utils.findRequiredViewAsType(source, R.id.llRealInCome, "field 'llRealInCome'", LinearLayout.class);
    target.llReportTaxIncome = Utils.findRequiredViewAsType(source, R.id.llReportTaxIncome, "field 'llReportTaxIncome'", LinearLayout.class);
    target.tvRealIncomeRenewal = Utils.findRequiredViewAsType(source, R.id.tvRealIncomeRenewal, "field 'tvRealIncomeRenewal'", TextView.class);
    target.tvTotalBillRenewal = Utils.findRequiredViewAsType(source, R.id.tvTotalBillRenewal, "field 'tvTotalBillRenewal'", TextView.class);
    target.tvTotalDiscountRenewal = Utils.findRequiredViewAsType(source, R.id.tvTotalDiscountRenewal, "field 'tvTotalDiscountRenewal'", TextView.class);
    target.tvReportTaxIncomeRenewal = Utils.findRequiredViewAsType(source, R.id.tvReportTaxIncomeRenewal, "field 'tvReportTaxIncomeRenewal'", TextView.class);
    target.llRealInComeRenewal = Utils.findRequiredViewAsType(source, R.id.llRealInComeRenewal, "field 'llRealInComeRenewal'", LinearLayout.class);
    target.llReportTaxIncomeRenewal = Utils.findRequiredViewAsType(source, R.id.llReportTaxIncomeRenewal, "field 'llReportTaxIncomeRenewal'", LinearLayout.class);
    target.llContentReNew = Utils.findRequiredViewAsType(source, R.id.llContentReNew, "field 'llContentReNew'", LinearLayout.class);
    // close and llTotalBuy have no field in the activity, so only the view reference and its
    // listener are kept.
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view2131296540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llTotalBuy, "method 'onViewClicked'");
    view2131296665 = view;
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
    ConfirmDiscountActivity target = this.target;
    // target is cleared just below, so a repeated unbind finds null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views.
    target.tvPeriod = null;
    target.tvRealIncome = null;
    target.tvTotalDiscount = null;
    target.tvReportTaxIncome = null;
    target.tvTotalCustomerBuy = null;
    target.tvTotalBill = null;
    target.btnNotAccept = null;
    target.btnAccept = null;
    target.llTitle = null;
    target.llContent = null;
    target.llEmptyData = null;
    target.tvMsg = null;
    target.llRealInCome = null;
    target.llReportTaxIncome = null;
    target.tvRealIncomeRenewal = null;
    target.tvTotalBillRenewal = null;
    target.tvTotalDiscountRenewal = null;
    target.tvReportTaxIncomeRenewal = null;
    target.llRealInComeRenewal = null;
    target.llReportTaxIncomeRenewal = null;
    target.llContentReNew = null;

    // Removing the listeners stops later clicks from reaching the activity after it is unbound.
    view2131296357.setOnClickListener(null);
    view2131296357 = null;
    view2131296371.setOnClickListener(null);
    view2131296371 = null;
    view2131296664.setOnClickListener(null);
    view2131296664 = null;
    view2131296540.setOnClickListener(null);
    view2131296540 = null;
    view2131296665.setOnClickListener(null);
    view2131296665 = null;
  }
}
