/*
 * Runs the two service calls that change a voucher, deleting it and marking it as sent, and
 * reports the outcome to the view. Each call shows a loading indicator, passes a SingleObserver to
 * the data manager and hides the indicator in every outcome. A successful result calls the
 * matching view callback with the same voucher and position. A rejected result shows the server's
 * message, and an error, or an exception while starting the call, shows the generic error.
 */
package vn.com.cyretro.affiliate.ui.voucher.base

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import vn.com.cyretro.affiliate.data.enumeration.SendStatus
import vn.com.cyretro.affiliate.data.model.ServiceResult
import vn.com.cyretro.affiliate.data.model.Voucher
import vn.com.cyretro.affiliate.data.model.param.UpdateVoucherSendStatusParam
import vn.com.cyretro.affiliate.ui.base.BasePresenter
import vn.com.cyretro.affiliate.util.CommonUtils

open class BaseVoucherPresenter<T : BaseVoucherView>(view: T) : BasePresenter<T>(view) {

    /**
     * Delete single voucher by calling Service
     * @param voucher The voucher need to be deleted
     * @param position The position of voucher in voucher list
     */
    fun deleteVoucher(voucher: Voucher, position: Int) {
        try {
            mvpView.showLoading()
            // Deletion is keyed only by promotionID; position is just handed back to the view so
            // it can update that row.
            dataManager.deleteVoucherByPromotionID(voucher.promotionID, object: SingleObserver<ServiceResult> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(t: ServiceResult) {
                    mvpView.hideLoading()
                    // A false isSuccess is a rejection answered by the server, so its own message
                    // is shown instead of the generic error.
                    if (t.isSuccess)
                    {
                        mvpView.onDeleteVoucherSuccess(voucher, position)
                    }
                    else
                    {
                        mvpView.showMessage(t.message)
                    }
                }

                override fun onError(e: Throwable) {
                    CommonUtils.handleException(e)
                    mvpView.hideLoading()
                    mvpView.showCommonErrorMsg()
                }
            })
        } catch (ex: java.lang.Exception) {
            // Covers exceptions thrown while starting the request, so the loading indicator shown
            // above does not stay on screen.
            mvpView.hideLoading()
            mvpView.showCommonErrorMsg()
        }
    }

    /**
     * Send single voucher by calling Service
     * @param voucher The voucher need to be sent
     * @param position The position of voucher in voucher list
     */
    fun sendVoucher(voucher: Voucher, position: Int) {
        try {
            mvpView.showLoading()
            // The request pairs the voucher's promotionID with the current affiliator's ID and the
            // SENT status.
            dataManager.updateVoucherSendStatus(
                UpdateVoucherSendStatusParam(
                    voucher.promotionID,
                    affiliator.affiliatorID,
                    SendStatus.SENT
                ), object: SingleObserver<ServiceResult> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(t: ServiceResult) {
                    mvpView.hideLoading()
                    if (t.isSuccess)
                    {
                        // The local voucher is marked SENT only after the server confirms, so the
                        // row redrawn at position matches the server state.
                        voucher.sendStatus = SendStatus.SENT
                        mvpView.onSendVoucherSuccess(voucher, position)
                    }
                    else
                    {
                        mvpView.showMessage(t.message)
                    }
                }

                override fun onError(e: Throwable) {
                    CommonUtils.handleException(e)
                    mvpView.hideLoading()
                    mvpView.showCommonErrorMsg()
                }
            })
        } catch (ex: java.lang.Exception) {
            // A request that fails to start leaves the voucher's sendStatus unchanged.
            mvpView.hideLoading()
            mvpView.showCommonErrorMsg()
        }
    }
}
