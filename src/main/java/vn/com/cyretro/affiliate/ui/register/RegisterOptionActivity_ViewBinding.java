/*
 * ButterKnife binding that fills the activity's two text views and attaches debouncing click
 * listeners to the collaborator tile, the partner tile and the logout button, each forwarding to
 * onViewClicked. unbind clears the fields and the listeners and may run only once.
 */
package vn.com.cyretro.affiliate.ui.register;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.com.cyretro.affiliate.R;

public class RegisterOptionActivity_ViewBinding implements Unbinder {
  private RegisterOptionActivity target;

  /**
   * These views are kept only so unbind can detach their listeners; logoutView holds btnLogout.
   */
  private View llCollaboratorView;

  private View llPartnerView;

  private View logoutView;

  @UiThread
  public RegisterOptionActivity_ViewBinding(RegisterOptionActivity target) {
    // Using the decor view as the root requires the content view to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterOptionActivity_ViewBinding(final RegisterOptionActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws at bind time, so the layout must contain these
    // views.
    target.tvRegisterPolicy = Utils.findRequiredViewAsType(source, R.id.tvRegisterPolicy, "field 'tvRegisterPolicy'", TextView.class);
    target.tvHelloUser = Utils.findRequiredViewAsType(source, R.id.tvHelloUser, "field 'tvHelloUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llCollaborator, "method 'onViewClicked'");
    llCollaboratorView = view;
    // The debouncing listener ignores a repeat click until the current one has been handled, so a
    // double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPartner, "method 'onViewClicked'");
    llPartnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLogout, "method 'onViewClicked'");
    logoutView = view;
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
    RegisterOptionActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRegisterPolicy = null;
    target.tvHelloUser = null;

    llCollaboratorView.setOnClickListener(null);
    llCollaboratorView = null;
    llPartnerView.setOnClickListener(null);
    llPartnerView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
