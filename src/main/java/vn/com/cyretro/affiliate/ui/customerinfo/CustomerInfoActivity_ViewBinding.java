/*
 * Connects CustomerInfoActivity to its layout. The constructor finds twelve required views by id,
 * stores them in the activity's fields, and gives four views a debouncing click listener that
 * forwards to onViewClicked; unbind undoes both and may run only once. The four listener views are
 * also kept here so unbind can detach them.
 */
package vn.com.cyretro.affiliate.ui.customerinfo;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.widget.NiceAutoCompleteTextView;

/**
 * Binds CustomerInfoActivity's form fields and its four click targets, and clears them in unbind.
 */
public class CustomerInfoActivity_ViewBinding implements Unbinder {
  private CustomerInfoActivity target;

  /**
   * Held only for unbind; of the four clickable views only btnSend also has a field on the
   * activity.
   */
  private View btnSendView;

  private View ibSendView;

  private View btnBackView;

  private View ibContactView;

  @UiThread
  public CustomerInfoActivity_ViewBinding(CustomerInfoActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerInfoActivity_ViewBinding(final CustomerInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.spnProduct = Utils.findRequiredViewAsType(source, R.id.spnProduct, "field 'spnProduct'", Spinner.class);
    target.edtUserContact = Utils.findRequiredViewAsType(source, R.id.edtUserContact, "field 'edtUserContact'", TextInputEditText.class);
    target.actJobTitle = Utils.findRequiredViewAsType(source, R.id.actJobTitle, "field 'actJobTitle'", AutoCompleteTextView.class);
    target.edtCompany = Utils.findRequiredViewAsType(source, R.id.edtCompany, "field 'edtCompany'", TextInputEditText.class);
    target.edtTaxCode = Utils.findRequiredViewAsType(source, R.id.edtTaxCode, "field 'edtTaxCode'", TextInputEditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", TextInputEditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", TextInputEditText.class);
    target.actProvince = Utils.findRequiredViewAsType(source, R.id.actProvince, "field 'actProvince'", NiceAutoCompleteTextView.class);
    target.actDistrict = Utils.findRequiredViewAsType(source, R.id.actDistrict, "field 'actDistrict'", NiceAutoCompleteTextView.class);
    target.edtNote = Utils.findRequiredViewAsType(source, R.id.edtNote, "field 'edtNote'", TextInputEditText.class);
    // Looked up once as a plain View so the same instance fills btnSend and receives the listener.
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", Button.class);
    btnSendView = view;
    // The debouncing listener ignores a click that arrives before the reset posted after the
    // previous one, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so the activity tells the four targets apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibSend, "method 'onViewClicked'");
    ibSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBack, "method 'onViewClicked'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibContact, "method 'onViewClicked'");
    ibContactView = view;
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
    CustomerInfoActivity target = this.target;
    // A null target marks bindings already cleared, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.spnProduct = null;
    target.edtUserContact = null;
    target.actJobTitle = null;
    target.edtCompany = null;
    target.edtTaxCode = null;
    target.edtEmail = null;
    target.edtPhone = null;
    target.actProvince = null;
    target.actDistrict = null;
    target.edtNote = null;
    target.btnSend = null;

    // Listeners are removed before the references are dropped, so the views stop holding listeners
    // that point at the activity.
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    ibSendView.setOnClickListener(null);
    ibSendView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    ibContactView.setOnClickListener(null);
    ibContactView = null;
  }
}
