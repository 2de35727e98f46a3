/*
 * Shows a policy page whose title and HTML body arrive as intent extras, which the product list
 * screen sets once the policy text has loaded.
 */
package vn.com.cyretro.affiliate.ui.productlist

import android.view.View

import kotlinx.android.synthetic.main.activity_policy2.*

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.ui.base.BaseActivity

class PolicyActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_policy2
    }

    override fun setUp() {
        // Without the content extra, nothing is filled in and the back button gets no listener.
        if (this.intent.hasExtra("KEY_BUNDLE_CONTENT")) {
            tvTitle.text = this.intent.getStringExtra("KEY_BUNDLE_TITLE")
            wvPolicy.loadDataWithBaseURL(null, this.intent.getStringExtra("KEY_BUNDLE_CONTENT"), "text/html", "utf-8", null)
            ibBack.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    this@PolicyActivity.finish()
                }
            })
        }
    }

}
