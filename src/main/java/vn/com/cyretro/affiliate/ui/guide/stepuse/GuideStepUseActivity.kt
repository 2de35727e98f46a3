/*
 * Shows two guide images and a back button. One image opens a video through showVideo, and the
 * other opens a help web page through openWeb. All three clicks go through the single onClick,
 * which dispatches on the view id. Both images are sized to the full screen width with a fixed
 * aspect ratio.
 */
package vn.com.cyretro.affiliate.ui.guide.stepuse

import android.view.View
import android.widget.FrameLayout

import kotlinx.android.synthetic.main.activity_guide_step_use.*

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.app.AppSettings
import vn.com.cyretro.affiliate.ui.base.BaseActivity
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.ViewUtils

class GuideStepUseActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId() = R.layout.activity_guide_step_use

    override fun setUp() {
        try {
            ivGuideRegister.setOnClickListener(this)
            ivGuideStep.setOnClickListener(this)
            ibBack.setOnClickListener(this)
            // The height follows a 1.7 width-to-height ratio: a screenWidth of 1080 gives 1080 /
            // 1.7 = 635.29, truncated to 635.
            val imageHeight = (AppSettings.screenWidth / 1.7f).toInt()
            val params = FrameLayout.LayoutParams(AppSettings.screenWidth, imageHeight)
            // Both images receive the same params instance.
            ivGuideRegister.layoutParams = params
            ivGuideStep.layoutParams = params
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }


    override fun onClick(v: View?) {
        try {
            ViewUtils.enableViewClick(v)
            v?.run {
                // Clicks from views with any other id are ignored.
                when (this.id) {
                    R.id.ivGuideRegister -> {
                        showVideo("https://player.vimeo.com/video/329288177")
                    }
                    R.id.ivGuideStep -> {
                        openGuideBusiness()
                    }
                    R.id.ibBack -> finish()
                }
            }
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }

    /**
     * Opens the help page, with any failure from openWeb handled here rather than in onClick.
     */
    private fun openGuideBusiness() {
        try {
            openWeb("http://help.guide-portal.example/huong_dan_nghiep_vu.htm")
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }
}
