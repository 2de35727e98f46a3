/*
 * Displays revenue rows in a RecyclerView, one per RevenueEmployee. Each row is inflated from
 * item_revenue_employee and wrapped in a RevenueVH. The BaseVH entry point onBind casts the item
 * and fills in the name, the amount formatted as money, and the color of the row's shape icon.
 */
package vn.com.cyretro.affiliate.ui.poverview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import java.util.List;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.model.BaseItem;
import vn.com.cyretro.affiliate.data.model.RevenueEmployee;
import vn.com.cyretro.affiliate.ui.base.BaseRVAdapter;
import vn.com.cyretro.affiliate.ui.base.BaseVH;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.ViewUtils;

public class RVRevenueAdapter extends BaseRVAdapter<RVRevenueAdapter.RevenueVH> {
    /**
     * The list is untyped, but every item must be a RevenueEmployee because onBind casts it.
     */
    public RVRevenueAdapter(Context context, List mListItem) {
        super(context, mListItem);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_revenue_employee;
    }

    @NonNull
    @Override
    public RevenueVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent gives the row the RecyclerView's layout params, and false leaves
        // attaching to the RecyclerView.
        return new RevenueVH(LayoutInflater.from(getContext()).inflate(getLayoutId(), parent, false));
    }

    class RevenueVH extends BaseVH {
        @BindView(R.id.ivColor)
        ImageView ivColor;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvAmount)
        TextView tvAmount;

        public RevenueVH(View itemView) {
            super(itemView);
        }

        public void bindEmployee(RevenueEmployee data, int position) {
            try {
                tvName.setText(data.getName());
                tvAmount.setText(CommonUtils.getMoney(data.getAmount()));
                ViewUtils.setShapeColor(ivColor, data.getColor());
            } catch (Exception e) {
                // A failure while filling the row is logged, and the row may stay partly filled.
                CommonUtils.handleException(e);
            }
        }

        @Override
        public void onBind(BaseItem data, int position) {
            // The cast sits outside bindEmployee's try, so a non-RevenueEmployee item throws
            // ClassCastException to the caller.
            bindEmployee((RevenueEmployee) data, position);
        }
    }
}
