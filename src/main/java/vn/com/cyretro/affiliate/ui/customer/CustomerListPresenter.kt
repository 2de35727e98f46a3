/*
 * Loads customers page by page from DataManager for a list screen, runs searches that restart from
 * offset 0, and deletes customers, passing each outcome back to the view. Every request's
 * Disposable is added to one CompositeDisposable in onSubscribe, and onDetach disposes them all
 * before dropping the view. Both load paths recompute hasMoreCustomer from the server's
 * totalCount, and the view reads it through hasMoreCustomer(). The isLoadingMore flag is only
 * stored and returned here; the caller sets it through setLoadingMore.
 */
package vn.com.cyretro.affiliate.ui.customer

import com.google.gson.reflect.TypeToken
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import vn.com.cyretro.affiliate.data.DataManager
import vn.com.cyretro.affiliate.data.model.Customer
import vn.com.cyretro.affiliate.data.model.PageResponse
import vn.com.cyretro.affiliate.data.model.ServiceResult
import vn.com.cyretro.affiliate.data.model.param.CustomerFilter
import vn.com.cyretro.affiliate.data.model.param.CustomerParam
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.GsonHelper

class CustomerListPresenter : CustomerListContract.IPresenter {
    private var mView: CustomerListContract.IView?
    private var hasMoreCustomer = false
    /**
     * Only setLoadingMore writes this flag, and only isLoadingMore() reads it.
     */
    private var isLoadingMore = false
    /**
     * The requests still running; onDetach disposes them, so no answer reaches a detached view.
     */
    private val requests = CompositeDisposable()

    constructor(view: CustomerListContract.IView?) {
        mView = view
    }

    /**
     * Asks for up to PAGE_SIZE customers starting at offset currentCusSize; with 20 already shown,
     * the request starts at row 20. A null filter.status makes the !! throw, and the outer catch
     * then hides loading and shows the error.
     */
    override fun getCustomers(filter: CustomerFilter, currentCusSize: Int) {
        try {
            DataManager.getInstance().getCustomers(CustomerParam(
                    PAGE_SIZE,
                    currentCusSize,
                    "",
                    filter.status!!.value,
                    filter.keyword,
                    filter.productCode),
                    object : SingleObserver<ServiceResult> {
                        // Registering the request here lets onDetach cancel it.
                        override fun onSubscribe(d: Disposable) { requests.add(d) }
                        override fun onSuccess(result: ServiceResult) {
                            try {
                                mView!!.hideLoading()
                                // Both the success flag and an empty error list are required;
                                // anything else shows the generic error.
                                if (result.isSuccess && result.hasNoErrors()) {
                                    // The anonymous TypeToken subclass keeps the generic argument,
                                    // so Gson builds a PageResponse of Customer rather than raw
                                    // maps.
                                    val response = GsonHelper.getGson().fromJson(result.data, object : TypeToken<PageResponse<Customer>>() {}.type) as PageResponse<Customer>
                                    // Example: 20 shown, 10 received and totalCount 35 gives 30 <
                                    // 35, so more pages exist; with totalCount 30 the flag becomes
                                    // false.
                                    hasMoreCustomer = currentCusSize + response.pageData.size < response.totalCount
                                    val customers = response.pageData
                                    // customers is the same list as response.pageData, so sorting
                                    // here also reorders what is passed to the view.
                                    customers.sortBy { it.orderStatus.value }
                                    // sortBy is stable, so this second sort orders by createdDate,
                                    // and customers with equal dates keep the orderStatus order
                                    // from the first sort.
                                    customers.sortBy { it.createdDate }
                                    mView!!.onGetCustomersDone(response.pageData)
                                } else {
                                    mView!!.showCommonErrorMsg()
                                }
                            } catch (error: Exception) {
                                // Parsing failures and exceptions thrown by the view both land
                                // here.
                                mView!!.showCommonErrorMsg()
                                CommonUtils.handleException(error)
                            }
                        }

                        override fun onError(e: Throwable) {
                            try {
                                mView!!.hideLoading()
                                CommonUtils.handleException(e)
                                mView!!.showCommonErrorMsg()
                            } catch (ex: Exception) {
                                CommonUtils.handleException(ex)
                                mView!!.showCommonErrorMsg()
                            }
                        }
                    })
        } catch (e: Exception){
            mView!!.hideLoading()
            CommonUtils.handleException(e)
            mView!!.showCommonErrorMsg()
        }
    }

