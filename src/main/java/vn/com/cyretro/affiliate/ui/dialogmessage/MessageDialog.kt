/*
 * Shows an HTML-formatted message in a dialog, with an optional read-more button. newInstance puts
 * the message and an optional URL into the arguments. setUp renders the message, shows the button
 * only when a URL is present, and lets a tap on the root layout close the dialog. The URL is only
 * checked for presence, never handed on. A read-more tap goes to mEvent, which is lateinit, so the
 * host has to assign it before that button is used.
 */
package vn.com.cyretro.affiliate.ui.dialogmessage

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.ui.base.BaseDialogFragment
import vn.com.cyretro.affiliate.util.AppConstants
import vn.com.cyretro.affiliate.util.CommonUtils

class MessageDialog : BaseDialogFragment(), View.OnClickListener {
    lateinit var mEvent: OnEvent
    override fun getLayoutId(): Int {
        return R.layout.dialog_message
    }

    /**
     * Both clickable views share this listener and are told apart by id; any other id is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_read_more -> {
                mEvent.onReadMoreBtnClick()
            }
            R.id.ll_dialog_message -> {
                dismiss()
            }
        }
    }

    override fun setUp(view: View) {
        try {
            val arguments = arguments
            if (arguments != null) {
                requireView().findViewById<TextView>(R.id.tvMsg).text = Html.fromHtml(arguments.getString(AppConstants.KEY_BUNDLE_CONTENT))
                // With an absent or empty URL, btn_read_more keeps its layout visibility and gets
                // no listener.
                if (!arguments.getString(AppConstants.KEY_BUNDLE_URL).isNullOrEmpty()) {
                    requireView().findViewById<Button>(R.id.btn_read_more).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.btn_read_more).setOnClickListener(this)
                }
                requireView().findViewById<LinearLayout>(R.id.ll_dialog_message).setOnClickListener(this)
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }


    companion object {
        fun newInstance(message: String, strUrl: String?): MessageDialog {
            val args = Bundle()
            args.putString(AppConstants.KEY_BUNDLE_CONTENT, message)
            args.putString(AppConstants.KEY_BUNDLE_URL, strUrl)

            val messageDialog = MessageDialog()
            messageDialog.arguments = args
            return messageDialog
        }
    }

    interface OnEvent {
        fun onReadMoreBtnClick()
    }

    override fun getWidthRatio(): Float {
        return 1f
    }
}
