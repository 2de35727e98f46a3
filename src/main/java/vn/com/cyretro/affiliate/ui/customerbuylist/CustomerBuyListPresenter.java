/*
 * Requests one page of customers with the BUY status for a month, year and discount type, parses
 * the JSON page, and hands it to the view through onGetCustomersDone. Each page is also appended
 * to loadedCustomers, which a request at offset 0 empties first, so getTotalBill and
 * getTotalAmount cover every page received since the last first page. The has-more flag of the
 * base presenter is set from the page's total count, and the activity checks it before it asks for
 * the next offset.
 */
package vn.com.cyretro.affiliate.ui.customerbuylist;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import vn.com.cyretro.affiliate.data.DataManager;
import vn.com.cyretro.affiliate.data.enumeration.Status;
import vn.com.cyretro.affiliate.data.model.Customer;
import vn.com.cyretro.affiliate.data.model.PageResponse;
import vn.com.cyretro.affiliate.data.model.ServiceResult;
import vn.com.cyretro.affiliate.data.model.param.CustomerParam;
import vn.com.cyretro.affiliate.ui.base.BaseLoadMorePresenter;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;

/**
 * Loads pages of customers who bought in a given month and year for a discount type, and keeps
 * every row loaded for the bill count and the money total.
 */
public class CustomerBuyListPresenter extends BaseLoadMorePresenter<IView> {

    /**
     * The page from the latest successful answer, which onGetCustomersDone receives.
     */
    private List<Customer> customers;
    private final List<Customer> loadedCustomers = new ArrayList<>();

    public CustomerBuyListPresenter(IView mvpView) {
        super(mvpView);
    }

    /**
     * Lấy danh sách khách hàng theo loại discount type
     *
     * @param offset
     * @param month
     * @param year
     * @param discountType
     */
    public void getCustomers(int offset, int month, int year, int discountType) {
        try {
            CustomerParam param = new CustomerParam(10,
                    offset,
                    "",
                    Status.BUY.getValue(), "", month, year, discountType);
            DataManager.getInstance()
                    .getListCustomerByDiscountType(param, new SingleObserver<ServiceResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(ServiceResult serviceResult) {
                            handleResult(serviceResult);
                        }

                        public void handleResult(ServiceResult serviceResult) {
                            try {
                                getMvpView().hideLoading();
                                // The page is parsed only when the call succeeded and the data
                                // string is not empty, and otherwise the view shows the common
                                // error message.
                                if (!(serviceResult.isSuccess() && !TextUtils
                                        .isEmpty(serviceResult.getData()))) {
                                    getMvpView().showCommonErrorMsg();
                                } else {
                                    Type type = new TypeToken<PageResponse<Customer>>() {
                                    }.getType();
                                    PageResponse<Customer> response =
                                            GsonHelper.getGson()
                                                    .fromJson(serviceResult.getData(), type);
                                    // More data remains while offset plus this page's size is
                                    // below the total. Offset 10 with 10 rows and a total of 25
                                    // gives 20 < 25, which is true, and offset 20 with 5 rows
                                    // gives 25 < 25, which is false. A response without page data
                                    // throws here and lands in the catch below.
                                    setHasMoreData(offset + response.getPageData()
                                            .size() < response.getTotalCount());
                                    customers = response.getPageData();
                                    // A first page (offset 0) starts the loaded rows again.
                                    if (offset == 0) {
                                        loadedCustomers.clear();
                                    }
                                    if (customers != null) {
                                        loadedCustomers.addAll(customers);
                                    }
                                }
                                getMvpView().onGetCustomersDone(customers);
                            } catch (Exception e) {
                                // A parse failure still calls onGetCustomersDone, with null, so
                                // the activity runs its branch for whatever refresh or load-more
                                // state is pending.
                                getMvpView().onGetCustomersDone(null);
                                getMvpView().showCommonErrorMsg();
                                CommonUtils.handleException(e);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                e.printStackTrace();
                                getMvpView().showCommonErrorMsg();
                                // A failed request shows the error and still calls
                                // onGetCustomersDone with null before it hides the loading view.
                                getMvpView().onGetCustomersDone(null);
                                getMvpView().hideLoading();
                            } catch (Exception e1) {
                                CommonUtils.handleException(e1);
                            }
                        }
                    });
        } catch (Exception e) {
            // If building or sending the request throws, the view gets the same calls as for a
            // failed request.
            getMvpView().hideLoading();
            CommonUtils.handleException(e);
            getMvpView().showCommonErrorMsg();
            getMvpView().onGetCustomersDone(null);
        }
    }

    /**
     * Lấy tổng doanh thu của khách hàng
     */
    public double getTotalAmount() {
        // Sums every row loaded so far, over all pages.
        double totalAmount = 0;
        try {
            // With no rows loaded the sum stays 0, and if an exception stops the loop, the partial
            // sum reached so far is returned.
            for (Customer customer : loadedCustomers) {
                totalAmount += customer.getTotalAmount();
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return totalAmount;
    }

    /**
     * Lấy tổng số đơn hàng của khách
     */
    public int getTotalBill() {
        // Counts every row loaded so far, over all pages.
        int totalBill = 0;
        try {
            // The count is the number of customer rows loaded, so two pages of 10 and 5 rows give
            // 15.
            totalBill = loadedCustomers.size();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        return totalBill;
    }
}
