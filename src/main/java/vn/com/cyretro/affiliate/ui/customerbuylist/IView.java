package vn.com.cyretro.affiliate.ui.customerbuylist;

import java.util.List;

import vn.com.cyretro.affiliate.data.model.Customer;
import vn.com.cyretro.affiliate.ui.base.MvpViewLoading;

/**
 * Contract for the customer buy-list screen.
 */
public interface IView extends MvpViewLoading {

    /**
     * Hiển thị kết quả của danh sách bán hàng
     *
     * @param customers
     */
    void onGetCustomersDone(List<Customer> customers);
}
