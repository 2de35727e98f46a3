/*
 * Connects InfoFragment's ivInfo field to the view with that id in the inflated layout and sends
 * clicks on it to onViewClicked through Butter Knife's debouncing listener.
 */
package vn.com.cyretro.affiliate.ui.introduce;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.affiliate.R;

public class InfoFragment_ViewBinding implements Unbinder {
  private InfoFragment target;

  private View infoView;

  @UiThread
  public InfoFragment_ViewBinding(final InfoFragment infoFragment, View source) {
    this.target = infoFragment;

    View view;
    view = Utils.findRequiredView(source, R.id.ivInfo, "field 'ivInfo' and method 'onViewClicked'");
    infoFragment.ivInfo = Utils.castView(view, R.id.ivInfo, "field 'ivInfo'", ImageView.class);
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        infoFragment.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoFragment target = this.target;
    // unbind may run only once: a second call finds target null and throws. The first call clears
    // the field and the click listener so the fragment no longer holds the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivInfo = null;

    infoView.setOnClickListener(null);
    infoView = null;
  }
}
