/*
 * Shows a customer's history as a mixed list of conversation messages and purchase-status entries.
 * onCreateViewHolder gives each view type a holder with its own layout. Loading-more and
 * empty-data get simple holders, the transaction-status type gets TransactionStatusVH, and every
 * other type gets TransactionMsgVH. Each holder's onBind fills its views from its typed item and
 * passes any exception to CommonUtils.handleException instead of letting it escape.
 */
package vn.com.cyretro.affiliate.ui.customerdetail;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import java.util.List;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.enumeration.ConversationType;
import vn.com.cyretro.affiliate.data.enumeration.ItemType;
import vn.com.cyretro.affiliate.data.enumeration.Status;
import vn.com.cyretro.affiliate.data.model.BaseItem;
import vn.com.cyretro.affiliate.data.model.CustomerConversation;
import vn.com.cyretro.affiliate.data.model.TransactionStatus;
import vn.com.cyretro.affiliate.ui.base.BaseRVAdapter;
import vn.com.cyretro.affiliate.ui.base.BaseVH;
import vn.com.cyretro.affiliate.ui.customer.HolderVH;
import vn.com.cyretro.affiliate.ui.customer.LoadingMoreVH;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.DateTimeUtils;

public class ConversationRVAdapter extends BaseRVAdapter<BaseVH> {
    public ConversationRVAdapter(Context context, List<? extends BaseItem> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        // Both row holders inflate their own layouts in onCreateViewHolder, so this adapter gives
        // no single layout id.
        return 0;
    }

    @NonNull
    @Override
    public BaseVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ItemType.LOADING_MORE.getValue())
            return new LoadingMoreVH(LayoutInflater.from(getContext())
                    .inflate(R.layout.loading_more, parent, false));
        // Unlike the purchase list, this adapter leaves the empty-data message as the layout
        // defines it.
        if (viewType == ItemType.EMPTY_DATA.getValue()) {
            return new HolderVH(LayoutInflater.from(getContext()).inflate(R.layout.empty_data, parent, false));
        }
        if (viewType == ItemType.TRANSACTION_STATUS.getValue()) {
            return new TransactionStatusVH(LayoutInflater.from(getContext()).inflate(R.layout.item_diary_transaction_status, parent, false));
        }
        // Any view type that is not one of the three above, a plain loading type included, falls
        // through to a message row.
        return new TransactionMsgVH(LayoutInflater.from(getContext()).inflate(R.layout.item_diary_transaction_msg, parent, false));
    }

    public class TransactionMsgVH extends BaseVH<CustomerConversation> {
        @BindView(R.id.ivDiaryType)
        ImageView ivDiaryType;
        @BindView(R.id.tvMsg)
        TextView tvMsg;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvName)
        TextView tvName;

        public TransactionMsgVH(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(CustomerConversation baseItem, int position) {
            try {
                // A MINE message shows the fixed "mine" label and ignores the sender name. Other
                // messages show the sender name, with the send-info icon for SEND_INFO and the
                // business icon for every remaining type.
                if (baseItem.getFromType() == ConversationType.MINE) {
                    tvName.setText(getContext().getString(R.string.mine));
                    ivDiaryType.setImageResource(R.drawable.ic_diary_mine);
                } else {
                    tvName.setText(baseItem.getFromName());
                    if (baseItem.getFromType() == ConversationType.SEND_INFO) {
                        ivDiaryType.setImageResource(R.drawable.ic_send_cus_info);
                    } else {
                        ivDiaryType.setImageResource(R.drawable.ic_diary_business);
                    }
                }
                tvMsg.setText(baseItem.getContent());
                // The conversation date goes through DateTimeUtils.formatDate, while the status
                // row below shows its time string unchanged.
                tvTime.setText(DateTimeUtils.formatDate(baseItem.getConversationDate()));

            } catch (Exception e) {
                CommonUtils.handleException(e);
            }
        }
    }

    public class TransactionStatusVH extends BaseVH<TransactionStatus> {
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvOrderValue)
        TextView tvOrderValue;
        @BindView(R.id.tvDiscount)
        TextView tvDiscount;
        @BindView(R.id.ivDiaryType)
        ImageView ivDiaryType;

        public TransactionStatusVH(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(TransactionStatus baseItem, int position) {
            try {
                // Only BUY, NOT_BUY and NOT_BUY_YET set a label; any other status, null included,
                // leaves tvStatus with its previous text.
                if (baseItem.getStatus() == Status.BUY) {
                    tvStatus.setText(getContext().getText(R.string.have_bought));
                } else if (baseItem.getStatus() == Status.NOT_BUY) {
                    tvStatus.setText(getContext().getText(R.string.not_buy_item));
                } else if (baseItem.getStatus() == Status.NOT_BUY_YET) {
                    tvStatus.setText(getContext().getText(R.string.not_buy_yet));
                }
                // Order value, discount amount and percent go in through String.valueOf, not
                // CommonUtils.getMoney, so they appear as raw numbers inside the HTML string
                // resources.
                tvOrderValue.setText(Html.fromHtml(getContext().getString(R.string.order_value, String.valueOf(baseItem.getOrderValue()))));
                tvDiscount.setText(Html.fromHtml(getContext().getString(R.string.discount_value, String.valueOf(baseItem.getDiscountAmount()), String.valueOf(baseItem.getPercent()))));
                tvTime.setText(baseItem.getTime());
            } catch (Exception e) {
                CommonUtils.handleException(e);

            }

        }
    }
}
