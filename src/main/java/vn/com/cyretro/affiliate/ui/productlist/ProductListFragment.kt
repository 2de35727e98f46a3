/*
 * Lists affiliate products from saved settings and routes each row's actions: sharing a link,
 * opening the registration screen, or asking the presenter for policy text that then opens
 * PolicyActivity. After setUp draws the list, it checks the host activity's intent for extras left
 * by a registration and shows the matching dialog. It removes each extra so the dialog shows only
 * once. The presenter answers through the IView callbacks, and each step catches its own
 * exceptions and passes them to CommonUtils.handleException.
 */
package vn.com.cyretro.affiliate.ui.productlist

import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.activity_product_discount_rate.*

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.app.AppSettings
import vn.com.cyretro.affiliate.data.enumeration.EntityState
import vn.com.cyretro.affiliate.data.enumeration.ProductRegisterStatus
import vn.com.cyretro.affiliate.data.model.AffiliatorProduct
import vn.com.cyretro.affiliate.ui.Product.ProductAdapter
import vn.com.cyretro.affiliate.ui.base.BaseMvpFragment
import vn.com.cyretro.affiliate.ui.dialogmessage.MessageDialog
import vn.com.cyretro.affiliate.ui.finishregister.FinishRegisterDialog
import vn.com.cyretro.affiliate.ui.guide.GuideDetailActivity
import vn.com.cyretro.affiliate.ui.introduce.IntroduceFragment
import vn.com.cyretro.affiliate.ui.introduceproduct.IntroduceProductActivity
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.GsonHelper

