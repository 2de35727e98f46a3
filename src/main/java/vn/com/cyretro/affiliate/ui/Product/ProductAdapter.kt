/*
 * Binds a list of affiliate products into RecyclerView rows, each showing name, description, logo,
 * discount percentage, a status-driven action button and a policy link. Each row's button
 * background, label, text colour and click target are all derived from the product's register
 * status. Clicks are forwarded to the adapter's two callback interfaces, which the hosting screen
 * supplies.
 */
package vn.com.cyretro.affiliate.ui.Product

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.item_product_discount_rate.view.*
import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.data.enumeration.ProductRegisterStatus.NOT_REGISTER_YET
import vn.com.cyretro.affiliate.data.enumeration.ProductRegisterStatus.REGISTERED
import vn.com.cyretro.affiliate.data.enumeration.ProductRegisterStatus.STOP_AFFILIATE
import vn.com.cyretro.affiliate.data.enumeration.ProductRegisterStatus.WAITING_APPROVE
import vn.com.cyretro.affiliate.data.model.AffiliatorProduct
import vn.com.cyretro.affiliate.ui.base.BaseRVAdapter
import vn.com.cyretro.affiliate.ui.base.BaseVH
import vn.com.cyretro.affiliate.util.CommonUtils

/**
 * Both callbacks are mutable properties that the click lambdas read at click time, so replacing
 * one after binding also redirects clicks on rows that are already shown.
 */
class ProductAdapter(
        context: Context,
        items: MutableList<AffiliatorProduct>,
        var onActionBtnClick: OnActionBtnClick,
        var onPolicyBtnClick: OnPolicyBtnClick
) : BaseRVAdapter<ProductAdapter.ViewHolder>(context, items) {


    override fun getLayoutId(): Int {
        return R.layout.item_product_discount_rate
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating with attachToRoot false gives the row layout params from the parent, while
        // leaving it to RecyclerView to attach the view itself.
        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
        return ViewHolder(view)
    }


    inner class ViewHolder(itemView: View) : BaseVH<AffiliatorProduct>(itemView) {
        override fun onBind(item: AffiliatorProduct, position: Int) {
            // Any exception thrown while binding is handed to CommonUtils.handleException instead
            // of propagating, so a row can stay partly bound when one step fails.
            try {

                with(itemView) {

                    tvProductName.text = item.productName
                    tvProductDescription.text = item.description
                    ivProductLogo.setBackgroundResource(item.getLogoRes(context))

                    btnAction.apply {
                        setBackgroundResource(getBackgroundBtnAction(item))
                        setText(getBtnActionText(item))
                        setTextColor(getTextColorBtnAction(item))
                        setOnClickListener {
                            // The listener captures the position passed to this bind, not the
                            // adapter's current position for the row.
                            getOnBtnActionListener(item, position)
                        }
                    }


                    tvPolicy.setOnClickListener {
                        onPolicyBtnClick.showProductPolicy(item, position)
                    }

                    // For example, a discountRate of 0.125 becomes 12.5 after multiplying,
                    // Math.round rounds that to 13, and the row shows "13%".
                    tvDiscountRate.text = "${Math.round(item.discountRate * 100)}%"
                }

            } catch (ex: Exception) {
                CommonUtils.handleException(ex)
            }
        }

        private fun getStatusTextColor(product: AffiliatorProduct): Int = when {
            product.isStatus(WAITING_APPROVE) -> resource.getColor(R.color.colorOver15Days)
            product.isStatus(REGISTERED) -> resource.getColor(R.color.green)
            product.isStatus(STOP_AFFILIATE) -> resource.getColor(R.color.red)
            else -> resource.getColor(R.color.green)
        }


        private fun getStatusText(p: AffiliatorProduct): Int = if (p.isStatus(WAITING_APPROVE)) {
            R.string.waiting_approve

        } else if (p.isStatus(REGISTERED)) {
            R.string.registered
        } else if (p.isStatus(STOP_AFFILIATE)) {
            R.string.stop_affiliate
        } else {
            R.string.registered
        }

        /**
         * A status other than the three listed gets the register label, while
         * getBackgroundBtnAction and getTextColorBtnAction give that same status the share
         * styling.
         */
        private fun getBtnActionText(product: AffiliatorProduct) = when {
            product.isStatus(REGISTERED) -> R.string.share_voucher
            product.isStatus(STOP_AFFILIATE) -> R.string.register_again
            product.isStatus(WAITING_APPROVE) -> R.string.waiting_approve
            else -> R.string.register
        }

        /**
         * WAITING_APPROVE gets the disabled background, NOT_REGISTER_YET and STOP_AFFILIATE get
         * the register background, and every other status falls through to the share background.
         */
        private fun getBackgroundBtnAction(p: AffiliatorProduct): Int = when {
            p.isStatus(WAITING_APPROVE) -> R.drawable.bg_btn_register_product_disabled
            p.isStatus(NOT_REGISTER_YET) || p.isStatus(STOP_AFFILIATE) -> R.drawable.bg_btn_register_product
            else -> R.drawable.bg_btn_share_voucher
        }

        private fun getTextColorBtnAction(product: AffiliatorProduct) = when {
            product.isStatus(WAITING_APPROVE) -> resource.getColor(R.color.tint_gray_color)
            product.isStatus(STOP_AFFILIATE) || product.isStatus(NOT_REGISTER_YET) -> resource.getColor(R.color.colorPrimary)
            else -> resource.getColor(R.color.white)
        }

        /**
         * The branches match the button styling, so a waiting product does nothing, an
         * unregistered or stopped product triggers registration, and any other status triggers
         * sharing.
         */
        private fun getOnBtnActionListener(product: AffiliatorProduct, position: Int): Unit {


            when {
                product.isStatus(WAITING_APPROVE) -> {
                    // nothing
                }

                product.isStatus(STOP_AFFILIATE) || product.isStatus(NOT_REGISTER_YET) -> {
                    onActionBtnClick.onRegisterActionClick(product, position)
                }

                else -> onActionBtnClick.onShareActionClick(product, position)

            }

        }

        /**
         * The resources are looked up from the row view's context on every access rather than
         * being stored.
         */
        private val resource: Resources get() = itemView.context.resources

    }

    /**
     * The host implements this to handle the register and share actions, receiving the product and
     * its bind-time position.
     */
    interface OnActionBtnClick {
        fun onRegisterActionClick(product: AffiliatorProduct, position: Int)
        fun onShareActionClick(product: AffiliatorProduct, position: Int)
    }

    /**
     * The host implements this to show the policy for the tapped product.
     */
    interface OnPolicyBtnClick {
        fun showProductPolicy(product: AffiliatorProduct, position: Int)
    }
}
