/*
 * Builds and sends a feedback request, keeping one FeedbackEntity that is filled at construction
 * and changed before each send. The init block fills it with device details (manufacturer, model,
 * SDK level) and fields taken from the inherited affiliator. It also sets the type to options[0].
 * onFeedbackTypeChanged replaces the type, and sendFeedback writes the content, shows loading and
 * passes the entity to dataManager inside a FeedbackParam. Each outcome, including a synchronous
 * throw, hides loading and reports success or failure through IView.onSendFeedbackDone.
 */
package vn.com.cyretro.affiliate.ui.feedback

import android.os.Build

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import org.json.JSONObject

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.app.MISAPartnerApplication
import vn.com.cyretro.affiliate.data.enumeration.FeedbackType
import vn.com.cyretro.affiliate.data.model.FeedbackEntity
import vn.com.cyretro.affiliate.data.model.FeedbackOption
import vn.com.cyretro.affiliate.data.model.param.FeedbackParam
import vn.com.cyretro.affiliate.ui.base.BasePresenter
import vn.com.cyretro.affiliate.util.CommonUtils

class FeedbackPresenter(view: IView?) : BasePresenter<IView>(view) {
    /**
     * Fixed order CHANGE, NEW, ERROR; the spinner shows this list, so its positions 0 to 2 map to
     * these entries.
     */
    val options: List<FeedbackOption> =
        listOf(
            FeedbackOption(FeedbackType.CHANGE),
            FeedbackOption(FeedbackType.NEW),
            FeedbackOption(FeedbackType.ERROR)
        )
    lateinit var feedbackBodyRequest: FeedbackEntity

    init {
        try {
            feedbackBodyRequest = FeedbackEntity()
            // Defaults to the type at index 0, matching the spinner's first row and the hint the
            // activity shows at start.
            feedbackBodyRequest.feedbackType = options[0].getType().toString()
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            val android = "${Build.VERSION.SDK_INT}"
            val userAgentInfo =
                MISAPartnerApplication.getContext()
                    .getString(R.string.string_user_agent_infor, manufacturer, model, android)
            feedbackBodyRequest.customerName = affiliator.fullName
            // Joins name and unit with one space, so fullName "A" and organizationUnit "B" give "A
            // B".
            feedbackBodyRequest.customerJobRole = "${affiliator.fullName} ${affiliator.organizationUnit}"
            feedbackBodyRequest.customerFullName = affiliator.fullName
            feedbackBodyRequest.customerTel = affiliator.mobile
            feedbackBodyRequest.taxCode = affiliator.affiliatorTaxCode
            feedbackBodyRequest.feedbackScreen = ""
            feedbackBodyRequest.subSystem = ""
            feedbackBodyRequest.customerRating = "1"
            feedbackBodyRequest.userAgentInfo = userAgentInfo
            feedbackBodyRequest.projectName = getString(R.string.app_name)
            feedbackBodyRequest.feedbackDetail = ""
            feedbackBodyRequest.version = "14.3.6"
            feedbackBodyRequest.customerDomain = affiliator.organizationUnit
            feedbackBodyRequest.customerCompany = affiliator.organizationUnit
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    fun sendFeedback(content: String) {
        try {
            // Overwrites only the detail, so a repeated send reuses every other field and carries
            // the latest text.
            feedbackBodyRequest.feedbackDetail = content
            mvpView.showLoading()
            dataManager.sendFeedback(FeedbackParam(feedbackBodyRequest),
                object : SingleObserver<Any> {
                    override fun onSuccess(t: Any) {
                        // A throw from the view callbacks falls into handleError, so it is
                        // reported as a failure.
                        try {
                            mvpView.hideLoading()
                            mvpView.onSendFeedbackDone(true)
                        } catch (e: Exception) {
                            handleError(e)
                        }
                    }

                    override fun onError(e: Throwable) {
                        handleError(e)
                    }

                    // Shared by onError and a failing onSuccess, so the loading indicator is
                    // hidden on every asynchronous outcome.
                    private fun handleError(e: Throwable) {
                        mvpView.hideLoading()
                        mvpView.onSendFeedbackDone(false)
                        CommonUtils.handleException(e)
                    }

                    override fun onSubscribe(d: Disposable) {

                    }
                })
        } catch (e: Exception) {
            CommonUtils.handleException(e)
            mvpView.hideLoading()
            mvpView.onSendFeedbackDone(false)
        }

    }

    /**
     * Serializes the entity under the key "feedbackCust" with capitalized field names. The type
     * goes out as "FeedbackOption".
     */
    private fun buildBody(): String {
        val jsonObjectAll: JSONObject = JSONObject()
        try {
            val jsonObject = JSONObject()
            jsonObject.put("CustomerName", feedbackBodyRequest.customerName)
            jsonObject.put("CustomerFullName", feedbackBodyRequest.customerFullName)
            jsonObject.put("CustomerJobRole", feedbackBodyRequest.customerJobRole)

            jsonObject.put("CustomerEmail", feedbackBodyRequest.customerEmail)

            jsonObject.put("CustomerCompany", feedbackBodyRequest.customerCompany)
            jsonObject.put("CustomerTel", feedbackBodyRequest.customerTel)
            jsonObject.put("CustomerDomain", feedbackBodyRequest.customerDomain)
            jsonObject.put("CustomerRating", feedbackBodyRequest.customerRating)
            jsonObject.put("ProjectName", feedbackBodyRequest.projectName)
            jsonObject.put("SubSystem", feedbackBodyRequest.subSystem)
            jsonObject.put("Version", feedbackBodyRequest.version)
            jsonObject.put("FeedbackScreen", feedbackBodyRequest.feedbackScreen)

            jsonObject.put("UserAgentInfo", feedbackBodyRequest.userAgentInfo)

            jsonObject.put("FeedbackOption", feedbackBodyRequest.feedbackType)
            jsonObject.put("FeedbackDetail", feedbackBodyRequest.feedbackDetail)

            // Added last, so if any put throws, the method returns an empty object "{}".
            jsonObjectAll.put("feedbackCust", jsonObject)

        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }

        return jsonObjectAll.toString()
    }

    /**
     * Returns the same list instance as options.
     */
    fun getFeedbackOptions(): List<FeedbackOption> {
        return options
    }

    /**
     * position must be within options (0..2). The content field gets the chosen option's hint.
     */
    fun onFeedbackTypeChanged(position:Int){
        // Position 1 stores NEW's type string and shows NEW's hint.
        feedbackBodyRequest.feedbackType = options[position].getType().toString()
        mvpView.setHint(options[position].hint!!)
    }
}