    /**
     * Unlike getCustomers, this always requests offset 0, so the result is a fresh first page.
     * Every failure path ends with onSearchCustomerDone(null), so the view always hears back after
     * showSearching.
     */
    override fun searchCustomer(filter: CustomerFilter) {
        try {
            mView!!.showSearching()
            DataManager.getInstance().getCustomers(CustomerParam(
                    PAGE_SIZE, 0, "",
                    filter.status!!.value,
                    filter.keyword,
                    filter.productCode),
                    object : SingleObserver<ServiceResult> {
                        override fun onSubscribe(d: Disposable) { requests.add(d) }
                        override fun onSuccess(result: ServiceResult) {
                            handleSearchCustomerResult(result)
                        }

                        override fun onError(e: Throwable) {
                            handleSearchError(e)
                        }
                    })
        } catch (e: Exception) {
            handleSearchError(e)
        }
    }

    /**
     * Also catches exceptions raised by the view, so an error during error reporting is only
     * logged.
     */
    private fun handleSearchError(e: Throwable?) {
        try {
            CommonUtils.handleException(e)
            mView!!.showCommonErrorMsg()
            mView!!.onSearchCustomerDone(null)
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }

    private fun handleSearchCustomerResult(result: ServiceResult) {
        try {
            if (result.isSuccess && result.hasNoErrors()) {
                val response = GsonHelper.getGson().fromJson(result.data, object : TypeToken<PageResponse<Customer>>() // Lấy kiểu dữ liệu của model
                {}.type) as PageResponse<Customer>
                // Because a search starts at offset 0, the page size alone is compared with
                // totalCount: 10 received out of 10 gives false.
                hasMoreCustomer = response.pageData.size < response.totalCount
                val customers = response.pageData
                customers.sortBy { it.orderStatus.value }
                customers.sortBy { it.createdDate }
                mView!!.onSearchCustomerDone(response.pageData)
            } else {
                mView!!.onSearchCustomerDone(null)
                mView!!.showCommonErrorMsg()
            }
        } catch (e: Exception) {
            mView!!.showCommonErrorMsg()
            mView!!.onSearchCustomerDone(null)
            CommonUtils.handleException(e)
        }
    }

    /**
     * position is not used for the request; it is handed back unchanged to onDeleteCusDone so the
     * view knows which row to remove.
     */
    override fun deleteCustomer(customerID: String, position: Int) {
        try {
            mView!!.showLoading()
            DataManager.getInstance().deleteCustomer(customerID, object : SingleObserver<ServiceResult> {
                override fun onSubscribe(d: Disposable) { requests.add(d) }
                override fun onSuccess(result: ServiceResult) {
                    try {
                        mView!!.hideLoading()
                        // The row is removed only when the server confirms the delete.
                        if (result.isSuccess && result.hasNoErrors()) {
                            mView!!.onDeleteCusDone(position)
                        } else {
                            mView!!.showCommonErrorMsg()
                        }
                    } catch (e: Exception) {
                        mView!!.showCommonErrorMsg()
                        CommonUtils.handleException(e)
                    }
                }

                override fun onError(e: Throwable) {
                    try {
                        mView!!.hideLoading()
                        mView!!.showCommonErrorMsg()
                        // This path prints the stack trace instead of passing the error to
                        // CommonUtils.handleException.
                        e.printStackTrace()
                    } catch (ex: Exception) {
                        CommonUtils.handleException(ex)
                    }
                }
            })
        } catch (e: Exception) {
            mView!!.hideLoading()
            mView!!.showCommonErrorMsg()
            CommonUtils.handleException(e)
        }
    }
    override fun isLoadingMore(): Boolean {
        return isLoadingMore
    }

    override fun setLoadingMore(loadingMore: Boolean) {
        isLoadingMore = loadingMore
    }

    override fun hasMoreCustomer(): Boolean {
        return hasMoreCustomer
    }

    /**
     * Disposes the running requests and drops the view reference, so the presenter no longer
     * holds or calls the view after detach.
     */
    override fun onDetach() {
        try {
            // A disposed CompositeDisposable immediately disposes anything added to it later, so
            // requests started after detach are cancelled as soon as they subscribe.
            requests.dispose()
            mView = null
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    companion object {
        /**
         * Number of customers asked for in each getCustomers or searchCustomer request.
         */
        const val PAGE_SIZE = 10
    }

}
