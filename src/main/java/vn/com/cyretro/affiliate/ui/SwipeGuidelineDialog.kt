package vn.com.cyretro.affiliate.ui

import android.view.View
import android.widget.Button

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.ui.base.BaseDialogFragment
import vn.com.cyretro.affiliate.util.CommonUtils

/**
 * Dialog hướng dẫn sử dụng cử chỉ vuốt
 */
class SwipeGuidelineDialog : BaseDialogFragment() {
    private var mListener: OnActionListener? = null

    override fun getLayoutId(): Int = R.layout.dialog_swipe_guideline

    override fun setUp(view: View?) {
        try {
            // The listener is set only through newInstance. A dialog the system re-creates
            // (rotation, process restore) has none, and the click just closes it.
            requireView().findViewById<Button>(R.id.btnUnderstand).setOnClickListener {
                mListener?.onBtnUnderstandClick(this) ?: dismiss()
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun getWidthRatio(): Float {
        return 0.9f
    }

    interface OnActionListener {
        fun onBtnUnderstandClick(dialog: SwipeGuidelineDialog)
    }

    companion object {
        /**
         * The listener is set here: the system re-creates the dialog through the no-arg
         * constructor, which cannot carry it.
         */
        fun newInstance(listener: OnActionListener): SwipeGuidelineDialog {
            val dialog = SwipeGuidelineDialog()
            dialog.mListener = listener
            return dialog
        }
    }
}
