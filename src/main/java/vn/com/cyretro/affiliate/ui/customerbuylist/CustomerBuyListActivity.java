/*
 * Shows customers who bought in a given month and year for a discount type, together with a bill
 * count and a money total, and loads further pages as the user scrolls. setUp reads the month,
 * year and discount type from the Intent and asks the presenter for the first page. The presenter
 * answers through onGetCustomersDone, which builds the adapter on the first answer and afterwards
 * replaces or appends rows, depending on whether a pull-to-refresh or a load-more is pending. The
 * query values are kept in fields so that refresh and load-more repeat the same query with a new
 * offset.
 */
package vn.com.cyretro.affiliate.ui.customerbuylist;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.model.Customer;
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity;
import vn.com.cyretro.affiliate.ui.base.BaseRVAdapter;
import vn.com.cyretro.affiliate.ui.customer.CustomerListFragment;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.ViewUtils;

/**
 * Hiển thị các khách hàng đã mua trong tháng/quý
 */
public class CustomerBuyListActivity extends
        BaseMvpActivity<CustomerBuyListPresenter>
        implements SwipeRefreshLayout.OnRefreshListener,
        IView {

    @BindView(R.id.rcvCustomer)
    RecyclerView rcvCustomer;

    @BindView(R.id.tvTotalBill)
    TextView tvTotalBill;

    @BindView(R.id.tvTotalAmount)
    TextView tvTotalAmount;

    @BindView(R.id.swCustomer)
    SwipeRefreshLayout swCustomer;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Stays null until the first onGetCustomersDone, which uses the null to tell the first answer
     * apart from later ones.
     */
    private RVCustomerBuyAdapter mAdapter;

    /**
     * Query values read once in setUp and reused by onRefresh and by the scroll listener.
     */
    private int month;

    private int year;

    private int discountType;

    @Override
    public void setUp() {
        try {
            tvTitle.setSelected(true);
            swCustomer.setColorSchemeColors(getResources().getColor(R.color.colorPrimary),
                    getResources().getColor(R.color.green),
                    getResources().getColor(R.color.red));
            swCustomer.setOnRefreshListener(this);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                    DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat
                    .getDrawable(this, R.drawable.bg_divider));
            rcvCustomer.addItemDecoration(dividerItemDecoration);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rcvCustomer.setLayoutManager(layoutManager);
            rcvCustomer.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    try {
                        // The end counts as reached only when the last fully visible position
                        // equals the last adapter index, for example position 9 when the adapter
                        // holds 10 items.
                        boolean lastItemNotVisible =
                                layoutManager.findLastCompletelyVisibleItemPosition() != mAdapter
                                        .getItemCount() - 1;
                        // A new page is requested only when the end is reached, no load-more is
                        // pending and the presenter reports more data. Setting the flag at once
                        // stops later scroll events from starting a second request.
                        if (!(lastItemNotVisible || getPresenter().isLoadingMore()) && getPresenter().hasMoreData()) {
                            getPresenter().setLoadingMore(true);
                            // Posting defers the adapter change until after this scroll callback.
                            // Runnables posted to the same view run in the order they were posted,
                            // so the footer is added before the second runnable reads the item
                            // count.
                            rcvCustomer.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.addLoadMore(false);
                                }
                            });
                            rcvCustomer.post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d(CustomerListFragment.class.getSimpleName(),
                                            "loading more");
                                    // The offset is the adapter's item count without the loading footer.
                                    getPresenter()
                                            .getCustomers(mAdapter.getItemCount() - 1,
                                                    month,
                                                    year,
                                                    discountType);
                                }
                            });
                        }
                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                    }
                }
            });
            // All three extras must be present, or no request is made and no adapter is created.
            // getIntExtra falls back to its default only when a stored value is not an int.
            if (getIntent()
                    .hasExtra("KEY_BUNDLE_MONTH")
                    && getIntent()
                    .hasExtra("KEY_BUNDLE_YEAR")
                    && getIntent()
                    .hasExtra("KEY_BUNDLE_DISCOUNT_TYPE")) {
                // The presenter calls hideLoading when the answer or an error arrives.
                showLoading();
                month = getIntent().getIntExtra("KEY_BUNDLE_MONTH", 1);
                year = getIntent().getIntExtra("KEY_BUNDLE_YEAR", 2019);
                discountType = getIntent()
                        .getIntExtra("KEY_BUNDLE_DISCOUNT_TYPE", 2019);
                getPresenter().getCustomers(0, month, year, discountType);
            }
            // Starts the bill line at zero, and onGetCustomersDone later rewrites it from the
            // presenter's count.
            tvTotalBill.setText(getString(R.string.total_bill_2, getString(R.string.zero)));
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * Khởi tạo adapter
     *
     * @param customers
     */
    private void initAdapter(List<Customer> customers) {
        try {
            // Called only from onGetCustomersDone while mAdapter is null, so the first list
            // received becomes the adapter's initial items.
            mAdapter = new RVCustomerBuyAdapter(this,
                    customers,
                    new BaseRVAdapter.OnItemClickListener<Customer>() {
                        @Override
                        public void onItemClick(int position,
                                                Customer customer) {
                            onCustomerClick(position, customer);
                        }

                        public void onCustomerClick(int position,
                                                    Customer customer) {
                        }
                    });
            rcvCustomer.setAdapter(mAdapter);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_buy_list;
    }

    @Override
    protected CustomerBuyListPresenter initPresenter() {
        return new CustomerBuyListPresenter(this);
    }

    @OnClick({R.id.ibBack})
    public void onViewClicked(
            View view) {
        try {
            ViewUtils.enableViewClick(view);
            finish();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void onRefresh() {
        try {
            // Marking the layout as refreshing sends the next answer into the replace branch of
            // onGetCustomersDone, and offset 0 makes the presenter start its loaded rows and
            // totals again.
            swCustomer.setRefreshing(true);
            try {
                getPresenter().getCustomers(0, month, year, discountType);
            } catch (Exception e) {
                CommonUtils.handleException(e);
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void onGetCustomersDone(
            List<Customer> customers) {
        try {
            // The branches are checked in this order: no adapter yet, then a refresh, then a
            // load-more, and any other answer replaces the rows.
            if (mAdapter == null) {
                initAdapter(customers);
            } else if (swCustomer.isRefreshing()) {
                swCustomer.setRefreshing(false);
                mAdapter.setItems(customers);
            } else if (getPresenter().isLoadingMore()) {
                // The footer is removed before the new page is appended so that it does not stay
                // in the middle of the list. The flag is then cleared so the scroll listener can
                // request the next page.
                mAdapter.removeLoadMore();
                mAdapter.addItems(customers);
                getPresenter().setLoadingMore(false);
            } else {
                mAdapter.setItems(customers);
            }
            // The bill count and the money total cover every row loaded.
            tvTotalBill
                    .setText(getString(R.string.total_bill_2,
                            String.valueOf(getPresenter().getTotalBill())));
            tvTotalAmount
                    .setText(CommonUtils.getMoney(getPresenter().getTotalAmount()));
            // A null or empty result leaves no items, and the adapter then shows its empty-data
            // row.
            if (mAdapter.getItems() == null || mAdapter.getItems().size() == 0) {
                mAdapter.showEmptyData();
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }
}
