/*
 * Lets the user enter a new affiliate code in an AlertDialog, checks it, and sends it through
 * DataManager. The old code lives both in a field and in the arguments, so a re-created dialog can
 * restore it. onCreateDialog builds the dialog and takes over the positive button, onResume fills
 * the input, and onPositiveBtnClick validates before calling updateCode. On success the cached
 * affiliator, and the sales agent for admins, are rewritten, the listener gets the new code and
 * the dialog closes. Every failure shows briefly as an error on the input.
 */
package vn.com.cyretro.affiliate.ui.editcode

import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputEditText
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.app.AppSettings
import vn.com.cyretro.affiliate.data.DataManager
import vn.com.cyretro.affiliate.data.model.Affiliator
import vn.com.cyretro.affiliate.data.model.ServiceResult
import vn.com.cyretro.affiliate.util.CacheUtils
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.DialogUtils
import vn.com.cyretro.affiliate.util.GsonHelper

class EditCodeDialog(private var code: String, private var event: OnEditCodeListener) : DialogFragment() {
    /**
     * Assigned in onCreateDialog; onResume and the click handlers rely on that having run first.
     */
    private lateinit var edtCode: TextInputEditText

    // Hệ thống tạo lại dialog (xoay màn hình, khôi phục tiến trình) bằng constructor rỗng: mã cũ
    // đọc lại từ arguments; dialog tạo lại không có màn hình nào nhận mã mới.
    constructor() : this("", object : OnEditCodeListener { override fun onEditDone(code: String) {} })

    init {
        // When the system re-creates the fragment, it sets the saved arguments after construction,
        // replacing this bundle that holds the empty code.
        arguments = Bundle().apply { putString("KEY_OLD_CODE", code) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If the key is missing, the current field value is kept.
        code = requireArguments().getString("KEY_OLD_CODE", code)
        val inflater = LayoutInflater.from(context)
        // attachToRoot is false; the view reaches the dialog through setView below.
        val view = inflater.inflate(R.layout.layout_input_code, view?.findViewById<ConstraintLayout>(R.id.container), false)
        edtCode = view.findViewById(R.id.edtCode)
        edtCode.setHint(R.string.hint_input_new_code)

        val builder = AlertDialog.Builder(context)
            .setView(view)

        val dialog = builder.create()
        dialog.setTitle(R.string.title_change_code)
        dialog.setMessage(getString(R.string.info_change_code))
        // Created with an empty Message; the handler that does the work is attached in the show
        // listener.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.save_2), Message())
        dialog.setButton(
            AlertDialog.BUTTON_NEGATIVE,
            getString(R.string.cancel),
            DialogInterface.OnClickListener { _: DialogInterface?, _: Int ->
                dialog.dismiss()
            })
        // The button exists only once the dialog is shown. Giving the Button its own listener
        // bypasses AlertDialog's click handling, which would close the dialog on every press, so a
        // failed check leaves it open.
        dialog.setOnShowListener { d ->
            (d as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener { onPositiveBtnClick() }
        }
        // Keeps the soft keyboard open while the dialog has focus.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        return dialog
    }

    override fun onResume() {
        super.onResume()
        // Each resume puts the old code back, dropping anything typed, and places the cursor after
        // it.
        edtCode.setText(code)
        edtCode.setSelection(code.length)

        //set padding for message TextView
        // android.R.id.message exists because setMessage was called in onCreateDialog. Only its
        // top padding changes, to 5dp.
        val message = dialog?.findViewById<TextView>(android.R.id.message) as TextView
        message.setPadding(
            message.paddingLeft,
            CommonUtils.convertDpToPixel(5f)
                .toInt(), message.paddingRight,
            message.paddingBottom
        )
    }

    /**
     * Event khi click Ok dialog
     */
    internal fun onPositiveBtnClick() {
        try {
            val newCode = edtCode.text.toString()
            // Checks run in order and the first failure wins: empty, equal to the old code
            // ignoring case (so "abc" against "ABC" is rejected), special characters, then over 20
            // characters. Only input that passes all four reaches updateCode.
            when {
                TextUtils.isEmpty(newCode) -> {
                    handleError(getString(R.string.alert_code_required))
                }
                newCode.equals(code, ignoreCase = true) -> {
                    handleError(getString(R.string.alert_new_code_must_diff_to_old))
                }
                CommonUtils.validateSpecialCharacter(newCode) -> {
                    handleError(getString(R.string.alert_new_code_contain_special))
                }
                newCode.length > 20 -> {
                    handleError(getString(R.string.new_code_not_over_20_character))
                }
                else -> {
                    updateCode()
                }
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * Handle error từ việc update mã
     *
     * @param errorText    Text lỗi
     */
    private fun handleError(errorText: String) {
        try {
            edtCode.error = errorText
            edtCode.requestFocus()
            // The error text is cleared 1500 ms later; focus stays on the input.
            Handler().postDelayed({ edtCode.error = null }, 1500)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * Update mã giới thiệu
     */
    private fun updateCode() {
        try {
            // Both outcomes dismiss this loading dialog before doing anything else; onSubscribe
            // keeps no Disposable.
            val loadingDialog: ProgressDialog = DialogUtils.showLoadingDialog(context)
            // Mã gửi đi được giữ lại: onResume có thể đặt lại ô nhập trong lúc chờ kết quả
            val newCode = getNewCode()
            DataManager.getInstance().updateAffCode(newCode, object : SingleObserver<ServiceResult> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onError(e: Throwable) {
                    loadingDialog.dismiss()
                    // Any transport or parsing error shows one generic failure message and leaves
                    // the dialog open.
                    handleError(getString(R.string.msg_update_code_failed))
                }

                override fun onSuccess(serviceResult: ServiceResult) {
                    loadingDialog.dismiss()
                    if (serviceResult.isSuccess) {
                        // update lại affiliator trong AppSettings và Cache
                        val affiliator: Affiliator = AppSettings.getAffiliator()
                        affiliator.affiliatorCode = newCode
                        val cacheUtils = CacheUtils.getInstance()
                        cacheUtils.putString("CACHED_KEY_AFFILIATOR", GsonHelper.getInstance().convertObjToJson(AppSettings.getAffiliator()))
                        // Only admins also have the sales agent JSON re-cached.
                        if (AppSettings.isAdmin()) {
                            cacheUtils.putString("CACHED_KEY_SALES_AGENT", GsonHelper.getInstance().convertObjToJson(AppSettings.getSalesAgent()))
                        }
                        // The listener is called before dismiss. In a dialog re-created by the
                        // system, it is the empty listener from the no-argument constructor.
                        event.onEditDone(newCode)
                        dismiss()
                    } else {
                        // A server-side rejection shows the server's message on the input and
                        // keeps the dialog open.
                        handleError(serviceResult.message)
                    }
                }
            })
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * Lấy mã giới thiệu mới
     */
    private fun getNewCode(): String {
        // This reads the field at call time; updateCode reads it once, before the request.
        return edtCode.text.toString()
    }

    interface OnEditCodeListener {
        fun onEditDone(code: String)
    }

}
