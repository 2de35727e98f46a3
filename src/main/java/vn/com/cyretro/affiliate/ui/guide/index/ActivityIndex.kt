/*
 * Shows a table of contents: setUp has the presenter parse the KEY_BUNDLE_CONTENT JSON extra into
 * a list for RVIndexAdapter, sets the title from KEY_BUNDLE_TITLE, and makes the back button
 * finish the activity.
 */
package vn.com.cyretro.affiliate.ui.guide.index

import kotlinx.android.synthetic.main.activity_index.*
import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity
import vn.com.cyretro.affiliate.util.CommonUtils

/**
 * Màn Mục lục
 */
class ActivityIndex : BaseMvpActivity<IndexPresenter>(), IndexView {

    override fun initPresenter(): IndexPresenter = IndexPresenter(this)

    override fun setUp() {
        try {
            if (intent.hasExtra("KEY_BUNDLE_CONTENT")) {
                rcvIndex.adapter = RVIndexAdapter(this, presenter.getData(intent.getStringExtra("KEY_BUNDLE_CONTENT")))
            }

            // A TextView ellipsized as a marquee scrolls only while selected, so selecting it lets
            // a long title scroll.
            tvTitle.isSelected = true

            if (intent.hasExtra("KEY_BUNDLE_TITLE")) {
                tvTitle.text = intent.getStringExtra("KEY_BUNDLE_TITLE")
            }

            ibBack.setOnClickListener { finish() }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_index
}
