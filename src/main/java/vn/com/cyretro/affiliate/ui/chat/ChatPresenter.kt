/*
 * Sends the chat screen's two requests, loading a customer's messages and posting a new one,
 * through the data manager and turns each reply into a view call. Both requests use customerId, so
 * it must be set first. Each shows the loading indicator before the request and hides it when a
 * reply or error arrives; a failed load reaches the view as a null list.
 */
package vn.com.cyretro.affiliate.ui.chat

import com.google.gson.reflect.TypeToken
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import vn.com.cyretro.affiliate.data.model.ConversationParam
import vn.com.cyretro.affiliate.data.model.CustomerConversation
import vn.com.cyretro.affiliate.data.model.PageResponse
import vn.com.cyretro.affiliate.data.model.ServiceResult
import vn.com.cyretro.affiliate.ui.base.BasePresenter
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.GsonHelper

/**
 * customerId starts empty; the requests are sent with whatever value it has at call time.
 */
class ChatPresenter(view: IView) : BasePresenter<IView>(view) {
    /**
     * Khách hàng đang trao đổi
     */
    var customerId: String = ""

    fun getConversations() {
        try {
            mvpView.showLoading()
            dataManager.getConversations(customerId, "", "", object : SingleObserver<ServiceResult> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(result: ServiceResult) {
                    try {
                        // Hidden before parsing, so a parse error below cannot leave the indicator
                        // on.
                        mvpView.hideLoading()
                        if (result.isSuccess) {
                            // The anonymous TypeToken subclass keeps the full generic type at
                            // runtime, so Gson builds CustomerConversation objects inside pageData
                            // rather than plain maps.
                            val response: PageResponse<CustomerConversation> = GsonHelper.getGson().fromJson(result.data,
                                object : TypeToken<PageResponse<CustomerConversation>>() {}.type)
                            mvpView.onLoadConversationsDone(response.pageData)
                        } else {
                            mvpView.onLoadConversationsDone(null)
                            mvpView.showCommonErrorMsg()
                        }
                    } catch (e: Exception) {
                        CommonUtils.handleException(e)
                        // A parse error still hands the view a null list, but unlike the other
                        // failures shows no error message.
                        mvpView.onLoadConversationsDone(null)
                    }
                }

                override fun onError(e: Throwable) {
                    CommonUtils.handleException(e)
                    mvpView.hideLoading()
                    mvpView.onLoadConversationsDone(null)
                    mvpView.showCommonErrorMsg()
                }
            })
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    fun sendMessage(content: String) {
        try {
            mvpView.showLoading()
            dataManager.sendConversation(ConversationParam(content, customerId), object : SingleObserver<ServiceResult> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onSuccess(result: ServiceResult) {
                    try {
                        mvpView.hideLoading()
                        // The server's own message is shown when present; a null or empty one
                        // falls back to the generic error.
                        if (result.isSuccess) {
                            // The view then clears the input and reloads, which calls
                            // getConversations again.
                            mvpView.onSendMessageDone()
                        } else if (!result.message.isNullOrEmpty()) {
                            mvpView.showMessage(result.message)
                        } else {
                            mvpView.showCommonErrorMsg()
                        }
                    } catch (e: Exception) {
                        CommonUtils.handleException(e)
                        mvpView.showCommonErrorMsg()
                    }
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
}
