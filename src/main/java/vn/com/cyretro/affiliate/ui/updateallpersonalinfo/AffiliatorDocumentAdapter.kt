/*
 * Binds a list of AffiliatorDocument items to numbered rows that show each document's name, and
 * passes row taps to the listener given at construction. BaseRVAdapter inflates through
 * getLayoutId, and the inner ViewHolder fills each row in onBind.
 */
package vn.com.cyretro.affiliate.ui.updateallpersonalinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.data.model.AffiliatorDocument
import vn.com.cyretro.affiliate.ui.base.BaseRVAdapter
import vn.com.cyretro.affiliate.ui.base.BaseVH
import vn.com.cyretro.affiliate.util.CommonUtils

class AffiliatorDocumentAdapter(
    context: Context,
    items: MutableList<AffiliatorDocument>,
    var onAffiliatorDocumentListener: OnAffiliatorDocumentListener
) : BaseRVAdapter<AffiliatorDocumentAdapter.ViewHolder>(context, items) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
    }


    override fun getLayoutId(): Int {
        return R.layout.item_affiliator_document
    }

    /**
     * This is an inner class, so click handlers read the adapter's current
     * onAffiliatorDocumentListener at tap time; replacing that var later takes effect for rows
     * already bound.
     */
    inner class ViewHolder(itemView: View) : BaseVH<AffiliatorDocument>(itemView) {
        override fun onBind(item: AffiliatorDocument, position: Int) {
            try {
                // Positions are zero-based, so the first row reads "1. " and the fifth reads "5.
                // ".
                itemView.findViewById<TextView>(R.id.tvNumber).text = "${position + 1}. "
                itemView.findViewById<TextView>(R.id.tvCertificateName).text = item.documentName
                itemView.setOnClickListener {
                    // The tapped item and its adapter position are passed, so the listener does
                    // not have to look the item up again.
                    onAffiliatorDocumentListener?.onAffiliatorDocumentClick(item, position)
                }
            } catch (e: Exception) {
                // Errors while binding go to handleException instead of being thrown, so a failure
                // leaves that row only partly filled.
                CommonUtils.handleException(e)
            }
        }
    }

    public interface OnAffiliatorDocumentListener {
        fun onAffiliatorDocumentClick(item: AffiliatorDocument, position: Int)
    }
}
