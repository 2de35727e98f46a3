/*
 * Runs voucher searches by code for the search screen and delivers the result to the view as a
 * voucher list. Each call first disposes the previous request, puts the view into its searching
 * state, then asks the data manager; onSubscribe stores the new Disposable so the next call can
 * drop it. Success with data is parsed into vouchers, while empty data, a failed result or an
 * error all yield an empty list.
 */
package vn.com.cyretro.affiliate.ui.voucher.search

import com.google.gson.reflect.TypeToken
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import vn.com.cyretro.affiliate.data.model.ServiceResult
import vn.com.cyretro.affiliate.data.model.Voucher
import vn.com.cyretro.affiliate.ui.voucher.base.BaseVoucherPresenter
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.GsonHelper

class SearchVoucherPresenter(view: IView) : BaseVoucherPresenter<IView>(view) {
    /** The search still running; a newer search drops its answer. */
    private var searching: Disposable? = null

    fun searchVoucher(voucherCode: String?) {
        try {
            // Null on the first call, so nothing is disposed then.
            searching?.dispose()
            mvpView.showSearching()
            dataManager.getListVoucherByCode(
                voucherCode,
                object : SingleObserver<ServiceResult> {
                    override fun onSubscribe(d: Disposable) {
                        searching = d
                    }

                    override fun onSuccess(serviceResult: ServiceResult) {
                        // When isSuccess is false, the view gets the empty list, as on an error.
                        if (serviceResult.isSuccess) {
                            if (serviceResult.data == null || serviceResult.data!!.isEmpty()) {
                                mvpView.onGetVouchersDone(ArrayList())
                            } else {
                                // data holds a JSON array of vouchers, converted with a TypeToken
                                // so Gson keeps the element type as Voucher.
                                val vouchers = GsonHelper.getInstance().convertJsonToList(
                                    serviceResult.data,
                                    object : TypeToken<List<Voucher>>(){}.type
                                ) as List<Voucher>
                                mvpView.onGetVouchersDone(vouchers)
                            }
                        } else {
                            mvpView.onGetVouchersDone(ArrayList())
                        }
                    }

                    override fun onError(e: Throwable) {
                        CommonUtils.handleException(e)
                        // Still sends an empty list, so the screen reaches onGetVouchersDone and
                        // shows the empty view.
                        mvpView.onGetVouchersDone(ArrayList())
                    }
                }
            )
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

}
