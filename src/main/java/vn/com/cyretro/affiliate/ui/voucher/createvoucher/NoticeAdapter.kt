/*
 * Displays a list of VoucherNotice items, each as a single text row. The context and the list go
 * to BaseRVAdapter. This class only inflates the row layout that getLayoutId returns, and NoticeVH
 * writes each notice's text into it.
 */
package vn.com.cyretro.affiliate.ui.voucher.createvoucher

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.data.model.VoucherNotice
import vn.com.cyretro.affiliate.ui.base.BaseRVAdapter
import vn.com.cyretro.affiliate.ui.base.BaseVH
import vn.com.cyretro.affiliate.util.CommonUtils

class NoticeAdapter(context: Context, notices: List<VoucherNotice>) :
    BaseRVAdapter<NoticeAdapter.NoticeVH>(context, notices) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoticeVH {
        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
        return NoticeVH(view)
    }

    override fun getLayoutId(): Int = R.layout.item_create_voucher_notice

    class NoticeVH(itemView: View) : BaseVH<VoucherNotice>(itemView) {
        override fun onBind(item: VoucherNotice?, position: Int) {
            try {
                // A null item sets null text, which leaves the row empty. Any failure, such as the
                // layout having no tvNotice, goes to handleException instead of stopping the bind.
                itemView.findViewById<TextView>(R.id.tvNotice).text = item?.notice
            } catch (e: Exception) {
                CommonUtils.handleException(e)
            }
        }
    }
}
