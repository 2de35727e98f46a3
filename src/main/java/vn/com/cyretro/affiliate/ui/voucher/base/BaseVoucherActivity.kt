/*
 * Shares a voucher as plain text through an app picker and, once the user picks an app, asks the
 * presenter to mark the voucher as sent before opening that app. shareVoucher builds the message,
 * doSocialShare starts the picker for a result, and onActivityResult receives the chosen intent.
 * The state shared between them is selectedVoucher and selectedVoucherPosition. They must be set
 * before the picker returns, because onActivityResult reports those fields and not the voucher
 * passed to shareVoucher.
 */
package vn.com.cyretro.affiliate.ui.voucher.base

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import java.util.Locale
import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.data.enumeration.PromotionType
import vn.com.cyretro.affiliate.data.model.Voucher
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.DateTimeUtils

abstract class BaseVoucherActivity<P: BaseVoucherPresenter<V>,V: BaseVoucherView>: BaseMvpActivity<P>() {

    lateinit var selectedVoucher: Voucher
    var selectedVoucherPosition: Int = 0
    /**
     * Request code that lets onActivityResult tell a result from this picker apart from other
     * activity results.
     */
    private val REQUEST_CODE_MY_PICK = 1900
    fun shareVoucher(voucher: Voucher) {
        try {
            val appName = getString(R.string.app_name)
            // For percent discounts, a suffix is added to the value text; other promotion types
            // add nothing. The arguments fill share_voucher_text in order: value, product code,
            // promotion code, website URL and formatted expiry date.
            doSocialShare(appName,getString(R.string.share_voucher_text, voucher.promotionValueStr + if(voucher.promotionType == PromotionType.DISCOUNT_BY_PERCENT) " giá trị gói sản phẩm" else "", voucher.productCode, voucher.promotionCode, voucher.websiteUrl,
                DateTimeUtils.formatDate(voucher.expireDate)).toString())
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }

    @Suppress("SameParameterValue")
    @SuppressLint("QueryPermissionsNeeded")
    private fun doSocialShare(title: String, text: String) {
        try {
            val receiveApps: MutableList<Intent> = mutableListOf()
            val sendIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TITLE, title)
                putExtra(Intent.EXTRA_TEXT, text)
            }
            val resolveInfoList = packageManager.queryIntentActivities(sendIntent, 0)
            // When no app handles plain-text sends, nothing is started and no picker appears.
            if (resolveInfoList.isNotEmpty()) {
                for (resInfo in resolveInfoList) {
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        // Each per-app intent is pinned to one package, so the picker lists it as
                        // its own entry.
                        setPackage(resInfo.activityInfo.packageName.lowercase(Locale.getDefault()))
                        // The picker returns this intent when its app is chosen, so it carries the share too.
                        putExtra(Intent.EXTRA_TITLE, title)
                        putExtra(Intent.EXTRA_TEXT, text)
                    }
                    receiveApps += intent
                }
                // The picker offers sendIntent plus the per-app intents, and it returns the chosen
                // intent instead of launching it.
                val intent = Intent().apply {
                    action = Intent.ACTION_PICK_ACTIVITY
                    putExtra(Intent.EXTRA_TITLE, title)
                    putExtra(Intent.EXTRA_INTENT, sendIntent)
                    putExtra(Intent.EXTRA_INITIAL_INTENTS, receiveApps.toTypedArray())
                }
                startActivityForResult(intent, REQUEST_CODE_MY_PICK)
            }
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }


    @Suppress("DEPRECATION")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a picker result that names a component counts; a cancelled picker gives no data, so
        // nothing is reported.
        if (requestCode == REQUEST_CODE_MY_PICK
                && data != null
                && data.component != null
                && !TextUtils.isEmpty(data.component!!.flattenToShortString())) {
            // The sent status is reported before the chosen app opens, so it does not depend on
            // whether the user finishes sharing there.
            presenter.sendVoucher(selectedVoucher, selectedVoucherPosition)
            startActivity(data)
        }
    }
}
