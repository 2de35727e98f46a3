/*
 * Shows a newly created voucher's promotion code in a dialog and passes copy and share taps on to
 * a listener along with that voucher. newInstance stores the voucher as a JSON string in the
 * arguments, setUp parses it back and wires both controls to onClick, and onClick hands the
 * voucher to mEvent. The host has to assign mEvent before either control is tapped.
 */
package vn.com.cyretro.affiliate.ui.voucher.createvouchersuccess

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.data.model.Voucher
import vn.com.cyretro.affiliate.ui.base.BaseDialogFragment
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.GsonHelper

class CreateVoucherSuccessDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Lateinit, so a tap before the host assigns it throws instead of being ignored.
     */
    lateinit var mEvent: OnEvent
    lateinit var voucher: Voucher

    override fun getLayoutId(): Int {
        return R.layout.dialog_create_voucher_success
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun getCancellable(): Boolean {
        return true
    }

    override fun setUp(view: View?) {
        try {
            // Reads the same key newInstance writes; a missing argument or bad JSON is caught
            // below, leaving the code text and click listeners unset.
            voucher = GsonHelper.getInstance().convertJsonToObj(
                arguments!!.getString("KEY_BUNDLE_VOUCHER"),
                Voucher::class.java
            )
            val tvVoucherCode = requireView().findViewById<TextView>(R.id.tvVoucherCode)
            tvVoucherCode.text = voucher.promotionCode
            val tvCopy = requireView().findViewById<LinearLayout>(R.id.tvCopy)
            tvCopy.setOnClickListener(this)
            val btnShareNow = requireView().findViewById<Button>(R.id.btnShareNow)
            btnShareNow.setOnClickListener(this)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvCopy -> {
                mEvent.onCopyVoucherClick(voucher)
            }

            R.id.btnShareNow -> {
                mEvent.onShareVoucherClick(voucher)
            }
        }
    }

    interface OnEvent {

        fun onCopyVoucherClick(voucher: Voucher)

        fun onShareVoucherClick(voucher: Voucher)
    }

    companion object {
        /**
         * Expects Voucher JSON, since setUp parses the stored string back with GsonHelper.
         */
        fun newInstance(voucher: String): CreateVoucherSuccessDialog {
            val args = Bundle()
            args.putString("KEY_BUNDLE_VOUCHER", voucher)
            val fragment = CreateVoucherSuccessDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
