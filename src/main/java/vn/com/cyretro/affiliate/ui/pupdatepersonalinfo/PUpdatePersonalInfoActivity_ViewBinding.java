/*
 * ButterKnife binding that, when constructed, looks up the activity's title, four input fields and
 * save button and stores them in the activity. It also attaches debouncing click listeners to the
 * save button, ibBack and ibSave, and all three forward to onViewClicked. unbind reverses this and
 * may run only once.
 */
package vn.com.cyretro.affiliate.ui.pupdatepersonalinfo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import vn.com.cyretro.affiliate.R;

public class PUpdatePersonalInfoActivity_ViewBinding implements Unbinder {
  private PUpdatePersonalInfoActivity target;

  /**
   * The clickable views are kept only so unbind can detach their listeners; closeView holds the
   * ibBack view.
   */
  private View btnSaveView;

  private View closeView;

  private View ibSaveView;

  @UiThread
  public PUpdatePersonalInfoActivity_ViewBinding(PUpdatePersonalInfoActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PUpdatePersonalInfoActivity_ViewBinding(final PUpdatePersonalInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain every one of these views.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.edtUserFullname = Utils.findRequiredViewAsType(source, R.id.edtFullname, "field 'edtUserFullname'", TextInputEditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", TextInputEditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", TextInputEditText.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edtAddress, "field 'edtAddress'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
    btnSaveView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been processed,
    // so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibBack, "method 'onViewClicked'");
    closeView = view;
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
    PUpdatePersonalInfoActivity target = this.target;
    // A second call throws, because the first call clears target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.edtUserFullname = null;
    target.edtPhone = null;
    target.edtEmail = null;
    target.edtAddress = null;
    target.btnSave = null;

    // Detaching the listeners stops these views from holding the activity through the anonymous
    // listener classes after unbinding.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    ibSaveView.setOnClickListener(null);
    ibSaveView = null;
  }
}
