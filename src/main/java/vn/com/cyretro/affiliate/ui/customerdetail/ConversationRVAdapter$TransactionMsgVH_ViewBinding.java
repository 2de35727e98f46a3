/*
 * Attaches the icon, name, time and message views of a conversation message row to
 * TransactionMsgVH, and detaches them on unbind. Each lookup is required and typed. The row layout
 * must therefore hold all four ids, with an ImageView for ivDiaryType and TextViews for the rest.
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

public class ConversationRVAdapter$TransactionMsgVH_ViewBinding implements Unbinder {
  private ConversationRVAdapter.TransactionMsgVH target;

  @UiThread
  public ConversationRVAdapter$TransactionMsgVH_ViewBinding(
      ConversationRVAdapter.TransactionMsgVH target, View source) {
    this.target = target;

    target.ivDiaryType = Utils.findRequiredViewAsType(source, R.id.ivDiaryType, "field 'ivDiaryType'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationRVAdapter.TransactionMsgVH target = this.target;
    // Clearing target before the fields makes any later unbind call fail fast with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDiaryType = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvMsg = null;
  }
}
