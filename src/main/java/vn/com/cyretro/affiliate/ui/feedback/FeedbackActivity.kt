/*
 * Presents a feedback form with a spinner of feedback types, a content field, and close, send and
 * support buttons, while the presenter keeps the request being built. Picking a type calls
 * presenter.onFeedbackTypeChanged, which records the type and calls back setHint with that
 * option's hint. Tapping send hands the field text to presenter.sendFeedback, which later answers
 * through onSendFeedbackDone. setUp runs initData and then initListener, and most handlers send
 * exceptions to CommonUtils.handleException instead of letting them escape.
 */
package vn.com.cyretro.affiliate.ui.feedback

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText

import kotlinx.android.synthetic.main.activity_feedback.*

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.ViewUtils

class FeedbackActivity : BaseMvpActivity<FeedbackPresenter>(), View.OnClickListener,
    IView {

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun initPresenter(): FeedbackPresenter {
        return FeedbackPresenter(this)
    }

    override fun setUp() {
        try {
            initData()
            initListener()
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    private fun initData() {
        try {
            // The adapter is given the same presenter.options list, so a spinner position is also
            // a valid index into options.
            spnFeedbackType.adapter = ArrayAdapter(
                this,
                R.layout.item_dropdown_spinner_smaller, presenter.options
            )
            spnFeedbackType.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {

                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // Forwards only the position; the presenter turns it into a type and a
                        // hint.
                        presenter.onFeedbackTypeChanged(position)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
            // Shows the hint of index 0, which is the type the presenter stores as its default, so
            // the hint and the request agree before any selection arrives.
            setHint(presenter.options[0].hint!!)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    private fun initListener() {
        try {
            ibClose.setOnClickListener(this)
            ibDone.setOnClickListener(this)
            tvMISASupport.setOnClickListener(this)
            // The watcher only runs after an edit, so the Done button's state before the first
            // keystroke comes from the layout, not from here.
            edContent.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    try {
                        if (TextUtils.isEmpty(edContent.text.toString())) {
                            // Empty content disables clicks and drops Done to half opacity; any
                            // text restores full opacity and clicks.
                            ibDone.isClickable = false
                            ibDone.alpha = 0.5F
                        } else {
                            ibDone.isClickable = true
                            ibDone.alpha = 1F
                        }
                    } catch (e: Exception) {
                        CommonUtils.handleException(e)
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }
            })
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }

    }

    override fun onClick(v: View?) {
        try {
            ViewUtils.enableViewClick(v)
            when (v?.id) {
                R.id.ibClose -> finish()
                R.id.ibDone -> {
                    val content = getFeedbackContent()
                    // Checked again here because Done can be tapped before any edit has disabled
                    // it.
                    if (TextUtils.isEmpty(content)) {
                        showMessage(getString(R.string.feedback_content_required))
                        // Puts the cursor back in the content field so the user can type the
                        // missing text.
                        findViewById<EditText>(R.id.edContent).requestFocus()
                    } else {
                        presenter.sendFeedback(content)
                    }
                }
                R.id.tvMISASupport -> openMISASuport()
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }

    }

    private fun openMISASuport() {
        try {
            val supportPackageName = "vn.com.cyretro.misasupport"
            val deeplinkUrl =
                "https://play.google.com/store/apps/details?id=$supportPackageName"
            // Open the installed support app, otherwise its store page
            val launchIntent = packageManager.getLaunchIntentForPackage(supportPackageName)
            // getLaunchIntentForPackage gives null when the package is not installed, which picks
            // the web fallback.
            if (launchIntent != null) {
                startActivity(launchIntent)
            } else {
                openWeb(deeplinkUrl)
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    private fun getFeedbackContent(): String {
        return edContent.text.toString()
    }

    override fun setHint(hint: String) {
        edContent.hint = hint
    }

    /**
     * On failure the activity stays open with the typed text kept, so the user can send again;
     * only success closes it.
     */
    override fun onSendFeedbackDone(isSuccess: Boolean) {
        val messageID = if (isSuccess) {
            R.string.send_feedback_success
        } else {
            R.string.error
        }
        try {
            showMessage(getString(messageID))
            if (isSuccess) {
                finish()
            }
        }catch (e:Exception){
            CommonUtils.handleException(e)
        }

    }
}
