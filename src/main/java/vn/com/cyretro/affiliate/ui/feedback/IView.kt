package vn.com.cyretro.affiliate.ui.feedback

import vn.com.cyretro.affiliate.ui.base.MvpViewLoading

/**
 * Callbacks the presenter uses to set the hint and report sending.
 */
interface IView : MvpViewLoading {
    fun onSendFeedbackDone(isSuccess: Boolean)
    fun setHint(hint: String)

}
