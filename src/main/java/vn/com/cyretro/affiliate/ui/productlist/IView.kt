/*
 * Callbacks the product list presenter drives: render products, refresh one registered row and
 * show loaded policy text.
 */
package vn.com.cyretro.affiliate.ui.productlist

import vn.com.cyretro.affiliate.data.model.AffiliatorProduct
import vn.com.cyretro.affiliate.ui.base.MvpViewLoading

interface IView : MvpViewLoading {
    fun showProducts(products: MutableList<AffiliatorProduct>)

    fun onRegisterProductSuccess(position: Int)

    fun onLoadPolicyDone(title: String, content: String)
}
