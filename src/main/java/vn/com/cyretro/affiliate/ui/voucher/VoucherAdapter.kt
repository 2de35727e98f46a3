/*
 * Builds the rows of a voucher list and hands row taps back to whoever owns the list.
 * onCreateViewHolder picks a layout by view type: a loading-more footer, a loading placeholder, a
 * no-voucher placeholder, or a voucher row. VoucherVH fills a voucher row with the code, the
 * discount text, a logo and a date line that depends on the voucher's status. Delete and send taps
 * go through the adapter's voucherActionListener. That listener is read only when a tap happens,
 * so it can be set or replaced after the adapter is built.
 */
package vn.com.cyretro.affiliate.ui.voucher

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.app.MISAPartnerApplication
import vn.com.cyretro.affiliate.data.enumeration.ItemType
import vn.com.cyretro.affiliate.data.enumeration.VoucherStatus
import vn.com.cyretro.affiliate.data.model.Voucher
import vn.com.cyretro.affiliate.ui.base.BaseRVAdapter
import vn.com.cyretro.affiliate.ui.base.BaseVH
import vn.com.cyretro.affiliate.ui.customer.HolderVH
import vn.com.cyretro.affiliate.ui.customer.LoadingMoreVH
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.DateTimeUtils

class VoucherAdapter : BaseRVAdapter<BaseVH<*>> {
    /**
     * Nullable; while it is null, delete and send taps do nothing because both handlers reach it
     * through a safe call.
     */
    var voucherActionListener: VoucherActionListener? = null

    constructor(context: Context, vouchers: MutableList<Voucher>) : super(context, vouchers)

    /**
     * Delegates to the two-argument constructor for the list and context, then stores the
     * listener.
     */
    constructor(context: Context, vouchers: MutableList<Voucher>, voucherActionListener: VoucherActionListener) : this(
        context,
        vouchers
    ) {
        this.voucherActionListener = voucherActionListener
    }


    /**
     * Any viewType that is not LOADING_MORE, LOADING or EMPTY_DATA becomes a voucher row, inflated
     * from getLayoutId().
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseVH<*> {
        return if (viewType == ItemType.LOADING_MORE.value) {
            LoadingMoreVH(LayoutInflater.from(context).inflate(R.layout.loading_more, parent, false))
        } else {
            if (viewType == ItemType.LOADING.value){
                HolderVH(LayoutInflater.from(context).inflate(R.layout.loading, parent, false))
            }else if (viewType == ItemType.EMPTY_DATA.value){
                HolderVH(LayoutInflater.from(context).inflate(R.layout.layout_no_voucher, parent, false))
            }
            else{
                // The holder keeps the adapter so it can read the current listener and context
                // when it binds or is tapped.
                VoucherVH(
                    LayoutInflater.from(context).inflate(getLayoutId(), parent, false),
                    this
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_voucher
    }

    class VoucherVH(itemView: View?, var voucherAdapter: VoucherAdapter) : BaseVH<Voucher>(itemView) {
        override fun onBind(item: Voucher, position: Int) {
            try {
                // Selecting the code and content TextViews lets a marquee ellipsize, if the layout
                // sets one, scroll text that is too long.
                itemView.findViewById<TextView>(R.id.tvVoucherCode).isSelected = true
                itemView.findViewById<TextView>(R.id.tvVoucherContent).isSelected = true
                itemView.findViewById<TextView>(R.id.tvVoucherCode).text = item.promotionCode
                // The discount string resource is formatted with promotionValueStr and then parsed
                // as HTML, so markup in the result is rendered, not shown as text.
                itemView.findViewById<TextView>(R.id.tvVoucherContent).text = Html.fromHtml(
                    MISAPartnerApplication.getContext().getString(
                        R.string.discount_percent_value,
                        item.promotionValueStr
                    )
                )
                // Listeners are set again on every bind, so each one captures the item and
                // position of the row's current binding.
                itemView.findViewById<LinearLayout>(R.id.tvDeleteVoucherID).setOnClickListener {
                    voucherAdapter.voucherActionListener?.onDeleteClick(item, position)
                }
                itemView.findViewById<LinearLayout>(R.id.tvSendVoucherID).setOnClickListener {
                    voucherAdapter.voucherActionListener?.onSendClick(item, position)
                }
                // The drawable id comes from the voucher itself, using the adapter's context and
                // the given prefix.
                val logoIdentifier = item.getHeaderImageRes(voucherAdapter.context, "ic_voucher_")
                itemView.findViewById<ImageView>(R.id.ivLogo)
                    .setImageResource(logoIdentifier)

                // Only NOT_USE_YET and NOT_SEND_YET show the group; EXPIRED and USED hide it. USED
                // shows usedDate while the others show expireDate. Any other status leaves the
                // group and the date text as the recycled view last had them.
                when (item.voucherStatus) {
                    VoucherStatus.NOT_USE_YET, VoucherStatus.NOT_SEND_YET -> {
                        itemView.findViewById<Group>(R.id.group).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvDateExpired).text =
                            MISAPartnerApplication.getContext().getString(R.string.date_will_expire, DateTimeUtils.formatDate(item.expireDate))
                    }
                    VoucherStatus.EXPIRED -> {
                        itemView.findViewById<Group>(R.id.group).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tvDateExpired).text =
                            MISAPartnerApplication.getContext().getString(R.string.date_expired, DateTimeUtils.formatDate(item.expireDate))
                    }
                    VoucherStatus.USED -> {
                        itemView.findViewById<Group>(R.id.group).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tvDateExpired).text =
                            MISAPartnerApplication.getContext().getString(R.string.date_use, DateTimeUtils.formatDate(item.usedDate))
                    }
                    else -> {}
                }
            } catch (e: Exception) {
                // A failure part-way through is logged, not rethrown, so fields set before the
                // failure keep their new values.
                CommonUtils.handleException(e)
            }
        }
    }

    /**
     * Both callbacks get the voucher and the adapter position it was bound at.
     */
    interface VoucherActionListener {
        fun onDeleteClick(voucher: Voucher, position: Int)
        fun onSendClick(voucher: Voucher, position: Int)
    }
}
