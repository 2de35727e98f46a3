/*
 * Lists the products from AppSettings in a vertical list and reacts to taps on them. A tapped
 * product that has a help URL opens GuideDetailActivity with the product passed as JSON. A product
 * without one shows a notice instead.
 */
package vn.com.cyretro.affiliate.ui.guide.introduceguide

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_introduce_guide.*

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.app.AppSettings
import vn.com.cyretro.affiliate.data.model.AffiliatorProduct
import vn.com.cyretro.affiliate.ui.base.BaseActivity
import vn.com.cyretro.affiliate.ui.guide.GuideDetailActivity
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.GsonHelper

class IntroduceGuideActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_introduce_guide

    override fun setUp() {
        try {
            rcvProduct.layoutManager = LinearLayoutManager(this)
            // The anonymous listener is where a row tap is handled; the adapter only forwards the
            // tapped product and its position here.
            rcvProduct.adapter = ProductGuideAdapter(this, AppSettings.getProducts(), object : ProductGuideAdapter.OnGuideProductListener {
                override fun onGuideProductClick(product: AffiliatorProduct, position: Int) {
                    // A null or empty helpUrl counts as missing, and the notice is formatted with
                    // the product's name.
                    if (product.helpUrl.isNullOrEmpty()) {
                        showMessage(getString(R.string.product_document_updating, product.productName))
                    } else {
                        val intent = Intent(this@IntroduceGuideActivity, GuideDetailActivity::class.java)
                        // The receiving screen must read the same "BUNDLE_KEY_PRODUCT" key and
                        // parse the JSON back into the product.
                        intent.putExtra("BUNDLE_KEY_PRODUCT", GsonHelper.getInstance().convertObjToJson(product))
                        openActivity(intent)
                    }
                }
            })
            ibBack.setOnClickListener {
                finish()
            }
        } catch (ex: Exception) {
            // Any failure while wiring the list or the back button is only handed on here, so the
            // screen can stay partly set up.
            CommonUtils.handleException(ex)
        }
    }

}
