/*
 * Lists employees and returns a chosen one to the caller. Text typed in the filter is debounced by
 * 500 ms and then passed to the presenter's searchEmployee. Pull-to-refresh asks for offset 0
 * after 500 ms. Scrolling to the last row asks for more, using the adapter's item count as the
 * offset. The presenter answers through the IView callbacks, and each one updates
 * RVEmployeeAdapter. The adapter exists only after the first onGetEmployeeDone. Tapping a row
 * returns RESULT_OK with the item as JSON under KEY_BUNDLE_EMPLOYEE. The all-employees link
 * returns an empty string under the same key.
 */
package vn.com.cyretro.affiliate.ui.employeelist;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.model.Affiliator;
import vn.com.cyretro.affiliate.data.model.EmptyData;
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity;
import vn.com.cyretro.affiliate.ui.customer.RVEmployeeAdapter;
import vn.com.cyretro.affiliate.ui.employeeinfo.EmployeeInfoActivity;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;
import vn.com.cyretro.affiliate.util.ViewUtils;

public class EmployeeListActivity extends BaseMvpActivity<EmployeeListPresenter> implements IView, TextWatcher, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.etFilter)
    EditText etFilter;
    @BindView(R.id.rcvEmployee)
    RecyclerView rcvEmployee;
    @BindView(R.id.swEmployee)
    SwipeRefreshLayout swEmployee;

    /**
     * Stays null until the first onGetEmployeeDone, which creates it in initAdapter.
     */
    private RVEmployeeAdapter mAdapter;
    /**
     * Created in setUp, so it posts to the looper of the thread that ran setUp. It holds at most
     * one pending search.
     */
    private Handler searchHandler;

    @Override
    protected EmployeeListPresenter initPresenter() {
        return new EmployeeListPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_employee_list;
    }

    @Override
    public void setUp() {
        try {
            searchHandler = new Handler();

            etFilter.addTextChangedListener(this);

            swEmployee.setColorSchemeColors(getResources().getColor(R.color.colorPrimary)
                    , getResources().getColor(R.color.green)
                    , getResources().getColor(R.color.red));
            swEmployee.setOnRefreshListener(this);

            final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rcvEmployee.setLayoutManager(layoutManager);
            rcvEmployee.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    try {
                        // True when the last completely visible position is the last index.
                        // Example: with 10 items, position 9 fully visible gives 9 == 10 - 1.
                        boolean loadMore = layoutManager.findLastCompletelyVisibleItemPosition() == mAdapter.getItemCount() - 1;
                        // The loading flag stops repeated scroll events from starting a second
                        // fetch while one is in flight.
                        loadMore = loadMore && !getPresenter().isLoadingMore();
                        loadMore = loadMore && getPresenter().hasMoreData();
                        if (loadMore) {
                            // The flag is set before posting, so scroll events that follow at once
                            // see it and skip.
                            getPresenter().setLoadingMore(true);
                            // Both steps are posted, not run inside the scroll callback, because
                            // RecyclerView rejects adapter changes during a scroll callback. The
                            // load-more row is added first, so the fetch's offset reflects the
                            // count after that row was added.
                            rcvEmployee.post(this::addLoadMoreItem);
                            rcvEmployee.post(this::fetchMoreEmployees);
                        }
                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                    }
                }

                private void addLoadMoreItem() {
                    mAdapter.addLoadMore(false);
                }

                private void fetchMoreEmployees() {
                    Log.d(EmployeeListActivity.class.getSimpleName(), "loading more");
                    getPresenter().getEmployeeList(mAdapter.getItemCount());
                }
            });

        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @OnClick({R.id.btnBack, R.id.ibAddEmployee, R.id.tvAllEmployee})
    public void onViewClicked(View view) {
        ViewUtils.enableViewClick(view);
        switch (view.getId()) {
            case R.id.ibAddEmployee:
                openActivity(EmployeeInfoActivity.class);
                break;
            case R.id.btnBack:
                finish();
                // Back reports RESULT_CANCELED. A row tap and the all-employees link report
                // RESULT_OK instead.
                setResult(RESULT_CANCELED);
                break;
            case R.id.tvAllEmployee:
                // An empty string means all employees, whereas a row tap puts a JSON object under
                // the same key.
                getIntent().putExtra("KEY_BUNDLE_EMPLOYEE", "");
                setResult(RESULT_OK, getIntent());
                finish();
                break;
        }
    }

    private void initAdapter(List<Affiliator> list) {
        try {
            mAdapter = new RVEmployeeAdapter(this, list, new RVEmployeeAdapter.OnEmployeeListener() {
                @Override
                public void onItemClick(int position, Affiliator item) {
                    openEmployeeResult(position, item);
                }

                @Override
                public void onItemDelete(int position, Affiliator employee) {
                    try {
                        showFeatureDevelopingMsg();
                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                    }
                }
            });

            rcvEmployee.setAdapter(mAdapter);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    public void openEmployeeResult(int position, Affiliator item) {
        try {
            // The chosen employee is serialized with GsonHelper, so the caller has to parse it
            // back from JSON.
            getIntent().putExtra("KEY_BUNDLE_EMPLOYEE", GsonHelper.getInstance().convertObjToJson(item));
            setResult(RESULT_OK, getIntent());
            finish();

        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // Dropping the pending search means only the last edit within 500 ms triggers a
            // search. Example: typing "a" then "b" 300 ms apart runs one search for "ab", 500 ms
            // after the "b".
            searchHandler.removeCallbacksAndMessages(null);
            searchHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the field when the delay ends rather than the Editable captured
                    // earlier, so it always uses the latest text.
                    getPresenter().searchEmployee(etFilter.getText().toString());
                }
            }, 500L);

        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void onRefresh() {
        try {
            // Setting refreshing here makes onGetEmployeeDone take its refresh branch and replace
            // the items.
            swEmployee.setRefreshing(true);
            swEmployee.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Offset 0 reloads the list from the start.
                        getPresenter().getEmployeeList(0);
                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                    }
                }
            }, 500L);

        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * Branch order matters. The first result creates the adapter and stops the refresh spinner
     * if a pull started it. A refresh replaces the items. A
     * load-more result swaps the load-more row for appended items and clears the flag. Anything
     * else replaces the items. If the adapter ends up empty, the empty-data row is shown.
     */
    @Override
    public void onGetEmployeeDone(List<Affiliator> list) {
        try {
            if (mAdapter == null) {
                initAdapter(list);
                swEmployee.setRefreshing(false);

            } else if (swEmployee.isRefreshing()) {
                swEmployee.setRefreshing(false);
                mAdapter.setItems(list);

            } else if (getPresenter().isLoadingMore()) {
                mAdapter.removeLoadMore();
                mAdapter.addItems(list);
                getPresenter().setLoadingMore(false);

            } else {
                mAdapter.setItems(list);
            }
            if (mAdapter.getItems() == null || mAdapter.getItems().size() == 0) {
                mAdapter.showEmptyData();
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void onSearchEmployeeDone(List<Affiliator> list) {
        try {
            // Drops the last adapter row, where the indicator added by showSearching is expected.
            // A null or empty result leaves the other items in place and calls showEmptyData.
            mAdapter.removeItemAtPosition(mAdapter.size() - 1);

            if (list != null && list.size() > 0) {
                mAdapter.setItems(list);
            } else {
                mAdapter.showEmptyData();
            }

        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void showSearching() {
        try {
            mAdapter.showSearching();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void onDeleteEmployeeDone(int position) {
        try {
            mAdapter.removeItemAtPosition(position);
            // Once the last employee is removed, an EmptyData row takes its place so the list is
            // not blank.
            if (mAdapter.getItems().isEmpty()) {
                mAdapter.addItem(new EmptyData());
            }

        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }
}
