/*
 * Shows a title and a body, each rendered from HTML passed as an intent extra, with a back button
 * that closes the screen. A missing extra leaves that view as the layout set it, and any exception
 * during setup goes to the common handler.
 */
package vn.com.cyretro.affiliate.ui.knowledge

import android.text.Html
import android.text.method.LinkMovementMethod
import android.widget.ImageButton
import android.widget.TextView
import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.ui.base.BaseActivity
import vn.com.cyretro.affiliate.util.CommonUtils

class KnowledgeActivity : BaseActivity(){

    override fun getLayoutId(): Int = R.layout.activity_knowledge

    override fun setUp() {
        try {
            findViewById<ImageButton>(R.id.ibBack).setOnClickListener{ finish() }
            if (intent.hasExtra("KEY_BUNDLE_TITLE")) {
                findViewById<TextView>(R.id.tvTitle).text = Html.fromHtml(intent.getStringExtra("KEY_BUNDLE_TITLE"))
            }
            if(intent.hasExtra("KEY_BUNDLE_CONTENT")){
                findViewById<TextView>(R.id.tvContent).text = Html.fromHtml(intent.getStringExtra("KEY_BUNDLE_CONTENT"))
                // Without this movement method, links in the rendered body would not respond to
                // taps.
                findViewById<TextView>(R.id.tvContent).movementMethod = LinkMovementMethod.getInstance()
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

}
