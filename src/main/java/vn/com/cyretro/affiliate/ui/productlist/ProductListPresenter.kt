/*
 * Sends product updates and policy requests to the data manager and reports the results back to
 * the product list view. Both calls run asynchronously through SingleObserver callbacks, so the
 * view changes only when a response or error arrives.
 */
package vn.com.cyretro.affiliate.ui.productlist

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import vn.com.cyretro.affiliate.data.model.ServiceResult
import vn.com.cyretro.affiliate.data.model.AffiliatorProduct
import vn.com.cyretro.affiliate.ui.base.BasePresenter
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.GsonHelper

class ProductListPresenter(view: IView) : BasePresenter<IView>(view) {
    /**
     * Serializes the product to JSON and sends it with updateAffProduct, showing a loading state
     * that both outcome paths hide; on success the row at position is refreshed, otherwise the
     * server message is shown.
     */
    fun registerProduct(product: AffiliatorProduct, position: Int) {
        try {
            mvpView.showLoading()
            dataManager.updateAffProduct(GsonHelper.getInstance().convertObjToJson(product), object : SingleObserver<ServiceResult> {
                override fun onSuccess(response: ServiceResult) {
                    try {
                        mvpView.hideLoading()
                        if (response.isSuccess) {
                            mvpView.onRegisterProductSuccess(position)
                        } else {
                            mvpView.showMessage(response.message)
                        }
                    } catch (e: Exception) {
                        // An exception while updating the view falls back to the generic error
                        // message.
                        CommonUtils.handleException(e)
                        mvpView.showCommonErrorMsg()
                    }
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onError(e: Throwable) {
                    CommonUtils.handleException(e)
                    mvpView.hideLoading()
                    mvpView.showCommonErrorMsg()
                }

            })
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    fun getPolicyContent(product: AffiliatorProduct) {
        try {
            // Requests the agreement text by product code and the current affiliator's type value;
            // no loading state is shown for this call.
            dataManager.getProductAgreement(product.productCode, this.affiliator.affiliatorType.value, object : SingleObserver<ServiceResult> {
                override fun onSuccess(response: ServiceResult) {
                    if (response.isSuccess) {
                        // The product name becomes the page title, and response.data becomes the
                        // HTML body.
                        mvpView.onLoadPolicyDone(product.productName, response.data)
                    } else {
                        mvpView.showCommonErrorMsg()
                    }
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                }
            })
        } catch (e: Exception) {
            mvpView.showCommonErrorMsg()
        }
    }
}
