/*
 * Shows a product's help page in a WebView, with a loading indicator while it loads and an error
 * panel with a retry button when it fails. setUp reads the product as JSON from the
 * BUNDLE_KEY_PRODUCT extra, fills the title, wires the buttons, configures the WebView and loads
 * helpUrl. The WebViewClient callbacks drive visibility: onPageStarted shows loading, onError
 * hides the page and shows the panel, and onPageFinished reveals the page only while the panel is
 * hidden. tryAgain reloads the same URL, so it relies on setUp having set product.
 */
package vn.com.cyretro.affiliate.ui.guide

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.android.synthetic.main.activity_guide_detail.*
import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.data.model.AffiliatorProduct
import vn.com.cyretro.affiliate.ui.base.BaseActivity
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.GsonHelper
import vn.com.cyretro.affiliate.util.ViewUtils

class GuideDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Assigned only when the intent carries the product extra; if it was never set, reading it in
     * tryAgain throws and that method's catch handles it.
     */
    lateinit var product: AffiliatorProduct

    @SuppressLint("SetJavaScriptEnabled")
    override fun setUp() {
        try {
            // Without this extra nothing is wired or loaded and the screen stays as the layout
            // inflates it.
            if (intent != null && intent.hasExtra("BUNDLE_KEY_PRODUCT")) {
                product = GsonHelper.getInstance()
                    .convertJsonToObj(intent.getStringExtra("BUNDLE_KEY_PRODUCT"), AffiliatorProduct::class.java)

                tvProductName.text = product.productName

                btnTryAgain.setOnClickListener(this)
                ibBack.setOnClickListener(this)

                // Wide viewport, overview mode and the smallest initial scale together make the
                // page lay out at its own width and then zoom out to fit the screen.
                wvContent.settings.useWideViewPort = true
                wvContent.setInitialScale(1)
                wvContent.settings.loadWithOverviewMode = true
                wvContent.settings.javaScriptEnabled = true

                wvContent.loadUrl(product.helpUrl)

                wvContent.webViewClient = object : WebViewClient() {
                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        showLoading()
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        // The page becomes visible only once a load finishes; onError hides it
                        // again. A failed load also finishes: the page stays hidden behind the
                        // error panel until retry hides the panel.
                        if (llError.visibility != View.VISIBLE) wvContent.visibility = View.VISIBLE
                        hideLoading()
                    }

                    // SSL errors lead to the same error panel as network errors.
                    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                        onError()
                    }

                    // The errorCode-based callback is the one older platforms call and the
                    // request-based one is used on newer ones; both are overridden so each API
                    // level reaches onError.
                    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                        onError()
                    }

                    // This callback also fires for failed subresources, and since isForMainFrame
                    // is not checked, any failed resource hides the whole page.
                    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                        onError()
                    }

                    // Also called from the WebView callbacks, so its exceptions are handled here
                    // and not left to setUp's catch.
                    private fun onError() {
                        try {
                            hideLoading()
                            llError.visibility = View.VISIBLE
                            wvContent.visibility = View.GONE
                        } catch (e: Exception) {
                            CommonUtils.handleException(e)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_guide_detail

    override fun onClick(view: View?) {
        try {
            ViewUtils.enableViewClick(view)

            when (view?.id) {
                R.id.btnTryAgain -> {
                    tryAgain()
                }

                R.id.ibBack -> {
                    finish()
                }
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    private fun tryAgain() {
        try {
            // The page stays GONE here; the reload's onPageFinished shows it again because the
            // panel is now hidden.
            llError.visibility = View.GONE
            wvContent.loadUrl(product.helpUrl)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }
}
