package vn.com.cyretro.affiliate.ui.customer;

import java.util.List;

import vn.com.cyretro.affiliate.data.model.Customer;
import vn.com.cyretro.affiliate.data.model.param.CustomerFilter;
import vn.com.cyretro.affiliate.ui.base.MvpPresenter;
import vn.com.cyretro.affiliate.ui.base.MvpViewLoading;

/**
 * Contract between the customer list screen and its presenter.
 */
public interface CustomerListContract {
    interface IView extends MvpViewLoading {
        /**
         * từ khóa lọc khách hàng
         */
        String getKeyword();

        /**
         * Hiển thị kết quả lấy khách hàng
         *
         * @param customers
         */
        void onGetCustomersDone(List<Customer> customers);

        void onSearchCustomerDone(List<Customer> customers);

        void showSearching();

        /**
         * position is the adapter row to remove after a delete succeeds.
         */
        void onDeleteCusDone(int position);
    }

    interface IPresenter extends MvpPresenter<IView> {
        /**
         * lấy danh sách khách hàng theo điều kiện lọc
         */
        void getCustomers(CustomerFilter filter, int skip);

        /**
         * The view sets this flag before requesting a page and clears it when the page arrives.
         * This stops the scroll listener from starting a second page load.
         */
        boolean isLoadingMore();

        /**
         * còn khách hàng để load thêm
         */
        boolean hasMoreCustomer();

        void setLoadingMore(boolean isLoadingMore);

        void searchCustomer(CustomerFilter customerFilter);

        void deleteCustomer(String customerID, int position);
    }
}
