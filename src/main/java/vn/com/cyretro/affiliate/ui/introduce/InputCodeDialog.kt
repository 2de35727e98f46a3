/*
 * Shows a dialog that cannot be cancelled, where the user enters a code prefilled with a mobile
 * number, and sends that code to the server through DataManager. The positive button gets its real
 * handler only after the dialog is shown, so a click starts the update. The dialog closes only
 * when the server reports success; an empty code, a rejection or an error leaves it open with a
 * message on the field.
 */
package vn.com.cyretro.affiliate.ui.introduce

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View

import com.google.android.material.textfield.TextInputEditText

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.app.AppSettings
import vn.com.cyretro.affiliate.data.DataManager
import vn.com.cyretro.affiliate.data.model.ServiceResult
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.DialogUtils
import vn.com.cyretro.affiliate.util.ViewUtils

@Suppress("DEPRECATION")
class InputCodeDialog(context : Context?, var event : OnEvent) : AlertDialog(context) {

    /**
     * Assigned in initDialog, and read by the click handler and both update callbacks, so
     * initDialog must run before any of them.
     */
    lateinit var input : TextInputEditText

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            initDialog()
            setListener()

            // The view, title, message and button are set before the base onCreate, so they are
            // already in place when the AlertDialog builds its content.
            super.onCreate(savedInstanceState)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    @SuppressLint("InflateParams")
    private fun initDialog() {
        try {
            val view = View.inflate(context, R.layout.layout_input_code, null)

            setView(view)

            input = view.findViewById(R.id.edtCode)
            input.hint = context.getString(R.string.hint_enter_code)

            // Admins start from the sales agent's mobile number and everyone else from the
            // affiliator's. Either way the user can edit it before saving.
            if (AppSettings.isAdmin()) {
                val agent = AppSettings.getSalesAgent()
                input.setText(agent.mobile)
            } else {
                val aff = AppSettings.getAffiliator()
                input.setText(aff.mobile)
            }

            setTitle(R.string.set_introduce_code)

            setMessage(Html.fromHtml(context.getString(R.string.set_introduce_code_guideline)))

            // Neither the back key nor a touch outside closes the dialog.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    private fun setListener() {
        try {
            // A null listener still creates the button. Its handler is attached in the show
            // listener below.
            setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.save_2), null as DialogInterface.OnClickListener?)

            // The click listener is set after showing so the dialog does not close on an invalid code
            setOnShowListener {
                val dialog = it as AlertDialog
                val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)

                button.setOnClickListener { view ->
                    try {
                        ViewUtils.enableViewClick(view)

                        // Only a zero-length code is rejected here. Any other text is sent, and
                        // the server's reply decides the outcome.
                        if (TextUtils.isEmpty(getNewCode())) {
                            input.error = context.getString(R.string.alert_code_required)
                            input.requestFocus()
                        } else {
                            updateCode(getNewCode())
                        }
                    } catch (e: Exception) {
                        CommonUtils.handleException(e)
                    }
                }
            }

        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * Reads the field each time it is called, so both the check and the update use the text
     * present at click time.
     */
    private fun getNewCode() : String {
        return input.text.toString()
    }

    /**
     * The loading dialog is dismissed in both the success and the error callback.
     */
    internal fun updateCode(newCode: String) {
        try {
            val loading = DialogUtils.showLoadingDialog(context)

            DataManager.getInstance().updateAffCode(newCode, object: SingleObserver<ServiceResult> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onSuccess(t: ServiceResult) {
                    loading.dismiss()
                    if (t.isSuccess) {
                        dismiss()
                        val aff = AppSettings.getAffiliator()
                        // Sets the new code on the affiliator object from AppSettings before the
                        // caller is notified.
                        aff.affiliatorCode = newCode
                        event.onEditDone(newCode)
                    } else {
                        // The server's message appears on the field, and the dialog stays open so
                        // the user can correct the code.
                        input.error = t.message
                        input.requestFocus()
                    }
                }

                override fun onError(e: Throwable) {
                    loading.dismiss()

                    // Any request error gets a fixed failure message instead of server text, and
                    // the dialog stays open for a retry.
                    input.error = context.getString(R.string.msg_update_code_failed)
                    input.requestFocus()
                }

            })
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    interface OnEvent {
        fun onEditDone(code: String)
    }
}
