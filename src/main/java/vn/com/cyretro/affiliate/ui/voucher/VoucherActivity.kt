/*
 * Shows a paged voucher list with status filter chips, pull-to-refresh and scroll-triggered
 * loading of more items. Every load goes through VoucherPresenter.getVouchers with a start offset,
 * and the result comes back in onGetVouchersDone. That method chooses how to merge the result by
 * reading shared state: whether mAdapter exists, whether the swipe spinner is active, and the
 * presenter's isLoadingMore flag. Deleting, sending, and returning from the create or search
 * screens all end in a reload from offset 0. Before shareVoucher runs, the activity records which
 * voucher is being shared.
 */
package vn.com.cyretro.affiliate.ui.voucher

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import kotlinx.android.synthetic.main.activity_voucher.*

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.data.enumeration.VoucherStatus
import vn.com.cyretro.affiliate.data.model.Voucher
import vn.com.cyretro.affiliate.ui.voucher.base.BaseVoucherActivity
import vn.com.cyretro.affiliate.ui.voucher.createvoucher.CreateVoucherActivity
import vn.com.cyretro.affiliate.ui.voucher.createvouchersuccess.CreateVoucherSuccessDialog
import vn.com.cyretro.affiliate.ui.voucher.search.SearchVoucherActivity
import vn.com.cyretro.affiliate.util.AppConstants
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.DialogUtils

