/*
 * Shows one tab of customers filtered by an order status, with a text search, a filter dialog,
 * pull-to-refresh, paging on scroll and deletion. Every load goes to CustomerListPresenter, which
 * answers through the IView callbacks. onGetCustomersDone decides whether an answer replaces the
 * list or is appended by checking first for a spinning refresh and then for the presenter's
 * loading-more flag. The CustomerFilter field is shared: the filter dialog replaces it, typing
 * sets its keyword, and every load, refresh and page request reads it. onActivityResult either
 * refreshes the list or passes a chosen employee to the open filter dialog.
 */
package vn.com.cyretro.affiliate.ui.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.enumeration.Status;
import vn.com.cyretro.affiliate.data.model.Affiliator;
import vn.com.cyretro.affiliate.data.model.Customer;
import vn.com.cyretro.affiliate.data.model.EmptyData;
import vn.com.cyretro.affiliate.data.model.param.CustomerFilter;
import vn.com.cyretro.affiliate.ui.base.BaseMvpFragment;
import vn.com.cyretro.affiliate.ui.customerdetail.CustomerDetailActivity;
import vn.com.cyretro.affiliate.ui.customerinfo.CustomerInfoActivity;
import vn.com.cyretro.affiliate.ui.employeelist.EmployeeListActivity;
import vn.com.cyretro.affiliate.util.AppConstants;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.DialogUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;
import vn.com.cyretro.affiliate.util.ViewUtils;

