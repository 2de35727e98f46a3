/*
 * Binds the IntroduceFragment's layout views to its fields and attaches five click handlers, then
 * undoes both in unbind. The constructor looks up each view by id in source and casts it to the
 * field's type. For each clickable view it also keeps the raw View in a private field, so the
 * listener can be removed later. Each listener is a DebouncingOnClickListener that passes the
 * clicked view to a method on target. unbind must follow construction exactly once, because it
 * clears target first and a second call then throws.
 */
package vn.com.cyretro.affiliate.ui.introduce;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.viewpagerindicator.CirclePageIndicator;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.widget.CustomViewPager;

public class IntroduceFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; set to null by unbind, which marks the bindings as
   * cleared.
   */
  private IntroduceFragment target;

  /**
   * Views that were given click listeners, kept so unbind can detach them; for
   * ibOpenRegisterProduct and ibOption these holders are the only references, since the fragment
   * has no field for them.
   */
  private View ibEditView;
  private View ivBarcodeView;
  private View tvRemindUpdateView;
  private View ibOpenRegisterProductView;
  private View ibOptionView;

  @UiThread
  public IntroduceFragment_ViewBinding(final IntroduceFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups fail when the id is missing from source or the view has another class; the
    // description string names the field in that failure message.
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edtCode, "field 'edtCode'", TextInputEditText.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", CustomViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
    // The view is fetched once as a plain View and then cast for the field, so the same object
    // receives both the field assignment and the click listener.
    view = Utils.findRequiredView(source, R.id.ibEdit, "field 'ibEdit' and method 'onViewClicked'");
    target.ibEdit = Utils.castView(view, R.id.ibEdit, "field 'ibEdit'", ImageButton.class);
    ibEditView = view;
    // The debouncing listener suppresses rapid repeat clicks, so onViewClicked runs once per burst
    // of taps rather than once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSlider = Utils.findRequiredViewAsType(source, R.id.llSlider, "field 'llSlider'", LinearLayout.class);
    target.llCodeContainer = Utils.findRequiredViewAsType(source, R.id.llCodeContainer, "field 'llCodeContainer'", LinearLayout.class);
    target.llWarningCode = Utils.findRequiredViewAsType(source, R.id.llWarningCode, "field 'llWarningCode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBarcode, "field 'ivBarcode' and method 'onBarCodeClick'");
    target.ivBarcode = Utils.castView(view, R.id.ivBarcode, "field 'ivBarcode'", ImageView.class);
    ivBarcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBarCodeClick(p0);
      }
    });
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.llContainer, "field 'llContainer'", LinearLayout.class);
    target.flBarcode = Utils.findRequiredViewAsType(source, R.id.flBarcode, "field 'flBarcode'", FrameLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.ivBannerHeader = Utils.findRequiredViewAsType(source, R.id.ivBannerHeader, "field 'ivBannerHeader'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvRemindUpdate, "field 'tvRemindUpdate' and method 'onRemindUpdateClick'");
    target.tvRemindUpdate = Utils.castView(view, R.id.tvRemindUpdate, "field 'tvRemindUpdate'", TextView.class);
    tvRemindUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemindUpdateClick(p0);
      }
    });
    // This view is bound only for its click handler; no fragment field receives it, so only the
    // message names the method.
    view = Utils.findRequiredView(source, R.id.ibOpenRegisterProduct, "method 'onOpenRegisterProductClick'");
    ibOpenRegisterProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenRegisterProductClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibOption, "method 'onIbOptionClick'");
    ibOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIbOptionClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroduceFragment target = this.target;
    // Guards against a second unbind, because target has already been cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling fields means any re-entrant or later call hits the guard
    // above.
    this.target = null;

    target.edtCode = null;
    target.mPager = null;
    target.mIndicator = null;
    target.ibEdit = null;
    target.llSlider = null;
    target.llCodeContainer = null;
    target.llWarningCode = null;
    target.ivBarcode = null;
    target.tvMsg = null;
    target.llContainer = null;
    target.flBarcode = null;
    target.ivLogo = null;
    target.ivBannerHeader = null;
    target.tvRemindUpdate = null;

    // Removing each listener drops the anonymous listener, which holds a reference to target, so
    // the views no longer keep the fragment reachable.
    ibEditView.setOnClickListener(null);
    ibEditView = null;
    ivBarcodeView.setOnClickListener(null);
    ivBarcodeView = null;
    tvRemindUpdateView.setOnClickListener(null);
    tvRemindUpdateView = null;
    ibOpenRegisterProductView.setOnClickListener(null);
    ibOpenRegisterProductView = null;
    ibOptionView.setOnClickListener(null);
    ibOptionView = null;
  }
}
