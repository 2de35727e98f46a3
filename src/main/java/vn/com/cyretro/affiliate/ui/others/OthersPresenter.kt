/*
 * Runs the requests behind this user menu for an IView: loading user info, fetching a
 * feedback-history URL, unregistering the push token at logout and downloading an avatar. Each
 * method starts a call through DataManager and answers the view from its callback. Success paths
 * update shared state such as affiliator, salesAgent and AppSettings before calling the view.
 * Exceptions at either stage go to CommonUtils.handleException instead of being thrown.
 */
package vn.com.cyretro.affiliate.ui.others

import android.graphics.BitmapFactory
import android.util.Log
import android.widget.ImageView

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.app.AppSettings
import vn.com.cyretro.affiliate.data.DataManager
import vn.com.cyretro.affiliate.data.model.Affiliator
import vn.com.cyretro.affiliate.data.model.ServiceResult
import vn.com.cyretro.affiliate.ui.base.BasePresenter
import vn.com.cyretro.affiliate.util.CacheUtils
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.GsonHelper

class OthersPresenter(view: IView?) : BasePresenter<IView>(view) {
    /**
     * Loading is shown first and hidden in both callbacks; the request sends affiliator's fullName
     * and the company from getCompany.
     */
    fun getFeedbackHistory() {
        try {
            mvpView.showLoading()
            dataManager.feedBackHistory(affiliator!!.fullName, getCompany(),
                object : SingleObserver<String> {
                    // The Disposable is not kept, so the request cannot be cancelled from here.
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onSuccess(result: String) {
                        try {
                            mvpView.hideLoading()
                            mvpView.showFeedbackHistory(result)
                        } catch (e: Exception) {
                            CommonUtils.handleException(e)
                        }
                    }

                    override fun onError(e: Throwable) {
                        mvpView.hideLoading()
                        CommonUtils.handleException(e)
                    }
                })
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * Picks affiliator's organizationUnit for an affiliator account and salesAgent's otherwise;
     * the chosen object must be non-null or !! throws.
     */
    private fun getCompany(): String {
        return if (AppSettings.isAffiliator()) affiliator!!.organizationUnit
        else salesAgent!!.organizationUnit
    }

    fun unRegisterPush() {
        try {
            // The device token is read from the cache under the fixed key
            // CACHED_KEY_FMC_DEVICE_TOKEN, so it must have been stored there earlier.
            dataManager.unRegisterPush(CacheUtils.getInstance().getString("CACHED_KEY_FMC_DEVICE_TOKEN"),
                "",
                object : SingleObserver<ServiceResult> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onSuccess(result: ServiceResult) {
                        try {
                            // A failed result or an error writes a log line and tells the user to
                            // try again; all cached state stays.
                            if (result.isSuccess) {
                                // The cache, user objects, products and documents are all cleared
                                // before showLogin, so login starts with no user state.
                                CacheUtils.getInstance().clearCached()
                                affiliator = null
                                salesAgent = null
                                AppSettings.setProducts(null)
                                AppSettings.setSelectedProduct(null)
                                AppSettings.setDocuments(null)
                                mvpView.showLogin()
                                Log.d(TAG, "UnRegister push successfully!")
                            } else {
                                Log.e(TAG, "UnRegister push failed!")
                                mvpView.showCommonErrorMsg()
                            }
                        } catch (e: Exception) {
                            CommonUtils.handleException(e)
                        }
                    }

                    override fun onError(e: Throwable) {
                        try {
                            Log.e(TAG, "UnRegister push failed!")
                            mvpView.showCommonErrorMsg()
                        } catch (e: Exception) {
                            CommonUtils.handleException(e)
                        }
                    }
                })
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * Retrofit's enqueue runs asynchronously, so the given image view is set only when the
     * download ends.
     */
    fun downloadImage(imageView: ImageView, key: String?) {
        try {
            DataManager.getInstance().downloadImage(key)
                .enqueue(object : Callback<ResponseBody?> {
                    override fun onResponse(
                        call: Call<ResponseBody?>,
                        response: Response<ResponseBody?>
                    ) {
                        // body() is null for an unsuccessful response, which sets a null bitmap
                        // and clears the image; bytes BitmapFactory cannot decode also give null.
                        val bytes = response.body()?.bytes()
                        imageView.setImageBitmap(
                            if (bytes != null) BitmapFactory.decodeByteArray(
                                bytes,
                                0,
                                bytes.size
                            ) else null
                        )
                    }

                    // Only a transport failure lands here; an error status goes to onResponse.
                    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                        mvpView.showMessage(R.string.load_image_false)
                    }
                })
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * Replaces affiliator only when the result succeeds with no errors; a failed result leaves it
     * as it was and does not rebind.
     */
    fun getUserInfo() {
        try {
            DataManager.getInstance().getUserInfo(object : SingleObserver<ServiceResult> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(result: ServiceResult) {
                    try {
                        if (result.isSuccess && result.hasNoErrors()) {
                            affiliator =
                                    GsonHelper.getInstance().convertJsonToObj(result.data, Affiliator::class.java)
                            mvpView.bindingUserData()
                        }
                    } catch (e: Exception) {
                        CommonUtils.handleException(e)
                    }
                }

                // On a request error the view still rebinds from the affiliator already held.
                override fun onError(e: Throwable) {
                    try {
                        mvpView.bindingUserData()
                        e.printStackTrace()
                    } catch (e: Exception) {
                        CommonUtils.handleException(e)
                    }
                }
            })
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    companion object {
        /**
         * Simple class name, used as the tag for the unregister log lines.
         */
        val TAG: String = OthersPresenter::class.java.simpleName
    }
}
