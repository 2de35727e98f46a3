/*
 * Builds the customer list rows: onCreateViewHolder picks a holder by view type, with loading,
 * loading-more and empty-data placeholders, and inflates item_customer as a CustomerVH for any
 * other type. BaseCustomerVH.onBind resets the swipe state, fills the names and a colored status
 * label, and wires row and delete clicks to the adapter's listener; the subclasses call it first
 * and then set their own views. The status color comes from the order status and, for customers
 * who have not bought yet, from the days since creation, with 15 days as the threshold.
 */
package vn.com.cyretro.affiliate.ui.customer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;

import java.util.List;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.data.enumeration.ItemType;
import vn.com.cyretro.affiliate.data.model.Customer;
import vn.com.cyretro.affiliate.ui.base.BaseRVAdapter;
import vn.com.cyretro.affiliate.ui.base.BaseVH;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.DateTimeUtils;
import vn.com.cyretro.affiliate.util.ViewUtils;

public class CustomerRVAdapter extends BaseRVAdapter<BaseVH> {

    public CustomerRVAdapter(Context context, List<Customer> items, OnCustomerActionListener listener) {
        super(context, items, listener);
    }

    @Override
    @NonNull
    public BaseVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The three placeholder types are checked before the default branch, so any value matching
        // none of them becomes a customer row.
        if (viewType == ItemType.LOADING_MORE.getValue()) {
            return new LoadingMoreVH(LayoutInflater.from(getContext()).inflate(R.layout.loading_more, parent, false));
        } else if (viewType == ItemType.LOADING.getValue()) {
            return new HolderVH(LayoutInflater.from(getContext()).inflate(R.layout.loading, parent, false));
        } else if (viewType == ItemType.EMPTY_DATA.getValue()) {
            // The shared empty-data layout gets its text replaced here, so the message is specific
            // to customers.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_data, parent, false);
            TextView textEmptyData = view.findViewById(R.id.textEmptyData);
            textEmptyData.setText(R.string.no_customer);
            return new HolderVH(view);
        } else {
            return new CustomerVH(LayoutInflater.from(getContext()).inflate(getLayoutId(), parent, false));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_customer;
    }

    /**
     * Adds a delete callback to the generic item-click listener; the delete button casts the
     * adapter's listener to this type, and if that cast fails the exception goes to
     * CommonUtils.handleException.
     */
    interface OnCustomerActionListener extends OnItemClickListener<Customer> {
        void onDeleteClick(int position, Customer item);
    }

    public class BaseCustomerVH extends BaseVH<Customer> {

        @BindView(R.id.swipeLayout)
        SwipeRevealLayout swipeLayout;

        @BindView(R.id.ibDelete)
        ImageButton ibDelete;

        @BindView(R.id.llCustomer)
        public LinearLayout llCustomer;

        @BindView(R.id.tvContactName)
        TextView tvContactName;

        @BindView(R.id.tvCusName)
        TextView tvCusName;

        @BindView(R.id.tvStatus)
        TextView tvStatus;

        public BaseCustomerVH(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(Customer item, int position) {
            // Any exception while binding is passed to CommonUtils.handleException, leaving the
            // row partly filled rather than crashing.
            try {
                // A recycled row may have been left swiped open; closing it without animation
                // makes each newly bound row start closed.
                swipeLayout.close(false);
                // A new listener is set on every bind so the click reports this bind's position
                // and item, not those of an earlier use of the recycled view.
                llCustomer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            ViewUtils.enableViewClick(view);
                            // The listener is looked up at click time, and a null listener makes
                            // the row click do nothing.
                            if (CustomerRVAdapter.this.getListener() != null) {
                                CustomerRVAdapter.this.getListener().onItemClick(position, item);
                            }
                        } catch (Exception ex) {
                            CommonUtils.handleException(ex);
                        }
                    }
                });