class VoucherActivity : BaseVoucherActivity<VoucherPresenter, IView>(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener, IView {

    /**
     * Stays null until the first result arrives. After that, onGetVouchersDone only replaces or
     * appends items, so a null value marks the first load.
     */
    private var mAdapter: VoucherAdapter? = null

    /**
     * The presenter gets this activity as its IView, so its results come back through the override
     * methods below.
     */
    override fun initPresenter(): VoucherPresenter {
        return VoucherPresenter(this)
    }

    @SuppressLint("ResourceAsColor")
    override fun setUp() {
        try {
            swRefresh
                .setColorSchemeColors(
                    resources.getColor(R.color.colorPrimary),
                    resources.getColor(R.color.green),
                    resources.getColor(R.color.red)
                )
            swRefresh.setOnRefreshListener(this)
            ibBack.setOnClickListener(this)
            ibAddVoucher.setOnClickListener(this)
            ibSearchVoucher.setOnClickListener(this)
            btnCreateVoucher.setOnClickListener(this)
            val layoutManager = LinearLayoutManager(this)
            rcvVoucher.layoutManager = layoutManager
            rcvVoucher.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    try {
                        // Fires when the last item is fully visible. With 20 items, position 19 is
                        // visible, so the next page is requested from offset 20. The isLoadingMore
                        // and hasMoreVoucher checks stop repeated scroll events from starting a
                        // second request.
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == currentVoucherSize - 1
                            && !presenter.isLoadingMore && presenter.hasMoreVoucher
                        ) {
                            if (mAdapter != null) {
                                // The flag is set before anything is posted, so scroll events
                                // during the 1000 ms delay cannot trigger another load.
                                presenter.isLoadingMore = true
                                // The adapter is changed in a posted task because RecyclerView
                                // rejects adapter changes made inside a scroll callback.
                                rcvVoucher.post { mAdapter!!.addLoadMore(false) }
                                rcvVoucher.postDelayed({
                                    Log.d(
                                        VoucherActivity::class.java.simpleName,
                                        "loading more"
                                    )
                                    // The offset is read when the delayed task runs, not when the
                                    // scroll happened.
                                    presenter.getVouchers(currentVoucherSize)
                                }, 1000)
                            }
                        }
                    } catch (e: Exception) {
                        CommonUtils.handleException(e)
                    }
                }
            })
            // The first page starts at offset 0 and uses the presenter's default status and
            // loading indicator.
            presenter.getVouchers(0)
            // Checking the chip only starts a status-specific load if the listener from
            // initFilters is already installed.
            filterChip.check(R.id.chipNotSendYet)

            // update status
            setStatusCount(VoucherStatus.NOT_SEND_YET, 0)
            setStatusCount(VoucherStatus.USED, 0)
            setStatusCount(VoucherStatus.NOT_USE_YET, 0)
            setStatusCount(VoucherStatus.EXPIRED, 0)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun initFilters() {
        try {
            // Clearing the listener first means repeated calls leave only one listener attached.
            filterChip.setOnCheckedChangeListener(null)
            // Each chip change restarts at offset 0 with the matching status. An unknown or empty
            // selection falls through to ALL.
            filterChip.setOnCheckedChangeListener { group, _ ->
                when (group.checkedChipId) {
                    R.id.chipExpired -> {
                        presenter.getVouchers(0, status = VoucherStatus.EXPIRED)
                    }
                    R.id.chipNotSendYet -> {
                        presenter.getVouchers(0, status = VoucherStatus.NOT_SEND_YET)
                    }
                    R.id.chipNotUseYet -> {
                        presenter.getVouchers(0, status = VoucherStatus.NOT_USE_YET)
                    }
                    R.id.chipUsed -> {
                        presenter.getVouchers(0, status = VoucherStatus.USED)
                    }
                    else -> {
                        presenter.getVouchers(0, status = VoucherStatus.ALL)
                    }
                }
                // This copies whatever presenter.status holds after the request into statusFocus.
                presenter.statusFocus = presenter.status
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun onClick(view: View?) {
        try {
            when (view?.id) {
                R.id.ibBack -> {
                    finish()
                }
                R.id.ibAddVoucher, R.id.btnCreateVoucher -> {
                    // 1015: request code for creating a voucher
                    openActivity(CreateVoucherActivity::class.java, AppConstants.REQUEST_CREATE_VOUCHER)
                }
                R.id.ibSearchVoucher -> {
                    // 1016: request code for searching vouchers
                    openActivity(SearchVoucherActivity::class.java, AppConstants.REQUEST_SEARCH_VOUCHER)
                    // Turns off the transition animation when the search screen opens.
                    overridePendingTransition(0, 0)
                }
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun onRefresh() {
        try {
            // The swipe spinner already shows progress, so no loading indicator is requested.
            // onGetVouchersDone stops the spinner.
            presenter.getVouchers(0, showLoading = false)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * Counts the adapter's items, or returns 0 before the adapter exists. Load-more offsets are
     * based on this value.
     */
    private val currentVoucherSize: Int
        get() = if (mAdapter == null) 0 else mAdapter!!.size()

    /**
     * Branches are checked in order. The first result builds the adapter. A refresh replaces the
     * items. A load-more removes the loader row, appends the new items and clears the flag. Any
     * other load, such as a filter change, replaces the items.
     */
    override fun onGetVouchersDone(vouchers: List<Voucher>) {
        try {
            if (mAdapter == null) {
                initAdapter(vouchers.toMutableList())
            } else {
                if (swRefresh.isRefreshing) {
                    swRefresh.isRefreshing = false
                    mAdapter!!.setItems(vouchers)
                } else {
                    if (presenter.isLoadingMore) {
                        // The loader row is removed before appending, so it does not end up
                        // between the old and new vouchers.
                        mAdapter!!.removeLoadMore()
                        mAdapter!!.addItems(vouchers)
                        presenter.isLoadingMore = false
                    } else {
                        mAdapter!!.setItems(vouchers)
                    }
                }
            }
            // If the list is empty after merging, the adapter's own empty row is added. This row
            // is separate from showEmptyView.
            if (mAdapter!!.items == null || mAdapter!!.items.size == 0) {
                mAdapter!!.addEmptyView()
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    private fun initAdapter(vouchers: MutableList<Voucher>) {
        try {
            mAdapter = VoucherAdapter(this, vouchers, object : VoucherAdapter.VoucherActionListener {
                override fun onDeleteClick(voucher: Voucher, position: Int) {
                    try {
                        DialogUtils.showAlert2Btn(
                            this@VoucherActivity,
                            R.string.title_confirm_delete_voucher,
                            getString(
                                R.string.msg_confirm_delete_voucher, voucher.promotionCode
                            ),
                            DialogInterface.OnClickListener { dialog, _ ->
                                dialog.dismiss()
                                // The delete request goes out only after the user confirms. The
                                // row position is passed along to onDeleteVoucherSuccess.
                                presenter.deleteVoucher(voucher, position)
                            },
                            DialogInterface.OnClickListener { dialog, _ ->
                                dialog.dismiss()
                            })
                    } catch (e: Exception) {
                        CommonUtils.handleException(e)
                    }
                }

                override fun onSendClick(voucher: Voucher, position: Int) {
                    try {
                        // The selection is recorded before shareVoucher runs.
                        selectedVoucher = voucher
                        selectedVoucherPosition = position
                        shareVoucher(voucher)
                    } catch (e: Exception) {
                        CommonUtils.handleException(e)
                    }
                }

            })
            rcvVoucher.adapter = mAdapter
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        try {
            // An OK result from the create or search screen reloads every status from offset 0.
            // Any other result goes to the superclass.
            if (shouldRefreshVouchers(requestCode, resultCode)) {
                presenter.getVouchers(0, status = VoucherStatus.ALL)
                // Only the create flow shows the success dialog, and the intent it returned is
                // passed in.
                if (requestCode == AppConstants.REQUEST_CREATE_VOUCHER) {
                    showCreatingSuccessDialog(data)
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    private fun showCreatingSuccessDialog(data: Intent?) {
        try {
            // A missing string extra throws on the non-null assertion. The handler catches it, and
            // no dialog is shown.
            val voucher = data?.getStringExtra("KEY_BUNDLE_VOUCHER")!!
            val dialog = CreateVoucherSuccessDialog.newInstance(voucher)
            dialog.mEvent = object : CreateVoucherSuccessDialog.OnEvent {
                override fun onCopyVoucherClick(voucher: Voucher) {
                    copyVoucherCode(voucher)
                }

                override fun onShareVoucherClick(voucher: Voucher) {
                    try {
                        selectedVoucher = voucher
                        // The voucher comes from the dialog, not from a list row, so position 0 is
                        // used.
                        selectedVoucherPosition = 0
                        shareVoucher(voucher)
                    } catch (e: Exception) {
                        CommonUtils.handleException(e)
                    }
                }
            }

            // Handler() uses the main looper here. The dialog is shown 500 ms after this method
            // returns.
            Handler().postDelayed({
                dialog.show(supportFragmentManager, null)
            }, 500)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }

    }

    override fun onDeleteVoucherSuccess(voucher: Voucher, position: Int) {
        try {
            showMessage(R.string.delete_voucher_success)
            // Instead of removing the row locally, the list is reloaded from offset 0 for all
            // statuses without a loading indicator.
            presenter.getVouchers(0, VoucherStatus.ALL, false)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun onSendVoucherSuccess(voucher: Voucher, position: Int) {
        try {
            // After a successful send, the list is reloaded the same way as after a delete, for
            // all statuses from offset 0 without a loading indicator.
            presenter.getVouchers(0, VoucherStatus.ALL, false)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun showEmptyView(isShow: Boolean) {
        try {
            // The content and no-content panes are always toggled together, so only one of them is
            // visible.
            if (isShow) {
                llNoContent.visibility = View.VISIBLE
                llContent.visibility = View.GONE
            } else {
                llNoContent.visibility = View.GONE
                llContent.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * Update count by status
     */
    override fun setStatusCount(status: VoucherStatus, count: Int) {
        try {
            // ALL and any other status have no chip, so the else branch ignores them.
            when (status) {
                VoucherStatus.NOT_SEND_YET -> {
                    chipNotSendYet.text = getString(R.string.num_of_not_sent_yet, count)
                }
                VoucherStatus.USED -> {
                    chipUsed.text = getString(R.string.num_of_used, count)

                }
                VoucherStatus.NOT_USE_YET -> {
                    chipNotUseYet.text = getString(R.string.num_of_not_use_yet, count)

                }
                VoucherStatus.EXPIRED -> {
                    chipExpired.text = getString(R.string.num_of_expired, count)

                }
                else -> {}
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    private fun copyVoucherCode(voucher: Voucher) {
        try {
            val clipboard =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip text is the voucher's promotion code, labelled with the share_now string.
            val clip = ClipData.newPlainText(getString(R.string.share_now), voucher.promotionCode)
            clipboard.setPrimaryClip(clip)
            showMessage(R.string.promotion_copied)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    // refresh after returning OK from the create (1015) or search (1016) screen
    private fun shouldRefreshVouchers(requestCode: Int, resultCode: Int): Boolean =
        (requestCode == AppConstants.REQUEST_CREATE_VOUCHER || requestCode == AppConstants.REQUEST_SEARCH_VOUCHER) && resultCode == Activity.RESULT_OK

    /**
     * The synthetic view properties used above, such as swRefresh and rcvVoucher, come from this
     * layout.
     */
    override fun getLayoutId(): Int = R.layout.activity_voucher
}
