/*
 * Binds AuthActivity's views through Butter Knife and wires the retry button to onViewClicked. The
 * constructor fills the fields from the layout, and unbind clears them along with the click
 * listener.
 */
package vn.com.cyretro.affiliate.misaid;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.affiliate.R;

public class AuthActivity_ViewBinding implements Unbinder {
  private AuthActivity target;

  private View view2131296378;

  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target) {
    // Looks up views in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthActivity_ViewBinding(final AuthActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so the layout
    // must contain all five views.
    target.webView = Utils.findRequiredViewAsType(source, R.id.WebView, "field 'webView'", WebView.class);
    target.lnError = Utils.findRequiredViewAsType(source, R.id.lnError, "field 'lnError'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnTryAgain, "field 'btnTryAgain' and method 'onViewClicked'");
    target.btnTryAgain = Utils.castView(view, R.id.btnTryAgain, "field 'btnTryAgain'", Button.class);
    view2131296378 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap triggers only one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvHasError = Utils.findRequiredViewAsType(source, R.id.tvHasError, "field 'tvHasError'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.lnError = null;
    target.btnTryAgain = null;
    target.tvHasError = null;
    target.mProgressbar = null;

    // The button is kept in its own field so its listener can be removed here.
    view2131296378.setOnClickListener(null);
    view2131296378 = null;
  }
}