                tvContactName.setText(TextUtils.isEmpty(item.getContactName()) ? "" : item.getContactName());
                if (TextUtils.isEmpty(item.getCustomerName())) {
                    tvCusName.setText("");
                } else {
                    tvCusName.setText(item.getCustomerName());
                }

                // Any other status leaves the label's text and color untouched, so a recycled row
                // keeps what it showed before.
                switch (item.getOrderStatus()) {
                    case NOT_BUY_YET:
                        tvStatus.setText(R.string.not_buy_yet);
                        // Example: a customer created 20 days ago gives 20 >= 15 and takes
                        // colorOver15Days; one created 14 days ago takes colorNotBuyYet.
                        if (DateTimeUtils.getDaysBetweenNow(item.getCreatedDate()) >= 15) {
                            tvStatus.setTextColor(ContextCompat.getColor(CustomerRVAdapter.this.getContext(), R.color.colorOver15Days));
                        } else {
                            tvStatus.setTextColor(ContextCompat.getColor(CustomerRVAdapter.this.getContext(), R.color.colorNotBuyYet));
                        }
                        break;
                    case BUY:
                        tvStatus.setText(R.string.have_bought);
                        tvStatus.setTextColor(ContextCompat.getColor(CustomerRVAdapter.this.getContext(), R.color.green));
                        break;
                    case NOT_BUY:
                        tvStatus.setText(R.string.not_buy_item);
                        tvStatus.setTextColor(ContextCompat.getColor(CustomerRVAdapter.this.getContext(), R.color.red));
                        break;
                    default:
                        break;
                }

                // The contact name copies the status label's color state list, so this must run
                // after the switch to pick up this bind's color.
                tvContactName.setTextColor(tvStatus.getTextColors());

                ibDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            ViewUtils.enableViewClick(view);
                            ((OnCustomerActionListener) CustomerRVAdapter.this.getListener()).onDeleteClick(position, item);
                        } catch (Exception ex) {
                            CommonUtils.handleException(ex);
                        }
                    }
                });
            } catch (Exception e) {
                CommonUtils.handleException(e);
            }
        }
    }

    /**
     * Row holder that onCreateViewHolder creates for customer rows; adds a status icon chosen by
     * the same rules as the label color.
     */
    public class CustomerVH extends BaseCustomerVH {

        @BindView(R.id.ivStatus)
        ImageView ivStatus;

        public CustomerVH(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(Customer item, int position) {
            try {
                // The base bind runs first and handles its own exceptions, so the icon is set even
                // if part of the shared bind failed.
                super.onBind(item, position);
                switch (item.getOrderStatus()) {
                    case NOT_BUY_YET:
                        // Same 15-day threshold as the label color in the base bind, so the icon
                        // and color agree for a given customer.
                        if (DateTimeUtils.getDaysBetweenNow(item.getCreatedDate()) >= 15) {
                            ivStatus.setImageResource(R.drawable.ic_not_buy_yet_15_days);
                        } else {
                            ivStatus.setImageResource(R.drawable.ic_not_buy_yet);
                        }
                        break;
                    case BUY:
                        ivStatus.setImageResource(R.drawable.ic_buy);
                        break;
                    case NOT_BUY:
                        ivStatus.setImageResource(R.drawable.ic_no_buy);
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                CommonUtils.handleException(e);
            }
        }
    }

    public class PCustomerVH extends BaseCustomerVH {

        @BindView(R.id.tvAffName)
        TextView tvAffName;

        @BindView(R.id.llEmployee)
        LinearLayout llEmployee;

        public PCustomerVH(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(Customer item, int position) {
            try {
                super.onBind(item, position);
                // For admins the affiliate name text is filled from R.string.aff_code_name; for
                // other users the whole employee block is set to GONE.
                if (AppSettings.isAdmin()) {
                    tvAffName.setText(CustomerRVAdapter.this.getContext().getString(R.string.aff_code_name, item.getContactName(), item.getContactName()));
                } else {
                    llEmployee.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                CommonUtils.handleException(e);
            }
        }
    }
}