class ProductListFragment : BaseMvpFragment<ProductListPresenter>(), IView {
    lateinit var mAdapter: ProductAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_product_discount_rate
    }

    override fun setUp(view: View?) {
        // If any step here throws, the remaining steps are skipped, so the screen can be left
        // partly set up.
        try {
            // The list comes from AppSettings rather than the presenter; getProducts is read again
            // below to count the registered items.
            showProducts(AppSettings.getProducts())
            tvTitle.setText(R.string.product_discount_rate)
            val productsRegister = AppSettings.getProducts().filter {
                it.status == ProductRegisterStatus.REGISTERED.value
            }
            // Hide back navigation when no product is registered yet
            if (productsRegister.size <= 0) {
                ibBack.visibility = View.INVISIBLE
            }
            // The listener is set even when the button is hidden, and it asks the host activity to
            // replace this fragment with IntroduceFragment.
            ibBack.setOnClickListener {
                this.getBaseActivity().replaceFragment(IntroduceFragment())
            }
            handleExtraData()
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun initPresenter(): ProductListPresenter {
        return ProductListPresenter(this)
    }

    override fun showProducts(products: MutableList<AffiliatorProduct>) {
        try {
            // Each call builds a new adapter over the given list and rebinds it with a fresh
            // layout manager; mAdapter must be set here before onRegisterProductSuccess can use
            // it.
            this.mAdapter = ProductAdapter(this.getBaseActivity(), products, object : ProductAdapter.OnActionBtnClick {
                override fun onShareActionClick(product: AffiliatorProduct, position: Int) {
                    try {
                        this@ProductListFragment.getBaseActivity().shareLink(product.websiteUrl)
                    } catch (e: Exception) {
                        CommonUtils.handleException(e)
                    }

                }

                override fun onRegisterActionClick(product: AffiliatorProduct, position: Int) {
                    try {
                        val intent = Intent(this@ProductListFragment.getBaseActivity(), IntroduceProductActivity::class.java)
                        // The product travels as a Gson JSON string under BUNDLE_KEY_PRODUCT, the
                        // same key that handleExtraData reads from this fragment's host intent.
                        intent.putExtra("BUNDLE_KEY_PRODUCT", GsonHelper.getInstance().convertObjToJson(product))
                        this@ProductListFragment.openActivity(intent)
                    } catch (e: Exception) {
                        CommonUtils.handleException(e)
                    }
                }
            }, object : ProductAdapter.OnPolicyBtnClick {
                override fun showProductPolicy(product: AffiliatorProduct, position: Int) {
                    // The policy page opens later, when the presenter calls onLoadPolicyDone; a
                    // failed response shows the generic error instead.
                    this@ProductListFragment.presenter.getPolicyContent(product)
                }

            })
            rcvProduct.adapter = mAdapter
            rcvProduct.layoutManager = LinearLayoutManager(this.getBaseActivity())
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun onRegisterProductSuccess(position: Int) {
        try {
            // Redraws only the row at position from whatever the adapter's list now holds; it does
            // not reload the products.
            this.mAdapter.notifyItemChanged(position)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * Shows at most two dialogs from the host activity's intent: a registration-result
     * MessageDialog when BUNDLE_KEY_PRODUCT carries a product, then FinishRegisterDialog when
     * BUNDLE_KEY_REGISTER_DONE is present.
     */
    private fun handleExtraData() {
        try {
            if (this.getBaseActivity().intent.hasExtra("BUNDLE_KEY_PRODUCT")) {
                val productJson = this.getBaseActivity().intent.getStringExtra("BUNDLE_KEY_PRODUCT")
                val product = GsonHelper.getInstance()
                        .convertJsonToObj<AffiliatorProduct>(productJson, AffiliatorProduct::class.java)
                val dialog: MessageDialog
                // An entity state of UPDATE gives the re-registration text with no link. Otherwise
                // the product's own success text is shown with a read-more action. For product
                // code "startbooks", in any letter case, that action opens a fixed website through
                // ACTION_VIEW. For any other product, it opens GuideDetailActivity with the
                // product as JSON.
                if (product.misaEntityState == EntityState.UPDATE.value) {
                    dialog = MessageDialog.newInstance(resources.getString(R.string.register_again_success), "")
                } else if (product.productCode.equals("startbooks", true)) {
                    val redirectUrl = "https://www.product-site.example"
                    dialog = MessageDialog.newInstance(resources.getString(product.getRegisterSuccessTextRes(context)),
                            redirectUrl)
                    dialog.mEvent = object : MessageDialog.OnEvent {
                        override fun onReadMoreBtnClick() {
                            dialog.dismiss()
                            val uri = Uri.parse(redirectUrl)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            startActivity(intent)
                        }
                    }
                } else {
                    dialog = MessageDialog.newInstance(resources.getString(product.getRegisterSuccessTextRes(context)),
                            product.helpUrl)
                    dialog.mEvent = object : MessageDialog.OnEvent {
                        override fun onReadMoreBtnClick() {
                            dialog.dismiss()
                            val intent = Intent(this@ProductListFragment.context, GuideDetailActivity::class.java)
                            intent.putExtra("BUNDLE_KEY_PRODUCT", GsonHelper.getInstance().convertObjToJson(product))
                            this@ProductListFragment.openActivity(intent)
                        }
                    }
                }
                dialog.dialog?.setCanceledOnTouchOutside(true)
                // When fragmentManager is null, no dialog is shown, yet the extra is still removed
                // below.
                fragmentManager?.let {
                    dialog.show(it, null)
                }
                // Removing the extra keeps this dialog from showing again if setUp runs later
                // against the same intent.
                this.getBaseActivity().intent.removeExtra("BUNDLE_KEY_PRODUCT")
            }
            if (this.getBaseActivity().intent.hasExtra("BUNDLE_KEY_REGISTER_DONE")) {
                // The extra is removed before the dialog is shown, so this dialog also appears
                // only once per intent.
                this.getBaseActivity().intent.removeExtra("BUNDLE_KEY_REGISTER_DONE")
                val finishDialog = FinishRegisterDialog()
                fragmentManager?.let {
                    finishDialog.show(it, null)
                }
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun onLoadPolicyDone(title: String, content: String) {
        try {
            // Title and HTML content go under the keys PolicyActivity checks; without
            // KEY_BUNDLE_CONTENT, that activity leaves its page empty.
            val intent = Intent(this.getBaseActivity(), PolicyActivity::class.java)
            intent.putExtra("KEY_BUNDLE_TITLE", title)
            intent.putExtra("KEY_BUNDLE_CONTENT", content)
            startActivity(intent)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

}
