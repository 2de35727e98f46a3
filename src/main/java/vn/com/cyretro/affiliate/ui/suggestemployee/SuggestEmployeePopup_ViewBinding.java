/*
 * Binds the popup's three view fields to the matching views in a layout and clears them again on
 * unbind. Each lookup is required, so a missing or wrongly typed view fails at bind time.
 */
package vn.com.cyretro.affiliate.ui.suggestemployee;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.widget.CircleImageView;

public class SuggestEmployeePopup_ViewBinding implements Unbinder {
  private SuggestEmployeePopup target;

  @UiThread
  public SuggestEmployeePopup_ViewBinding(SuggestEmployeePopup target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared first, so a second unbind finds it null and throws instead of clearing
    // twice.
    SuggestEmployeePopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.tvPhone = null;
  }
}
