/*
 * Drives the create-voucher screen by sending four asynchronous data requests and turning each
 * ServiceResult into calls on the view. createVoucher and createSUMANVoucher show a loading
 * indicator first and hide it in both their success and error callbacks. getProducts and
 * getPromotion run with no loading indicator and only print their errors. Product results are
 * saved into AppSettings before the spinner is filled, and the spinner is filled from AppSettings'
 * registered products rather than from the parsed list. Each request and success callback is
 * wrapped so that an exception goes to CommonUtils.handleException instead of escaping.
 */
package vn.com.cyretro.affiliate.ui.voucher.createvoucher

import android.util.Log

import com.google.gson.reflect.TypeToken

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.app.AppSettings
import vn.com.cyretro.affiliate.data.DataManager
import vn.com.cyretro.affiliate.data.model.AffiliatorProduct
import vn.com.cyretro.affiliate.data.model.PartnerPromotionCode
import vn.com.cyretro.affiliate.data.model.ServiceResult
import vn.com.cyretro.affiliate.data.model.Voucher
import vn.com.cyretro.affiliate.data.model.param.GenPromotionCodeSumanParam
import vn.com.cyretro.affiliate.ui.base.BasePresenter
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.GsonHelper

class CreateVoucherPresenter(iview: IView) : BasePresenter<IView>(iview) {

    fun createVoucher(voucher: Voucher?) {
        try {
            mvpView.showLoading()
            dataManager.createVoucher(voucher, object : SingleObserver<ServiceResult> {
                override fun onError(e: Throwable) {
                    CommonUtils.handleException(e)
                    this@CreateVoucherPresenter.mvpView.hideLoading()
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(t: ServiceResult) {

                    this@CreateVoucherPresenter.mvpView.hideLoading()
                    // Success needs both isSuccess and non-empty data, and a non-empty message
                    // still wins over the result: data "{...}" with an empty message passes the
                    // parsed Voucher to onCreateVoucherSuccess, while the same data with message
                    // "X" only shows "X".
                    if (t.isSuccess && !t.data.isNullOrEmpty()) {
                        if (t.message.isNullOrEmpty()) {
                            this@CreateVoucherPresenter.mvpView.onCreateVoucherSuccess(
                                GsonHelper.getInstance().convertJsonToObj(t.data, Voucher::class.java)
                            )
                        } else {
                            this@CreateVoucherPresenter.mvpView.showMessage(t.message)
                        }
                    } else {
                        // A failed or empty result logs the server text but shows the user only
                        // the generic retry string.
                        Log.d(CreateVoucherPresenter::class.java.simpleName, t.message.orEmpty())
                        this@CreateVoucherPresenter.mvpView.showMessage(getString(R.string.error_try_again))
                    }
                }
            })
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    fun getProducts() {
        try {
            // The error path only prints the stack trace, so a failed load leaves the product
            // spinner unfilled with nothing shown to the user.
            DataManager.getInstance().getProducts(object : SingleObserver<ServiceResult> {
                override fun onError(e: Throwable) {
                    try {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        CommonUtils.handleException(e)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(result: ServiceResult) {
                    try {
                        if (result.isSuccess) {
                            // The cast to MutableList depends on what convertJsonToList returns;
                            // if the cast fails, the catch below reports it and the spinner is not
                            // filled.
                            val products = GsonHelper.getInstance().convertJsonToList(
                                result.data,
                                object : TypeToken<List<AffiliatorProduct>>() {}.type
                            ) as MutableList<AffiliatorProduct>
                            // The list is stored first because the spinner receives only
                            // AppSettings.getRegisteredProducts(), which may be a subset of what
                            // was parsed here.
                            AppSettings.setProducts(products)
                            this@CreateVoucherPresenter.mvpView.initSpnProducts(AppSettings.getRegisteredProducts())
                        }
                    } catch (e: Exception) {
                        CommonUtils.handleException(e)
                    }
                }
            })
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    fun getPromotion(productCode: String) {
        try {
            // Loads the promotion codes for one product code, and on success hands them straight
            // to the promotion spinner without storing them anywhere.
            DataManager.getInstance().getPromotionByProduct(productCode, object : SingleObserver<ServiceResult> {
                override fun onError(e: Throwable) {
                    try {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        CommonUtils.handleException(e)
                    }
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(result: ServiceResult) {
                    try {
                        if (result.isSuccess) {
                            val promotionList = GsonHelper.getInstance().convertJsonToList(
                                result.data,
                                object : TypeToken<List<PartnerPromotionCode>>() {}.type
                            ) as MutableList<PartnerPromotionCode>
                            mvpView.initSpnPromotions(promotionList)
                            Log.d("PROMOTION", result.toString())
                        }
                    } catch (e: Exception) {
                        CommonUtils.handleException(e)
                    }
                }
            })
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    fun createSUMANVoucher(params: GenPromotionCodeSumanParam) {
        try {
            mvpView.showLoading()
            // Follows the same loading and result rules as createVoucher, but the request goes
            // through genPromotionCodesForMISAPartner and no voucher is parsed from the response.
            dataManager.genPromotionCodesForMISAPartner(params, object : SingleObserver<ServiceResult> {
                override fun onError(e: Throwable) {
                    CommonUtils.handleException(e)
                    this@CreateVoucherPresenter.mvpView.hideLoading()
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(t: ServiceResult) {

                    this@CreateVoucherPresenter.mvpView.hideLoading()
                    if (t.isSuccess && !t.data.isNullOrEmpty()) {
                        if (t.message.isNullOrEmpty()) {
                            // The view receives null here, so onCreateVoucherSuccess must accept a
                            // missing voucher.
                            this@CreateVoucherPresenter.mvpView.onCreateVoucherSuccess(null)
                        } else {
                            this@CreateVoucherPresenter.mvpView.showMessage(t.message)
                        }
                    } else {
                        Log.d(CreateVoucherPresenter::class.java.simpleName, t.message.orEmpty())
                        // Unlike createVoucher, a failure shows the server's own message instead
                        // of the generic retry string.
                        this@CreateVoucherPresenter.mvpView.showMessage(t.message)
                    }
                }
            })
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }
}
