/*
 * Lists a customer's purchases in a RecyclerView, choosing a holder for each view type and filling
 * each purchase row from a Customer item. onCreateViewHolder maps the loading-more, loading and
 * empty-data types to simple holders and every other type to CustomerBuyVH. That holder's onBind
 * casts the item and hands it to bindCustomer. A click on a row goes to the listener held by the
 * adapter base, if one was given.
 */
package vn.com.cyretro.affiliate.ui.customerbuylist;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import java.util.List;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.enumeration.ItemType;
import vn.com.cyretro.affiliate.data.model.BaseItem;
import vn.com.cyretro.affiliate.data.model.Customer;
import vn.com.cyretro.affiliate.ui.base.BaseRVAdapter;
import vn.com.cyretro.affiliate.ui.base.BaseVH;
import vn.com.cyretro.affiliate.ui.customer.HolderVH;
import vn.com.cyretro.affiliate.ui.customer.LoadingMoreVH;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.DateTimeUtils;

public class RVCustomerBuyAdapter extends BaseRVAdapter<BaseVH> {
    public RVCustomerBuyAdapter(Context context, List<? extends BaseItem> list) {
        super(context, list);
    }

    public RVCustomerBuyAdapter(Context context, List<? extends BaseItem> mList, OnItemClickListener listener) {
        super(context, mList, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_customer_buy;
    }

    @NonNull
    @Override
    public BaseVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ItemType.LOADING_MORE.getValue()) {
            return new LoadingMoreVH(LayoutInflater.from(getContext())
                    .inflate(R.layout.loading_more, parent, false));
        }
        if (viewType == ItemType.LOADING.getValue()) {
            return new HolderVH(LayoutInflater.from(getContext())
                    .inflate(R.layout.loading, parent, false));
        }
        // The empty state reuses the shared empty_data layout but replaces its message with the
        // no-customer text.
        if (viewType == ItemType.EMPTY_DATA.getValue()) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_data, parent, false);
            TextView textView = view.findViewById(R.id.tvMsg);
            textView.setText(R.string.no_customer);
            return new HolderVH(view);
        }
        // Any view type not matched above is treated as a purchase row.
        return new CustomerBuyVH(LayoutInflater.from(getContext()).inflate(R.layout.item_customer_buy, parent, false));
    }

    class CustomerBuyVH extends BaseVH {
        @BindView(R.id.tvDiscountAmount)
        TextView tvDiscountAmount;
        @BindView(R.id.tvDiscountPercent)
        TextView tvDiscountPercent;
        @BindView(R.id.tvCustomerName)
        TextView tvCustomerName;
        @BindView(R.id.tvOrderNo)
        TextView tvOrderNo;
        @BindView(R.id.tvTotalAmount)
        TextView tvTotalAmount;
        @BindView(R.id.tvTax)
        TextView tvTax;

        @Override
        public void onBind(BaseItem baseItem, int position) {
            // The cast is outside bindCustomer's try block, so an item that is not a Customer
            // throws ClassCastException here instead of reaching the exception handler.
            bindCustomer((Customer) baseItem, position);
        }

        public CustomerBuyVH(View itemView) {
            super(itemView);
        }

        public void bindCustomer(Customer customer, int position) {
            try {
                // The listener is looked up when the row is clicked, not when it is bound, so a
                // row with no listener ignores clicks. The position and customer passed on are the
                // values captured at bind time.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getListener() != null) {
                            getListener().onItemClick(position, customer);
                        }
                    }
                });

                // The fields are set in order inside one try block. An exception from any getter
                // or formatter stops the rest, and the remaining views keep whatever text they
                // last held.
                tvTax.setText(customer.getCustomerTaxCode());
                tvCustomerName.setText(customer.getCustomerName());
                tvDiscountAmount.setText(CommonUtils.getMoney(customer.getDiscountAmount()));
                // The rate is a fraction turned into a percent, e.g. 0.5 shows as "50.0" and 0.07
                // as "7.0"; rounding to two decimals drops the floating-point tail.
                tvDiscountPercent.setText(Html.fromHtml(getContext().getString(R.string.discount_amount,
                        String.valueOf(Math.round(customer.getDiscountRate() * 10000.0) / 100.0))));
                // order_info is filled with the order number and the formatted order date, then
                // parsed as HTML so that markup in the string resource is rendered.
                tvOrderNo.setText(Html.fromHtml(getContext()
                        .getString(R.string.order_info, customer.getOrderNo(), DateTimeUtils.formatDate(customer.getCreatedDateOrder()))));
                // Selecting the view is what lets a TextView with marquee ellipsizing scroll its
                // text.
                tvOrderNo.setSelected(true);

                tvTotalAmount.setText(CommonUtils.getMoney(customer.getTotalAmount()));
            } catch (Exception e) {
                CommonUtils.handleException(e);
            }
        }

    }
}
