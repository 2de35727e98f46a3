/*
 * Presenter for the profile overview screen. It sends an updated affiliator through DataManager,
 * and it downloads an avatar image into a given ImageView. updateAffliator shows loading first and
 * hides it on every outcome. On success it stores the affiliator if isVerify() is 0 and calls
 * onUpdateInfoSuccess; a failed result shows its message when one is present. downloadImage
 * decodes the response body straight into the view.
 */
package vn.com.cyretro.affiliate.ui.updateallpersonalinfo

import android.text.TextUtils
import android.widget.ImageView

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.data.DataManager
import vn.com.cyretro.affiliate.data.enumeration.EntityState
import vn.com.cyretro.affiliate.data.model.Affiliator
import vn.com.cyretro.affiliate.data.model.ServiceResult
import vn.com.cyretro.affiliate.ui.base.BasePresenter
import vn.com.cyretro.affiliate.util.CommonUtils

class UpdateAllInfoPresenter(view: UpdateAllInfoView?) : BasePresenter<UpdateAllInfoView>(view) {

    fun updateAffliator(aff: Affiliator) {
        try {
            mvpView.showLoading()
            // Set before sending, so the request carries the UPDATE entity state.
            aff.setMISAEntityState(EntityState.UPDATE.value)
            DataManager.getInstance().updateAffliator(aff, object : SingleObserver<ServiceResult> {
                override fun onSuccess(result: ServiceResult) {
                    try {
                        mvpView.hideLoading()
                        if (result.isSuccess) {
                            // When isVerify() is not 0, the stored affiliator is left as it was,
                            // but the view is still told the update succeeded.
                            if (aff.isVerify() == 0) {
                                this@UpdateAllInfoPresenter.setAffiliator(aff)
                            }
                            mvpView.onUpdateInfoSuccess()

                        } else if (!TextUtils.isEmpty(result.message)) {
                            mvpView.showMessage(result.message)
                        }
                    } catch (e: Exception) {
                        mvpView.hideLoading()
                        CommonUtils.handleException(e)
                    }

                }

                // The Disposable is not kept, so nothing here cancels the request.
                override fun onSubscribe(d: Disposable) {
                }

                override fun onError(e: Throwable) {
                    // Errors from the call hide the loading indicator and go to handleException
                    // without a message to the user.
                    mvpView.hideLoading()
                    CommonUtils.handleException(e)
                }

            })
        } catch (e: Exception) {
            mvpView.hideLoading()
            CommonUtils.handleException(e)
        }
    }

    fun downloadImage(imageView: ImageView, key: String?) {
        try {
            DataManager.getInstance().downloadImage(key)
                .enqueue(object : Callback<ResponseBody> {
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        // Only transport failures reach this method; an HTTP error status arrives
                        // in onResponse instead.
                        mvpView.showMessage(R.string.load_image_false)
                    }

                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {
                        // A missing body or bytes that BitmapFactory cannot decode give a null
                        // bitmap, which clears the image view.
                        val bitmapArray = response.body()?.bytes()
                        imageView.setImageBitmap(
                            bitmapArray?.let {
                                android.graphics.BitmapFactory.decodeByteArray(
                                    it, 0,
                                    it.size
                                )
                            }
                        )

                    }

                })
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }
}
