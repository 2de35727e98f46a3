/*
 * Binds products to rows of the guide list: each row shows the product's name, description and
 * logo. Taps on a row are forwarded to the listener given at construction. The base adapter holds
 * the context and the item list. onCreateViewHolder inflates the layout returned by getLayoutId,
 * and each ViewHolder fills that view in onBind.
 */
package vn.com.cyretro.affiliate.ui.guide.introduceguide

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import kotlinx.android.synthetic.main.item_guide_product.view.*

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.data.model.AffiliatorProduct
import vn.com.cyretro.affiliate.ui.base.BaseRVAdapter
import vn.com.cyretro.affiliate.ui.base.BaseVH
import vn.com.cyretro.affiliate.util.CommonUtils

class ProductGuideAdapter(
    context: Context,
    items: MutableList<AffiliatorProduct>,
    var onGuideProductListener: OnGuideProductListener
) :
    BaseRVAdapter<ProductGuideAdapter.ViewHolder>(context, items) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved.
        val view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false)
        return ViewHolder(view)
    }

    override fun getLayoutId(): Int = R.layout.item_guide_product

    inner class ViewHolder(itemView: View) : BaseVH<AffiliatorProduct>(itemView) {

        override fun onBind(item: AffiliatorProduct, position: Int) {
            try {
                itemView.apply {
                    item.run {
                        tvProductName.text = productName
                        tvProductDescription.text = item.description
                        // The resource from getLogoRes is set as both the background and the image
                        // of the logo view.
                        ivProductLogo.setBackgroundResource(getLogoRes(context))
                        ivProductLogo.setImageResource(getLogoRes(context))
                    }
                    // The click listener is replaced on each bind, so the position it reports is
                    // the one the row was last bound at.
                    setOnClickListener {
                        onGuideProductListener?.onGuideProductClick(item, position)
                    }
                }

            } catch (ex: Exception) {
                // A failure while binding is only handed on, which can leave the row showing data
                // from its previous item.
                CommonUtils.handleException(ex)
            }
        }
    }


    /**
     * Callback through which the hosting screen decides what a tapped product does.
     */
    interface OnGuideProductListener {
        fun onGuideProductClick(product: AffiliatorProduct, position: Int)
    }
}
