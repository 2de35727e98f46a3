/*
 * Loads an affiliator's vouchers for one status and pushes the result to the view. getVouchers
 * saves the requested status, can show a loading indicator, and subscribes to the data manager. On
 * success, an empty payload shows the empty view; otherwise handleResult parses the JSON into
 * vouchers. For ALL it updates the per-status counts, sends only the statusFocus vouchers, and
 * sets up the filters again. For any other status it passes the parsed list through unchanged.
 */
package vn.com.cyretro.affiliate.ui.voucher

import com.google.gson.reflect.TypeToken
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import vn.com.cyretro.affiliate.data.enumeration.VoucherStatus
import vn.com.cyretro.affiliate.data.model.ServiceResult
import vn.com.cyretro.affiliate.data.model.Voucher
import vn.com.cyretro.affiliate.ui.voucher.base.BaseVoucherPresenter
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.GsonHelper

class VoucherPresenter(view: IView) : BaseVoucherPresenter<IView>(view) {
    var isLoadingMore = false
    var hasMoreVoucher = false
    /**
     * Remembered between calls, so it is the default filter the next time getVouchers is called.
     */
    var status: VoucherStatus = VoucherStatus.ALL
    /**
     * Decides which subset of an ALL load reaches the list; it has no effect on loads for other
     * statuses.
     */
    var statusFocus = VoucherStatus.NOT_SEND_YET
    /**
     * status defaults to the last one requested, so a call with only a position reloads the same
     * filter.
     */
    fun getVouchers(fromPosition: Int, status: VoucherStatus = this.status, showLoading: Boolean = true) {
        try {
            if (showLoading) {
                this.mvpView.showLoading()
            }

            // Stored before the request is made, so it changes even if the request later fails.
            this.status = status
            dataManager.getListVoucherByType(affiliator.affiliatorID,
                status, object : SingleObserver<ServiceResult> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onSuccess(serviceResult: ServiceResult) {
                        try {
                            // Loading is hidden even when showLoading was false; if isSuccess is
                            // false, nothing else happens.
                            this@VoucherPresenter.mvpView.hideLoading()
                            if (serviceResult.isSuccess) {
                                // The raw payload is checked before parsing, so an empty one never
                                // reaches handleResult.
                                if (serviceResult.data.isEmpty()) {
                                    this@VoucherPresenter.mvpView.showEmptyView()
                                } else {
                                    // status here is this call's parameter, not the field, so a
                                    // newer request cannot change which branch handles this
                                    // response.
                                    handleResult(serviceResult,status)
                                }
                            }
                        } catch (e: Exception) {
                            CommonUtils.handleException(e)
                        }
                    }

                    // Errors are logged and loading is hidden, but the empty view is not shown.
                    override fun onError(e: Throwable) {
                        CommonUtils.handleException(e)
                        mvpView.hideLoading()
                    }
                })
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }

    }

    private  fun handleResult(serviceResult: ServiceResult,status: VoucherStatus){
        try {
            // The TypeToken keeps the generic List<Voucher> type for parsing, which a plain class
            // reference would lose to erasure.
            val listVoucher =
                GsonHelper.getInstance().convertJsonToList(
                    serviceResult.data,
                    object : TypeToken<List<Voucher>>() {}.type
                ) as List<Voucher>
            if (status == VoucherStatus.ALL) {
                // Full list: update the count of every status, then show only the focused status
                mvpView.setStatusCount(
                    VoucherStatus.NOT_SEND_YET,
                    listVoucher.count { it.voucherStatus == VoucherStatus.NOT_SEND_YET })
                mvpView.setStatusCount(VoucherStatus.USED,
                    listVoucher.count { it.voucherStatus == VoucherStatus.USED })
                mvpView.setStatusCount(
                    VoucherStatus.NOT_USE_YET,
                    listVoucher.count { it.voucherStatus == VoucherStatus.NOT_USE_YET })
                mvpView.setStatusCount(
                    VoucherStatus.EXPIRED,
                    listVoucher.count { it.voucherStatus == VoucherStatus.EXPIRED })
                // A payload that was not empty can still parse to zero vouchers, which shows the
                // empty view here.
                if (listVoucher.isEmpty()) {
                    mvpView.showEmptyView()
                } else {
                    mvpView.showEmptyView(false)
                    // Example: 3 NOT_SEND_YET, 1 USED and 2 EXPIRED vouchers with statusFocus
                    // NOT_SEND_YET give counts 3, 1, 0 and 2, and the view gets 3 vouchers.
                    mvpView.onGetVouchersDone(listVoucher.filter { it.voucherStatus == statusFocus })
                }
                // Runs after the counts are set, whether or not the list was empty.
                mvpView.initFilters()
            } else {
                // Filtered loads skip the count updates and initFilters, and an empty filtered
                // list is passed on as it is.
                mvpView.showEmptyView(false)
                mvpView.onGetVouchersDone(listVoucher)
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }


}
