/*
 * Shows the signed-in user's name, phone, profile progress and avatar, and turns taps on menu rows
 * into screen launches, sharing, store rating, a feedback-history lookup and logout. setUp asks
 * OthersPresenter to refresh user info, binds the data already held and wires every row to this
 * fragment's onClick. Network work goes to the presenter, which answers through IView:
 * bindingUserData after user info arrives, showFeedbackHistory with a URL and showLogin once
 * logout has cleared state.
 */
package vn.com.cyretro.affiliate.ui.others

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.data.enumeration.AffiliatorDocumentEnum
import vn.com.cyretro.affiliate.data.model.AffiliatorDocument
import vn.com.cyretro.affiliate.ui.about.AboutActivity
import vn.com.cyretro.affiliate.ui.base.BaseMvpFragment
import vn.com.cyretro.affiliate.ui.confirmdiscount.ConfirmDiscountActivity
import vn.com.cyretro.affiliate.ui.employeelist.EmployeeListActivity
import vn.com.cyretro.affiliate.ui.feedback.FeedbackActivity
import vn.com.cyretro.affiliate.ui.guide.introduceguide.IntroduceGuideActivity
import vn.com.cyretro.affiliate.ui.updateallpersonalinfo.UpdateAllInfoActivity
import vn.com.cyretro.affiliate.ui.voucher.VoucherActivity
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.ViewUtils
import vn.com.cyretro.affiliate.widget.CircleImageView

/**
 * Acts as its own View.OnClickListener, so one onClick dispatches by view id for every row wired
 * in setUp.
 */
class OthersFragment : BaseMvpFragment<OthersPresenter>(), View.OnClickListener, IView {
    override fun initPresenter(): OthersPresenter {
        return OthersPresenter(this)
    }

