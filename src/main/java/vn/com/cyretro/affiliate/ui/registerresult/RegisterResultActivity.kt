package vn.com.cyretro.affiliate.ui.registerresult

import kotlinx.android.synthetic.main.activity_register_result.*
import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.ui.base.BaseActivity
import vn.com.cyretro.affiliate.util.CommonUtils

/**
 * Kết quả đăng ký thông tin đối tác (mở từ PartnerInfoActivity, không có extra).
 */
class RegisterResultActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_register_result

    override fun setUp() {
        try {
            btnComplete.setOnClickListener { finish() }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }
}
