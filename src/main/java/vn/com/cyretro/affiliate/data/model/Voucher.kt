/*
 * Models a voucher whose JSON keys come from the SerializedName annotations, and derives display
 * values from its raw fields. Status, formatted value, drawable id and website are recomputed on
 * every read, so changing a var such as isUsed or expireDate changes the next result with no
 * refresh step.
 */
package vn.com.cyretro.affiliate.data.model

import android.content.Context

import com.google.gson.annotations.SerializedName

import java.util.Date

import vn.com.cyretro.affiliate.data.enumeration.PromotionType
import vn.com.cyretro.affiliate.data.enumeration.SendStatus
import vn.com.cyretro.affiliate.data.enumeration.VoucherStatus
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.DateTimeUtils

class Voucher(
    @SerializedName("PromotionID") var promotionID: String,
    @SerializedName("PromotionCode") var promotionCode: String,
    @SerializedName("PromotionType") var promotionType: PromotionType,
    @SerializedName("PromotionValue") var promotionValue: Float,
    @SerializedName("PromotionRate") var promotionRate: Float,
    @SerializedName("ExpireDate") var expireDate: Date,
    @SerializedName("ProductCode") var productCode: String,
    @SerializedName("AffiliatorID") var affiliatorID: String,
    @SerializedName("CustomerID") var customerID: String,
    @SerializedName("IsUsed") var isUsed: Boolean,
    @SerializedName("CreatedDate") var createdDate: Date,
    @SerializedName("UsedDate") var usedDate: Date,
    @SerializedName("ErrorMessage") var errorMessage: String,
    @SerializedName("SendStatus") var sendStatus: SendStatus,
    @SerializedName("DiscountRate") var discountRate: Float
) : BaseItem() {
    /**
     * Checks run in order and the first match wins: a used voucher reports USED even past expiry,
     * and an expired one reports EXPIRED before send status is checked.
     */
    val voucherStatus: VoucherStatus get() {
        return if (isUsed) {
            VoucherStatus.USED
        } else if (DateTimeUtils.getDaysBetweenNow(expireDate) > 0) {
            VoucherStatus.EXPIRED
        } else if (sendStatus == SendStatus.NOT_SEND) {
            VoucherStatus.NOT_SEND_YET
        } else {
            VoucherStatus.NOT_USE_YET
        }
    }

    val promotionValueStr: String get() {
        return when (promotionType) {
            // Percent shows promotionRate truncated, so 12.7 becomes "12%"; every other type
            // formats promotionValue as money with a VNĐ suffix.
            PromotionType.DISCOUNT_BY_PERCENT -> promotionRate.toInt().toString() + "%"
            PromotionType.DISCOUNT_BY_AMOUNT -> CommonUtils.getMoney(promotionValue.toString().toDouble()) + " VNĐ"
            else -> CommonUtils.getMoney(promotionValue.toString().toDouble()) + " VNĐ"
        }
    }

    /**
     * Prefix "ic_" and code "meInvoice.vn" look up drawable "ic_meinvoicevn"; getIdentifier
     * returns 0 when no such drawable exists.
     */
    fun getHeaderImageRes(context: Context, prefix: String): Int {
        return context.resources.getIdentifier(prefix + productCode.toLowerCase().replace(".", ""), "drawable", context.packageName)
    }

    /**
     * Matching ignores case; unknown codes get the same address as "meinvoice.vn".
     */
    val websiteUrl: String get() {
        return when (productCode.toLowerCase()) {
            "startbooks" -> "https://www.product-a.example"
            "cukcuk" -> "https://www.product-b.example"
            "sme" -> "https://product-c.example/order/Home/Quotation"
            "mshopkeeper" -> "https://www.product-d.example"
            "meinvoice.vn" -> "https://www.product-e.example"
            else -> "https://www.product-e.example"
        }
    }
}
