/*
 * Looks up the policy screen's views from a root view, stores them in the activity's fields, and
 * routes taps on the agree and close buttons to onViewClicked. unbind clears the fields and both
 * listeners, and it may run only once.
 */
package vn.com.cyretro.affiliate.ui.policy;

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
import vn.com.cyretro.affiliate.widget.EndingDetectWebView;

public class PolicyActivity_ViewBinding implements Unbinder {
  private PolicyActivity target;

  private View btnAgreeView;

  private View closeView;

  @UiThread
  public PolicyActivity_ViewBinding(PolicyActivity target) {
    // The window's decor view is used as the root, so every id must exist somewhere in the
    // activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PolicyActivity_ViewBinding(final PolicyActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.wvPolicy = Utils.findRequiredViewAsType(source, R.id.wvPolicy, "field 'wvPolicy'", EndingDetectWebView.class);
    target.llAgreement = Utils.findRequiredViewAsType(source, R.id.llAgreement, "field 'llAgreement'", LinearLayout.class);
    // btnAgree is both a field and a click source, so one lookup serves both the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.btnAgree, "field 'btnAgree' and method 'onViewClicked'");
    target.btnAgree = Utils.castView(view, R.id.btnAgree, "field 'btnAgree'", Button.class);
    btnAgreeView = view;
    // DebouncingOnClickListener drops taps that arrive while an earlier tap is still being
    // handled, so a quick double tap cannot send two accept requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btnClose has no field in the activity, so its view is kept here only so that unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onViewClicked'");
    closeView = view;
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
    PolicyActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.wvPolicy = null;
    target.llAgreement = null;
    target.btnAgree = null;

    // Removing the listeners drops the anonymous classes that refer to the activity, so the views
    // no longer keep it alive.
    btnAgreeView.setOnClickListener(null);
    btnAgreeView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
