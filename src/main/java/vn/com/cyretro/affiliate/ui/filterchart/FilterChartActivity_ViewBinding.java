/*
 * Binds the filter screen's two spinners and its finish and save buttons from an inflated view,
 * sending both button clicks through debounced listeners to the same onViewClicked handler. unbind
 * clears the spinner fields and button listeners and may run only once.
 */
package vn.com.cyretro.affiliate.ui.filterchart;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.affiliate.R;

public class FilterChartActivity_ViewBinding implements Unbinder {
  private FilterChartActivity target;

  private View ibFinishView;

  private View ibSaveView;

  @UiThread
  public FilterChartActivity_ViewBinding(FilterChartActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterChartActivity_ViewBinding(final FilterChartActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or of another type, so a layout without
    // these spinners fails here rather than later.
    target.spnPeriod = Utils.findRequiredViewAsType(source, R.id.spnPeriod, "field 'spnPeriod'", Spinner.class);
    target.spnYear = Utils.findRequiredViewAsType(source, R.id.spnYear, "field 'spnYear'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.ibFinish, "method 'onViewClicked'");
    // The button is kept so unbind can remove its listener.
    ibFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibSave, "method 'onViewClicked'");
    ibSaveView = view;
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
    FilterChartActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spnPeriod = null;
    target.spnYear = null;

    ibFinishView.setOnClickListener(null);
    ibFinishView = null;
    ibSaveView.setOnClickListener(null);
    ibSaveView = null;
  }
}
