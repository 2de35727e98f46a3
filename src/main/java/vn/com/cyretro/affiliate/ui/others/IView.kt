/*
 * Callbacks for rebinding user data, opening a feedback-history URL and returning to login.
 */
package vn.com.cyretro.affiliate.ui.others

import vn.com.cyretro.affiliate.ui.base.MvpViewLoading

interface IView : MvpViewLoading {
    fun bindingUserData()
    fun showFeedbackHistory(url: String)
    fun showLogin()
}
