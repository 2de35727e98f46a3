/*
 * Connects AboutActivity's view fields and click handler to views found under a root view, and
 * removes that wiring in unbind. The one-argument constructor uses the window's decor view as the
 * root. Both clickable views call the same onViewClicked, which tells them apart by id. unbind
 * works once; a second call throws.
 */
package vn.com.cyretro.affiliate.ui.about;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.affiliate.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * target stays non-null while the views are bound; unbind sets it to null and uses that null as
   * its already-unbound marker.
   */
  private AboutActivity target;

  /**
   * The clickable views are kept in fields so unbind can detach their listeners later.
   */
  private View ibCloseView;

  private View tvHelpView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has a different type, the lookup throws an exception that
    // names the field.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.tvCopyright = Utils.findRequiredViewAsType(source, R.id.tvCopyright, "field 'tvCopyright'", TextView.class);
    target.rlBanner = Utils.findRequiredViewAsType(source, R.id.rlBanner, "field 'rlBanner'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ibClose, "method 'onViewClicked'");
    ibCloseView = view;
    // The debouncing listener filters rapid repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHelp, "method 'onViewClicked'");
    tvHelpView = view;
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
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails at the check above instead
    // of touching fields that are already cleared.
    this.target = null;

    target.tvVersion = null;
    target.tvCopyright = null;
    target.rlBanner = null;

    // Removing the listeners means the views no longer hold the anonymous classes that reference
    // the activity.
    ibCloseView.setOnClickListener(null);
    ibCloseView = null;
    tvHelpView.setOnClickListener(null);
    tvHelpView = null;
  }
}
