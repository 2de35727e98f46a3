/*
 * Shows a dialog, reported to the base dialog with a width ratio of 0.9, whose message is one of
 * two HTML string resources, picked by whether AppSettings reports an affiliator, and which closes
 * when its button is tapped. Any exception during setup goes to CommonUtils.handleException and is
 * not rethrown.
 */
package vn.com.cyretro.affiliate.ui.finishregister

import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.TextView
import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.app.AppSettings
import vn.com.cyretro.affiliate.ui.base.BaseDialogFragment
import vn.com.cyretro.affiliate.util.CommonUtils

/**
 * Màn hình hiển thị khi đã hoàn thành đăng ký
 */
class FinishRegisterDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_finish_register

    override fun getWidthRatio(): Float = 0.9f

    override fun setUp(view: View?) {
        try {
            requireView().findViewById<Button>(R.id.btnUnderstand).setOnClickListener {
                dismiss()
            }

            // AppSettings is read only here, so the message matches the role at the time setUp
            // runs; Html.fromHtml turns the resource's markup into styled text.
            if (AppSettings.isAffiliator()) {
                requireView().findViewById<TextView>(R.id.tvMsg).text =
                    Html.fromHtml(getString(R.string.finish_register_affiliator_text))
            } else {
                requireView().findViewById<TextView>(R.id.tvMsg).text =
                    Html.fromHtml(getString(R.string.finish_register_agent_text))
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }
}
