package vn.com.cyretro.affiliate.ui.notificationlist;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.enumeration.ItemType;
import vn.com.cyretro.affiliate.data.model.BaseItem;
import vn.com.cyretro.affiliate.data.model.Notification;
import vn.com.cyretro.affiliate.ui.base.BaseRVAdapter;
import vn.com.cyretro.affiliate.ui.base.BaseVH;
import vn.com.cyretro.affiliate.ui.customer.HolderVH;
import vn.com.cyretro.affiliate.ui.customer.LoadingMoreVH;
import vn.com.cyretro.affiliate.util.CommonUtils;

/**
 * Danh sách thông báo: dòng theo loại (trạng thái, tin nhắn, thông báo chung), dòng đang tải thêm
 * và dòng không có dữ liệu. Thông báo chưa đọc có tiêu đề đậm và chấm đánh dấu.
 */
public class NotificationRVAdapter extends BaseRVAdapter<BaseVH> {

    /**
     * Số dòng đầu danh sách hiện như đã đọc sau markAllRead. Cờ đã đọc của từng thông báo chỉ đổi
     * khi server xác nhận (markRead), nên màn hình vẫn gửi được từng thông báo chưa đọc lên server.
     */
    private int allReadCount;

    public NotificationRVAdapter(Context context, List<Notification> items, OnItemClickListener<Notification> listener) {
        super(context, items, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_notification;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Notification> getItems() {
        return (List<Notification>) super.getItems();
    }

    @Override
    public void setItems(List<? extends BaseItem> list) {
        allReadCount = 0;
        super.setItems(list);
    }

    public void markRead(int position) {
        try {
            getItems().get(position).setRead(true);
            notifyItemChanged(position);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    public void markAllRead() {
        allReadCount = getItemCount();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (viewType == ItemType.LOADING_MORE.getValue()) {
            return new LoadingMoreVH(inflater.inflate(R.layout.loading_more, parent, false));
        }
        if (viewType == ItemType.EMPTY_DATA.getValue()) {
            View view = inflater.inflate(R.layout.empty_data, parent, false);
            TextView tvMsg = view.findViewById(R.id.tvMsg);
            if (tvMsg != null) tvMsg.setText(R.string.no_notification);
            return new HolderVH(view);
        }
        return new NotificationVH(inflater.inflate(getLayoutId(), parent, false));
    }

    class NotificationVH extends BaseVH<Notification> {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;
        View vUnread;

        NotificationVH(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvTime = itemView.findViewById(R.id.tvTime);
            vUnread = itemView.findViewById(R.id.vUnread);
            itemView.setOnClickListener(v -> {
                try {
                    int position = getAdapterPosition();
                    if (position >= 0 && getListener() != null) {
                        getListener().onItemClick(position, getItems().get(position));
                    }
                } catch (Exception e) {
                    CommonUtils.handleException(e);
                }
            });
        }

        @Override
        public void onBind(Notification item, int position) {
            try {
                // Biểu tượng theo loại dòng
                ItemType type = item.getItemType();
                ivIcon.setImageResource(type == ItemType.NOTI_STATUS ? R.drawable.ic_buy
                        : type == ItemType.NOTI_MSG ? R.drawable.ic_diary_business : R.drawable.ic_logo2);
                // Tiêu đề thông báo khách hàng quá hạn và nội dung chia sẻ kiến thức là HTML
                tvTitle.setText(item.getTitle() != null ? Html.fromHtml(item.getTitle()) : "");
                tvContent.setText(item.getContent() != null ? Html.fromHtml(item.getContent()) : "");
                tvTime.setText(item.getCreatedDate());
                boolean isRead = position < allReadCount || item.isRead();
                tvTitle.setTypeface(null, isRead ? Typeface.NORMAL : Typeface.BOLD);
                vUnread.setVisibility(isRead ? View.INVISIBLE : View.VISIBLE);
            } catch (Exception e) {
                CommonUtils.handleException(e);
            }
        }
    }
}
