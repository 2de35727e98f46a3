/*
 * Attaches the icon and the status, time, order-value and discount views of a transaction status
 * row to TransactionStatusVH, then releases them on unbind. The lookups are required and typed. A
 * missing id or a view of the wrong class stops construction, so the layout must keep all five
 * ids.
 */
package vn.com.cyretro.affiliate.ui.customerdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.cyretro.affiliate.R;

public class ConversationRVAdapter$TransactionStatusVH_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; the null check in unbind relies on
   * this.
   */
  private ConversationRVAdapter.TransactionStatusVH target;

  @UiThread
  public ConversationRVAdapter$TransactionStatusVH_ViewBinding(
      ConversationRVAdapter.TransactionStatusVH target, View source) {
    this.target = target;

    target.ivDiaryType = Utils.findRequiredViewAsType(source, R.id.ivDiaryType, "field 'ivDiaryType'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvOrderValue = Utils.findRequiredViewAsType(source, R.id.tvOrderValue, "field 'tvOrderValue'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tvDiscount, "field 'tvDiscount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationRVAdapter.TransactionStatusVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDiaryType = null;
    target.tvStatus = null;
    target.tvTime = null;
    target.tvOrderValue = null;
    target.tvDiscount = null;
  }
}
