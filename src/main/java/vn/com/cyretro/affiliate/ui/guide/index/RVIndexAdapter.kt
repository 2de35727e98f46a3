/*
 * Shows each IndexContent as a numbered row: the holder writes the 1-based position, the title and
 * the content rendered from HTML. The adapter inflates item_index for each view holder, using the
 * context held by the base adapter, and onBind gets the item together with its position.
 */
package vn.com.cyretro.affiliate.ui.guide.index

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.item_index.view.*
import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.data.model.IndexContent
import vn.com.cyretro.affiliate.ui.base.BaseRVAdapter
import vn.com.cyretro.affiliate.ui.base.BaseVH
import vn.com.cyretro.affiliate.util.CommonUtils

/**
 * RecyclerView adapter hiển thị nội dung trong mục lục
 */
class RVIndexAdapter(mContext: Context?, mItems: MutableList<Any>?) : BaseRVAdapter<RVIndexAdapter.IndexHolder>(mContext, mItems) {

    override fun getLayoutId(): Int = R.layout.item_index

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndexHolder =
        IndexHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false))

    class IndexHolder(itemView: View?) : BaseVH<IndexContent>(itemView) {
        override fun onBind(item: IndexContent?, position: Int) {
            try {
                // Numbering starts at 1: position 0 shows "1" and position 4 shows "5".
                itemView.tvIndex.text = (position + 1).toString()
                // A null item throws here and the catch absorbs it, so a recycled row keeps the
                // texts set earlier from the next line on.
                itemView.tvTitle.text = item!!.title
                itemView.tvContent.text = Html.fromHtml(item.content)
            } catch (e: Exception) {
                CommonUtils.handleException(e)
            }
        }
    }
}
