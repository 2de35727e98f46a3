/*
 * Search screen for vouchers: text typed in the filter field is debounced and sent to
 * SearchVoucherPresenter, whose results come back through the IView callbacks and fill a
 * VoucherAdapter. Delete asks for confirmation before calling the presenter, and send records the
 * chosen voucher and position in inherited fields before sharing it. Each successful delete or
 * send sets hasChanged, and leaving by the back button or ibBack reports it to the caller as the
 * activity result. Every entry point catches exceptions and passes them to
 * CommonUtils.handleException.
 */
package vn.com.cyretro.affiliate.ui.voucher.search

import android.app.Activity
import android.content.DialogInterface
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton

import androidx.recyclerview.widget.RecyclerView

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.data.model.Voucher
import vn.com.cyretro.affiliate.ui.voucher.VoucherAdapter
import vn.com.cyretro.affiliate.ui.voucher.base.BaseVoucherActivity
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.DialogUtils

class SearchVoucherActivity : BaseVoucherActivity<SearchVoucherPresenter, IView>(),
    TextWatcher, View.OnClickListener, IView {

    /**
     * Set once any delete or send succeeds; onBackPressed turns it into RESULT_OK, otherwise
     * RESULT_CANCELED.
     */
    private var hasChanged = false
    private lateinit var mAdapter: VoucherAdapter
    /**
     * Created on the thread that builds the activity, so delayed searches run on that thread's
     * looper.
     */
    private val searchHandler = Handler()

    override fun initPresenter(): SearchVoucherPresenter {
        return SearchVoucherPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_voucher
    }

    override fun setUp() {
        try {
            // The adapter must exist before the first search, since the presenter calls
            // showSearching, which uses it, right away.
            initAdapter(ArrayList())
            findViewById<EditText>(R.id.etFilter).addTextChangedListener(this)
            findViewById<ImageButton>(R.id.ibBack).setOnClickListener(this)
            // Runs a first search with an empty code before the user types anything.
            presenter.searchVoucher("")
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun showSearching() {
        try {
            mAdapter.showSearching()
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

    }

    override fun afterTextChanged(editable: Editable) {
        try {
            // Debounce: only search once typing has paused
            searchHandler.removeCallbacksAndMessages(null)
            // The text is read when the delayed task runs, not taken from editable. Typing A then
            // B within 500 ms cancels the first task, so one search for AB starts 500 ms after the
            // B.
            searchHandler.postDelayed({
                presenter.searchVoucher(findViewById<EditText>(R.id.etFilter).text.toString())
            }, 500L)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun onGetVouchersDone(vouchers: List<Voucher>) {
        try {
            // An empty result goes to the adapter's empty view rather than to setItems.
            if (vouchers.isEmpty()) {
                mAdapter.addEmptyView()
            } else {
                mAdapter.setItems(vouchers)
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun onDeleteVoucherSuccess(voucher: Voucher, position: Int) {
        try {
            hasChanged = true
            // Removing the last item leaves itemCount at zero, which brings back the empty view
            // below.
            mAdapter.items.removeAt(position)
            mAdapter.notifyDataSetChanged()
            if (mAdapter.itemCount == 0) {
                mAdapter.addEmptyView()
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun onSendVoucherSuccess(voucher: Voucher, position: Int) {
        try {
            hasChanged = true
            // Redraws only the sent row; the list itself keeps its size.
            mAdapter.notifyItemChanged(position)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun onClick(v: View?) {
        try {
            when (v?.id) {
                R.id.ibBack -> {
                    onBackPressed()
                }
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    private fun initAdapter(vouchers: MutableList<Voucher>) {
        try {
            mAdapter = VoucherAdapter(
                this,
                vouchers,
                object : VoucherAdapter.VoucherActionListener {
                    override fun onDeleteClick(voucher: Voucher, position: Int) {
                        try {
                            // The delete request runs only from the positive button, after the
                            // dialog is dismissed; the negative button just dismisses.
                            DialogUtils.showAlert2Btn(this@SearchVoucherActivity,
                                R.string.title_confirm_delete_voucher,
                                getString(R.string.msg_confirm_delete_voucher, voucher.promotionCode),
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                        dialog?.dismiss()
                                        presenter.deleteVoucher(voucher, position)
                                    }
                                },
                                object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                        dialog?.dismiss()
                                    }
                                })
                        } catch (e: Exception) {
                            CommonUtils.handleException(e)
                        }
                    }

                    override fun onSendClick(voucher: Voucher, position: Int) {
                        try {
                            selectedVoucher = voucher
                            selectedVoucherPosition = position
                            shareVoucher(voucher)
                        } catch (e: Exception) {
                            CommonUtils.handleException(e)
                        }
                    }
                }
            )
            // Attached once here; later results change the adapter's data, not the adapter.
            findViewById<RecyclerView>(R.id.rcvVoucher).adapter = mAdapter
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun onBackPressed() {
        try {
            // Tells the caller whether any voucher was deleted or sent; the zero transitions then
            // drop the closing animation.
            setResult(if (hasChanged) Activity.RESULT_OK else Activity.RESULT_CANCELED)
            finish()
            overridePendingTransition(0, 0)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }
}
