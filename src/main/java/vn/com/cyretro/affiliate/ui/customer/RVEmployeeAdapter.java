/*
 * Shows employees (Affiliator items) in a RecyclerView and reports taps on a row or on its delete
 * button to an OnEmployeeListener. onCreateViewHolder chooses a holder by view type: a load-more
 * footer, a loading row, an empty-data row with the no-employee message, or an employee row from
 * getLayoutId. showSearching replaces all items with a single Loading item. EmployeeVH.onBind
 * fills in the name, phone and code, shows either a Base64-decoded avatar or the name's first
 * letter, and sets both click listeners again with the row's position and item.
 */
package vn.com.cyretro.affiliate.ui.customer;

import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.enumeration.ItemType;
import vn.com.cyretro.affiliate.data.model.Affiliator;
import vn.com.cyretro.affiliate.data.model.Loading;
import vn.com.cyretro.affiliate.ui.base.BaseRVAdapter;
import vn.com.cyretro.affiliate.ui.base.BaseVH;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.ViewUtils;

/**
 * Hiển thị danh sách nhân viên
 */
public class RVEmployeeAdapter extends BaseRVAdapter<BaseVH> {

    public RVEmployeeAdapter(Context context,
                             List<Affiliator> items,
                             OnEmployeeListener listener) {
        super(context, items, listener);
    }

    @NonNull
    @Override
    public BaseVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the three special ones falls through to an employee row.
        if (viewType == ItemType.LOADING_MORE.getValue()) {
            return new LoadingMoreVH(LayoutInflater.from(getContext()).inflate(R.layout.loading_more, parent, false));
        } else if (viewType == ItemType.LOADING.getValue()) {
            return new HolderVH(LayoutInflater.from(getContext()).inflate(R.layout.loading, parent, false));
        } else if (viewType == ItemType.EMPTY_DATA.getValue()) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_data, parent, false);
            ((TextView) view.findViewById(R.id.tvMsg)).setText(R.string.no_employee);
            return new HolderVH(view);
        }
        return new EmployeeVH(LayoutInflater.from(getContext()).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void showSearching() {
        try {
            // Clearing first leaves the Loading item as the only entry, and an exception from
            // either call goes to handleException instead of reaching the caller.
            setItems(new ArrayList<>());
            addItem(new Loading());
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_employee;
    }

    public class EmployeeVH extends BaseVH<Affiliator> {

        @BindView(R.id.flEmployee)
        public FrameLayout flEmployee;

        @BindView(R.id.ibDelete)
        ImageButton ibDelete;

        @BindView(R.id.tvCapName)
        TextView tvCapName;

        @BindView(R.id.tvName)
        TextView tvName;

        @BindView(R.id.tvPhone)
        TextView tvPhone;

        @BindView(R.id.tvId)
        TextView tvId;

        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;

        public EmployeeVH(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(Affiliator item, int position) {
            try {
                tvName.setText(item.getFullName());
                tvPhone.setText(item.getMobile());
                tvId.setText(item.getAffiliatorCode());
                // Both branches set the visibility of ivAvatar and tvCapName, because a recycled
                // holder may still show the other state from a previous item.
                if (item.getIcon() != null) {
                    ivAvatar.setVisibility(View.VISIBLE);
                    tvCapName.setVisibility(View.GONE);
                    // The icon string is decoded from Base64 to bytes, and Glide loads those bytes
                    // as an image. A string that is not valid Base64 makes decode throw, and the
                    // outer catch reports it.
                    Glide.with(getContext())
                            .load(Base64.decode(item.getIcon(), Base64.DEFAULT))
                            .into(ivAvatar);
                } else {
                    ivAvatar.setVisibility(View.GONE);
                    tvCapName.setVisibility(View.VISIBLE);
                    // The initial is the first character of the full name. An empty name makes
                    // charAt throw, and the rest of the bind, including both click listeners, is
                    // skipped.
                    tvCapName.setText(String.valueOf(item.getFullName().charAt(0)));
                    ViewUtils.setShapeColor(tvCapName, item.getColor());
                }
                // Listeners are set on every bind so that a recycled holder reports its current
                // position and item, not those of the row it showed before.
                flEmployee.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            ViewUtils.enableViewClick(view);
                            if (getListener() != null) {
                                getListener().onItemClick(position, item);
                            }
                        } catch (Exception e) {
                            CommonUtils.handleException(e);
                        }
                    }
                });
                ibDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast matches the OnEmployeeListener type that the adapter's
                        // constructor takes.
                        ViewUtils.enableViewClick(view);
                        ((OnEmployeeListener) getListener())
                                .onItemDelete(position, item);
                    }
                });
            } catch (Exception e) {
                CommonUtils.handleException(e);
            }
        }
    }

    /**
     * Adds a delete callback to the item-click listener, and each employee row's delete button
     * calls onItemDelete with that row's position and item.
     */
    public interface OnEmployeeListener extends OnItemClickListener<Affiliator> {

        void onItemDelete(int position, Affiliator affiliator);
    }
}