@SuppressLint("ValidFragment")
public class CustomerListFragment extends BaseMvpFragment<CustomerListPresenter> implements TextWatcher,
        SwipeRefreshLayout.OnRefreshListener,CustomerListContract.IView {
    @BindView(R.id.etFilter)
    EditText etFilter;
    @BindView(R.id.swCustomer)
    SwipeRefreshLayout swCustomer;
    @BindView(R.id.rcvCustomer)
    RecyclerView rcvCustomer;
    /**
     * This stays null until the first answer of getCustomers arrives, which is why several
     * callbacks check it for null.
     */
    private CustomerRVAdapter mAdapter;
    /**
     * Holds the delayed keyword search, so a newer keystroke or onDestroy can cancel a pending
     * one.
     */
    private Handler searchHandler;
    private CustomerFilter filter;
    @BindView(R.id.llFilter)
    LinearLayout llFilter;
    /**
     * Kept so that onActivityResult can hand the open dialog an employee picked on another screen.
     */
    private FilterDialog filterDialog;

    /**
     * Each instance starts with a filter built only from the given order status.
     */
    public CustomerListFragment(Status orderStatus) {
        filter = new CustomerFilter(orderStatus);
    }

    @Override
    public void setUp(View view) {
        try {
            searchHandler = new Handler();
            etFilter.addTextChangedListener(this);

            swCustomer.setColorSchemeColors(
                    getContext().getResources().getColor(R.color.colorPrimary),
                    getContext().getResources().getColor(R.color.green),
                    getContext().getResources().getColor(R.color.red)
            );
            swCustomer.setOnRefreshListener(this);

            rcvCustomer.addItemDecoration(ViewUtils.getItemDecorator(getContext()));
            final LinearLayoutManager layoutManager =new LinearLayoutManager(getContext());
            rcvCustomer.setLayoutManager(layoutManager);
            rcvCustomer.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    try {
                        // findLastCompletelyVisibleItemPosition returns -1 when no row is fully
                        // visible, and getCurrentCusSize returns 0 without an adapter, so the test
                        // can be true then. The mAdapter null check below keeps that case from
                        // loading.
                        boolean isReachEnd = (layoutManager.findLastCompletelyVisibleItemPosition() == getCurrentCusSize() - 1); // kiểm tra đã đến item cuối cùng

                        // The flag is set before anything else so the scroll events that keep
                        // arriving cannot start a second page request while the first is pending.
                        // hasMoreCustomer stops paging once the presenter reports no more
                        // customers.
                        if (isReachEnd && !getPresenter().isLoadingMore() && getPresenter().hasMoreCustomer() && mAdapter != null) {
                            // bắt đầu load more
                            getPresenter().setLoadingMore(true);

                            // Both tasks are posted, so the adapter is not changed inside the
                            // scroll callback itself. They run in posting order, so the footer is
                            // already in the adapter when loadMoreCustomers reads its size: 20
                            // customers plus the footer give a size of 21 and a skip of 20.
                            rcvCustomer.post(new Runnable() {
                                @Override
                                public void run() {
                                    addLoadMoreFooter();
                                }
                            });

                            // gọi API load thêm khách hàng
                            rcvCustomer.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadMoreCustomers();
                                }
                            });

                        }
                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                    }
                }

                private void addLoadMoreFooter() {
                    // Thêm dòng chữ đang load vào cuối
                    mAdapter.addLoadMore(false);
                }

                /**
                 * Hàm load thêm khách hàng
                 */
                private void loadMoreCustomers() {
                    Log.d(CustomerListFragment.class.getSimpleName(), "loading more");
                    // The skip offset is the number of customers in the adapter, without the loading footer.
                    getPresenter().getCustomers(filter,getCurrentCusSize() - 1);
                }
            });

            showLoading("");
            // The first page is requested with skip 0 and the filter built in the constructor.
            getPresenter().getCustomers(filter,0);

        } catch (Exception e) {
            hideLoading();
            CommonUtils.handleException(e);
        }

    }

    /**
     * @param customers
     * khởi tạo adapter
     */
    private void initAdapter(final List<Customer> customers) {
        try {
            // The adapter takes the first page's list directly. Later answers either append with
            // addItems or replace the rows with setItems.
            mAdapter = new CustomerRVAdapter(getContext(), customers, new CustomerRVAdapter.OnCustomerActionListener() {
                @Override
                public void onItemClick(int position, Customer customer) {
                    openDetail(position, customer);
                }

                private void openDetail(int position, Customer customer) {
                    try {

                        Intent intent = new Intent(getBaseActivity(), CustomerDetailActivity.class);
                        // The customer goes to the detail screen as a JSON string. The request
                        // code lets onActivityResult refresh the list when that screen returns
                        // RESULT_OK.
                        intent.putExtra("BUNDLE_KEY_CUSTOMER", GsonHelper.getInstance().convertObjToJson(customer));
                        getBaseActivity().openActivity(intent,AppConstants.REQUEST_OPEN_DETAIL_CUSTOMER);


                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                    }
                }

                @Override
                public void onDeleteClick(int position, Customer customer) {
                    try {
                        // A customer whose order status is BUY cannot be deleted here; only a
                        // warning toast is shown.
                        if (customer.getOrderStatus() == Status.BUY) {
                            CommonUtils.showToast(R.string.warning_delete_customer);

                        } else {

                            DialogUtils.showAlert2Btn(getContext(), R.string.confirm_delete_customer_msg,
                                    // xử lý khi nhấn yes - delete link
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                dialog.dismiss();
                                                // The row position is handed to the presenter with
                                                // the id, and onDeleteCusDone removes the row at the
                                                // position it receives.
                                                getPresenter().deleteCustomer(customer.getCustomerID(),position);
                                            } catch (Exception e) {
                                                CommonUtils.handleException(e);
                                            }
                                        }
                                    },

                                    // nút hủy
                                    (dialog, which) -> dismissDialog(dialog, which)
                            );
                        }


                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                    }
                }

                private void dismissDialog(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                    }
                }
            });

            rcvCustomer.setAdapter(mAdapter);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @OnClick(R.id.icVoiceSearch)
    public void onIcVoiceSearchClicked() {
        try {
            showMessage("Voice search");
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @OnClick(R.id.ibAddCustomer)
    public void onIbAddCustomerClicked(View view) {
        try {
            ViewUtils.enableViewClick(view);
            // When the add screen returns RESULT_OK, REQUEST_ADD_CUSTOMER makes onActivityResult
            // reload the list.
            getBaseActivity().openActivity(CustomerInfoActivity.class, AppConstants.REQUEST_ADD_CUSTOMER);
        } catch (Exception e) {
            try {
                CommonUtils.handleException(e);
            } catch (Exception e1) {
                CommonUtils.handleException(e1);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_list;
    }


    @OnClick(R.id.llFilter)
    public void onViewClicked(View view) {
        try {
            ViewUtils.enableViewClick(view);
            // Hiển thị dialog lọc
            filterDialog = new FilterDialog(filter , new FilterDialog.OnFilterListener() {
                @Override
                public void onAcceptBtnClick(FilterDialog dialog, CustomerFilter customerFilter) {
                    try{
                        dialog.dismiss();
                        // The dialog's filter replaces the shared one, so later refreshes, pages
                        // and keyword searches use it.
                        filter =customerFilter;
                        // gọi API load khachs hàng
                        getPresenter().searchCustomer(filter);
                    }
                    catch (Exception e){
                        CommonUtils.handleException(e);
                    }

                }

                @Override
                public void onClearFilterClick(FilterDialog dialog) {
                    try{
                        dialog.dismiss();
                        // xóa điều kiện lọc mặc định
                        filter =new CustomerFilter(Status.ALL,
                                Affiliator.getAffForFilterAll(),filter.getKeyword());
                        getPresenter().searchCustomer(filter);
                    }
                    catch (Exception e){
                        CommonUtils.handleException(e);
                    }

                }

                @Override
                public void onOpenSelectEmployee() {
                    try {
                        // Mở màn hình chọn nhân viên
                        getBaseActivity().openActivity(EmployeeListActivity.class, AppConstants.REQUEST_SELECT_EMPLOYEE);
                    }
                    catch (Exception e){
                        CommonUtils.handleException(e);
                    }
                }
            });

            filterDialog.show(getFragmentManager(),null);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * Lấy số khách hàng đang hiển thị trên danh sách
     */
    private int getCurrentCusSize(){
        // Returns 0 before the adapter exists.
        return mAdapter == null ? 0 : mAdapter.size();
    }

    /**
     * Bắt sự kiện kéo xuống refresh
      */
    @Override
    public void onRefresh() {
        try{
            // The spinner is set by hand because onActivityResult also calls this method without a
            // swipe. Its spinning state is what makes onGetCustomersDone replace the list instead
            // of appending to it.
            swCustomer.setRefreshing(true);

            // After 500 ms the list is reloaded from skip 0 with the current filter.
            swCustomer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try{
                        getPresenter().getCustomers(filter,0);

                    }
                    catch (Exception e){
                        CommonUtils.handleException(e);
                    }
                }
            },500);

        }
        catch (Exception e){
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
    public void afterTextChanged(Editable editable) {
        try{
            // Each keystroke cancels the pending search and schedules a new one 500 ms later, so
            // typing "abc" quickly sends one search for "abc" instead of three.
            searchHandler.removeCallbacksAndMessages(null);
            searchHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The keyword is read when the delay ends, not when the key was pressed, and
                    // is written into the shared filter so that later pages and refreshes keep it.
                    filter.setKeyword(etFilter.getText().toString());
                    getPresenter().searchCustomer(filter);
                }
            },500);

        }
        catch (Exception e){
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void onDestroy() {
        try{
            // Removes any search still waiting in the handler so that it does not run after the
            // fragment is gone.
            searchHandler.removeCallbacksAndMessages(null);
            // The presenter's running requests are disposed, so none answers a destroyed fragment.
            getPresenter().onDetach();

            super.onDestroy();
        }
        catch (Exception e){
            CommonUtils.handleException(e);
        }

    }

    @Override
    public void showCommonErrorMsg() {
        try{
            getBaseActivity().showCommonErrorMsg();

        }
        catch (Exception e){
            CommonUtils.handleException(e);
        }
    }

    /**
     * @param data
     * hiển thị kết quả load danh sách khách hàng từ api
     */
    @Override
    public void onGetCustomersDone(List<Customer> data) {
        try{
            // The first answer goes straight into a new adapter; every later answer takes one of
            // the three branches below.
            if(mAdapter == null){  // lần đầu load danh sách
                // khởi tạo adapter để hiển thị
                initAdapter(data);

            }
            // đã có list, khách hàng load về tiếp tục add vào
            else{
                // The spinner is checked first, so while a refresh is showing, the answer replaces
                // the list.
                if(swCustomer.isRefreshing()){ // nếu đang refresh list
                    swCustomer.setRefreshing(false); // tắt refresh
                    mAdapter.setItems(data);

                }
                else if(getPresenter().isLoadingMore()){ // nếu đang load more
                    // The footer is removed before the page is appended so it does not end up
                    // between the old and new rows. The flag is then cleared so scrolling can
                    // request the next page.
                    mAdapter.removeLoadMore();
                    mAdapter.addItems(data);

                    // tắt cờ đang load more
                    getPresenter().setLoadingMore(false);
                }
                else{ //khi nhap keyword
                    // Any other answer replaces the whole list.
                    mAdapter.setItems(data);
                }

            }
            // A null or empty list, after any branch, shows the empty-data row.
            if(mAdapter.getItems() == null || mAdapter.getItems().size() == 0){
                mAdapter.showEmptyData();

            }

        }
        catch (Exception e){
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void onSearchCustomerDone(List<Customer> customers) {
        try{
            // Drops the adapter's last row, then either replaces the list with the results or
            // shows the empty-data row when nothing was found.
            mAdapter.removeItemAtPosition(mAdapter.size() - 1);
            if(customers != null && customers.size() > 0){ // có list khách hàng hiển thì
                mAdapter.setItems(customers);
            }
            else{ // không có hienr thị empty
                mAdapter.showEmptyData();
            }
        }
        catch (Exception e){
            CommonUtils.handleException(e);
        }
    }

    @Override
    public String getKeyword() {
        try{
            return etFilter.getText().toString();

        }
        catch (Exception e){
            CommonUtils.handleException(e);
            // An empty keyword is returned if the text cannot be read.
            return "";
        }
    }

    @Override
    protected CustomerListPresenter initPresenter() {
        return new CustomerListPresenter(this);
    }

    @Override
    public void showSearching() {
        try{
            // Before the first page arrives there is no adapter, so nothing is shown.
            if(mAdapter != null){
                mAdapter.showSearching();
            }

        }
        catch (Exception e){
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            // Sau khi thêm mới hoặc xem chi tiết thành công thì tải lại danh sách
            if((requestCode==AppConstants.REQUEST_ADD_CUSTOMER|| requestCode==AppConstants.REQUEST_OPEN_DETAIL_CUSTOMER) && resultCode == Activity.RESULT_OK){
                onRefresh();
            }
            else if(requestCode == AppConstants.REQUEST_SELECT_EMPLOYEE && resultCode == Activity.RESULT_OK){
                // The employee screen sends the chosen affiliator as JSON. An empty string clears
                // the selection in the filter dialog, and a missing extra leaves the selection
                // unchanged.
                if(data.hasExtra("KEY_BUNDLE_EMPLOYEE")){
                    String affiliatorStr = data.getStringExtra("KEY_BUNDLE_EMPLOYEE");
                    if(!affiliatorStr.isEmpty()){
                        filterDialog.setSelectAff(GsonHelper.getInstance().convertJsonToObj(affiliatorStr, Affiliator.class));

                    }
                    else{
                        filterDialog.setSelectAff(null);
                    }
                }
            }

        }
        catch (Exception e){
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void onDeleteCusDone(int position) {
        try{
            // When the removal leaves the list empty, an EmptyData row is added so the empty state
            // shows.
            mAdapter.removeItemAtPosition(position);
            if(mAdapter.getItems().isEmpty()){
                mAdapter.addItem(new EmptyData());
            }

        }
        catch (Exception e){
            CommonUtils.handleException(e);
        }
    }
}
