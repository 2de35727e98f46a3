/*
 * Connects CustomerDetailActivity's view fields to the views in a layout and forwards clicks to
 * the activity's onViewClicked. The constructor looks up each id in the source view, casts it to
 * the field's type and stores it on the activity. Seven ids get click listeners, and their views
 * are also kept here so unbind can detach them. unbind clears the activity's fields and the
 * listeners; a second call throws.
 */
package vn.com.cyretro.affiliate.ui.customerdetail;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import vn.com.cyretro.affiliate.R;

public class CustomerDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private CustomerDetailActivity target;

  /**
   * Each ...View field holds a clickable view only so unbind can clear its listener.
   */
  private View ibBackView;

  private View flMessageView;

  private View ibEditView;

  private View llSelectEmployeeView;

  /**
   * llAddContact, llPhone and llViewMore have no activity field, so these fields are the only
   * references to them here.
   */
  private View llAddContactView;

  private View llPhoneView;

  private View llViewMoreView;

  @UiThread
  public CustomerDetailActivity_ViewBinding(CustomerDetailActivity target) {
    // Searches from the activity window's decor view, so the activity's layout must already be set
    // for the ids to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerDetailActivity_ViewBinding(final CustomerDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this field and method when the id is absent from
    // the layout. castView throws the same way when the view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.ibBack, "field 'ibBack' and method 'onViewClicked'");
    target.ibBack = Utils.castView(view, R.id.ibBack, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick. doClick hands
    // the clicked view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without click handling are found and cast in a single step.
    target.tvContactName = Utils.findRequiredViewAsType(source, R.id.tvContactName, "field 'tvContactName'", TextView.class);
    target.tvContactMobile = Utils.findRequiredViewAsType(source, R.id.tvContactMobile, "field 'tvContactMobile'", TextView.class);
    target.edtCompanyName = Utils.findRequiredViewAsType(source, R.id.edtCompanyName, "field 'edtCompanyName'", TextInputEditText.class);
    target.edtTaxCode = Utils.findRequiredViewAsType(source, R.id.edtTaxCode, "field 'edtTaxCode'", TextInputEditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", TextInputEditText.class);
    target.rcvDiaryTransaction = Utils.findRequiredViewAsType(source, R.id.rcvDiaryTransaction, "field 'rcvDiaryTransaction'", RecyclerView.class);
    target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tvBadge, "field 'tvBadge'", TextView.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tvContact, "field 'tvContact'", TextView.class);
    target.actProvince = Utils.findRequiredViewAsType(source, R.id.actProvince, "field 'actProvince'", AutoCompleteTextView.class);
    target.actDistrict = Utils.findRequiredViewAsType(source, R.id.actDistrict, "field 'actDistrict'", AutoCompleteTextView.class);
    target.actJobTitle = Utils.findRequiredViewAsType(source, R.id.actJobTitle, "field 'actJobTitle'", AutoCompleteTextView.class);
    target.edtNote = Utils.findRequiredViewAsType(source, R.id.edtNote, "field 'edtNote'", TextInputEditText.class);
    target.llMoreInfo = Utils.findRequiredViewAsType(source, R.id.llMoreInfo, "field 'llMoreInfo'", LinearLayout.class);
    // The activity field flMessage is bound to the id llMessage and cast to FrameLayout.
    view = Utils.findRequiredView(source, R.id.llMessage, "field 'flMessage' and method 'onViewClicked'");
    target.flMessage = Utils.castView(view, R.id.llMessage, "field 'flMessage'", FrameLayout.class);
    flMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvViewMore = Utils.findRequiredViewAsType(source, R.id.tvViewMore, "field 'tvViewMore'", TextView.class);
    target.ivExpand = Utils.findRequiredViewAsType(source, R.id.ivExpand, "field 'ivExpand'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ibEdit, "field 'ibEdit' and method 'onViewClicked'");
    target.ibEdit = Utils.castView(view, R.id.ibEdit, "field 'ibEdit'", ImageButton.class);
    ibEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvEmployeeLabel = Utils.findRequiredViewAsType(source, R.id.tvEmployeeLabel, "field 'tvEmployeeLabel'", TextView.class);
    target.tvEmployeeName = Utils.findRequiredViewAsType(source, R.id.tvEmployeeName, "field 'tvEmployeeName'", TextView.class);
    target.tvAddContact = Utils.findRequiredViewAsType(source, R.id.tvAddContact, "field 'tvAddContact'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llSelectEmployee, "field 'llSelectEmployee' and method 'onViewClicked'");
    target.llSelectEmployee = Utils.castView(view, R.id.llSelectEmployee, "field 'llSelectEmployee'", LinearLayout.class);
    llSelectEmployeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The next three ids only carry click handlers; no activity field receives them.
    view = Utils.findRequiredView(source, R.id.llAddContact, "method 'onViewClicked'");
    llAddContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPhone, "method 'onViewClicked'");
    llPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llViewMore, "method 'onViewClicked'");
    llViewMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local, then nulls the field before clearing, so a second unbind throws
    // instead of running twice.
    CustomerDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree.
    target.ibBack = null;
    target.tvContactName = null;
    target.tvContactMobile = null;
    target.edtCompanyName = null;
    target.edtTaxCode = null;
    target.edtEmail = null;
    target.rcvDiaryTransaction = null;
    target.tvBadge = null;
    target.tvContact = null;
    target.actProvince = null;
    target.actDistrict = null;
    target.actJobTitle = null;
    target.edtNote = null;
    target.llMoreInfo = null;
    target.flMessage = null;
    target.tvViewMore = null;
    target.ivExpand = null;
    target.ibEdit = null;
    target.tvEmployeeLabel = null;
    target.tvEmployeeName = null;
    target.tvAddContact = null;
    target.llSelectEmployee = null;

    // Removing each listener means the view no longer holds the anonymous listener, which refers
    // to the activity. The stored view is then dropped.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    flMessageView.setOnClickListener(null);
    flMessageView = null;
    ibEditView.setOnClickListener(null);
    ibEditView = null;
    llSelectEmployeeView.setOnClickListener(null);
    llSelectEmployeeView = null;
    llAddContactView.setOnClickListener(null);
    llAddContactView = null;
    llPhoneView.setOnClickListener(null);
    llPhoneView = null;
    llViewMoreView.setOnClickListener(null);
    llViewMoreView = null;
  }
}