    override fun setUp(view: View) {
        try {
            // Its callbacks call bindingUserData again when the request errors or succeeds
            // cleanly; until then the next line shows the data already held.
            presenter.getUserInfo()
            bindingUserData()
            // tvDiscountTable, rlUpdatePersonalInfo and tvGuide must exist in the layout, while
            // rows looked up with ?. may be absent; any exception stops wiring at that row and
            // goes to handleException.
            requireView().findViewById<TextView>(R.id.tvDiscountTable)
                .setOnClickListener(this)
            requireView().findViewById<RelativeLayout>(R.id.rlUpdatePersonalInfo)
                .setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tvChangePassword)?.setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.llVoucherManager)
                ?.setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tvGuide).setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tvShareFriend)?.setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tvRateApp)?.setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tvFeedback)?.setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tvFeedbackHistory)?.setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tvAppInfo)?.setOnClickListener(this)
            requireView().findViewById<TextView>(R.id.tvLogout)?.setOnClickListener(this)
            requireView().findViewById<LinearLayout>(R.id.llManageEmployee)
                ?.setOnClickListener(this)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }


    /**
     * The name line shows fullName when isAffiliator() is true and organizationUnit otherwise;
     * runs from setUp, onResume and the presenter callbacks, overwriting the same views each time.
     */
    override fun bindingUserData() {
        requireView().findViewById<TextView>(R.id.tvFullName).text =
            if (isAffiliator()) affiliator!!.fullName else affiliator!!.organizationUnit
        requireView().findViewById<TextView>(R.id.tvPhone).text = affiliator!!.mobile
        requireView().findViewById<TextView>(R.id.tvUpdateProgress).text =
            affiliator!!.updateProgress

        // Only the first AVATAR document is used; a null or empty list leaves document null and
        // the image view unchanged.
        val resultDocument =
            AffiliatorDocument.getListDocumentByType(AffiliatorDocumentEnum.AVATAR)
        val document = if (resultDocument?.isNotEmpty() == true) {
            resultDocument.firstOrNull()
        } else null
        document?.let {
            // With a localUri Glide loads the image directly; without one the presenter downloads
            // by objectKey and decodes the bytes into the same view.
            if (it.localUri != null) {
                Glide.with(this).load(it.localUri)
                    .into(requireView().findViewById<CircleImageView>(R.id.ivAvatar))
            } else {
                presenter.downloadImage(
                    requireView().findViewById<CircleImageView>(R.id.ivAvatar),
                    it.objectKey
                )
            }
        }

        // Any value other than the exact string "5/5", null included, shows the warning: "3/5"
        // shows it, "5/5" hides it.
        if (affiliator!!.updateProgress != "5/5") {
            requireView().findViewById<LinearLayout>(R.id.llWarningUpdateInfo).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvNeedUpdateInfo).text =
                Html.fromHtml(getString(R.string.need_update_info, affiliator!!.fullName))
        } else {
            requireView().findViewById<LinearLayout>(R.id.llWarningUpdateInfo).visibility =
                View.GONE
        }
    }

    /**
     * Rebinds from the affiliator held at that moment on each resume, without a new request.
     */
    override fun onResume() {
        super.onResume()
        bindingUserData()
    }

    override fun onClick(view: View?) {
        try {
            ViewUtils.enableViewClick(view)
            // A null view or an unlisted id matches no branch, so nothing happens.
            when (view?.id) {
                R.id.tvDiscountTable -> {
                    openActivity(ConfirmDiscountActivity::class.java)
                }
                R.id.rlUpdatePersonalInfo -> {
                    openActivity(UpdateAllInfoActivity::class.java)
                }
                R.id.tvChangePassword -> {
                    this.showFeatureDevelopingMsg()
                }
                R.id.llVoucherManager -> {
                    openActivity(VoucherActivity::class.java)
                }
                R.id.tvGuide -> {
                    openActivity(IntroduceGuideActivity::class.java)
                }
                R.id.tvShareFriend -> {
                    shareFriend()
                }
                R.id.tvRateApp -> {
                    rateApp()
                }
                R.id.tvFeedback -> {
                    openActivity(FeedbackActivity::class.java)
                }
                // This row goes through the presenter, which fetches a URL and returns it to
                // showFeedbackHistory.
                R.id.tvFeedbackHistory -> {
                    presenter.getFeedbackHistory()
                }
                R.id.tvAppInfo -> {
                    openActivity(AboutActivity::class.java)
                }
                // Only a successful unregister in the presenter clears state and calls showLogin.
                R.id.tvLogout -> {
                    clearDataAndlogout()
                }
                R.id.llManageEmployee -> {
                    openActivity(EmployeeListActivity::class.java)
                }
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun setUpForAdmin() {
        try {
            super.setUpForAdmin()
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * On a failed unregister the presenter shows a common error and cached state stays.
     */
    private fun clearDataAndlogout() {
        try {
            showMessage(R.string.logging_out)
            presenter.unRegisterPush()
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    private fun rateApp() {
        try {
            // The market: scheme targets an installed store app, with this app's package name as
            // the listing id.
            val uri: Uri = Uri.parse("market://details?id=" + requireContext().packageName)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            // FLAG_ACTIVITY_NEW_DOCUMENT exists only from API 21, so older devices get the other
            // two flags alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                goToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )
            } else {
                goToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )
            }
            try {
                startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + requireContext().packageName)
                    )
                )
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    private fun shareFriend() {
        try {
            // The text is the download_app_text resource formatted with the download link; the
            // chooser lists every app accepting plain text.
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                getString(R.string.download_app_text, "https://partner.example/download-mobile-app.html")
            )
            baseActivity.openActivity(
                Intent.createChooser(
                    shareIntent,
                    getString(R.string.share_friend)
                )
            )
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun showFeedbackHistory(url: String) {
        try {
            openWeb(url)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * Reached after the presenter has cleared user state; navigation is left to the hosting
     * activity.
     */
    override fun showLogin() {
        baseActivity.showLogin()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_others
    }
}
