package vn.com.cyretro.affiliate.data.model

import android.content.Context

import java.util.Date

import vn.com.cyretro.affiliate.data.enumeration.PromotionType
import vn.com.cyretro.affiliate.data.enumeration.SendStatus
import vn.com.cyretro.affiliate.data.enumeration.VoucherStatus
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.DateTimeUtils

class Voucher(
    var PromotionID: String,
    var PromotionCode: String,
    var PromotionType: PromotionType,
    var PromotionValue: Float,
    var PromotionRate: Float,
    var ExpireDate: Date,
    var ProductCode: String,
    var AffiliatorID: String,
    var CustomerID: String,
    var IsUsed: Boolean,
    var CreatedDate: Date,
    var UsedDate: Date,
    var ErrorMessage: String,
    var SendStatus: SendStatus,
    var DiscountRate: Float
) : BaseItem() {
    /**
     * Order matters: a used voucher reports USED even when past its expiry date, and expiry is
     * checked before send status.
     */
    fun getVoucherStatus(): VoucherStatus {
        return if (IsUsed) {
            VoucherStatus.USED
        } else if (DateTimeUtils.getDaysBetweenNow(ExpireDate) > 0) {
            VoucherStatus.EXPIRED
        } else if (SendStatus == SendStatus.NOT_SEND) {
            VoucherStatus.NOT_SEND_YET
        } else {
            VoucherStatus.NOT_USE_YET
        }
    }

    fun getPromotionValueStr(): String {
        return when (PromotionType) {
            // toInt() truncates the rate, so 12.7 shows as "12%".
            PromotionType.DISCOUNT_BY_PERCENT -> PromotionRate.toInt().toString() + "%"
            // Going through the float's string form keeps 0.1f as 0.1 instead of 0.10000000149.
            PromotionType.DISCOUNT_BY_AMOUNT -> CommonUtils.getMoney(PromotionValue.toString().toDouble()) + " VNĐ"
            else -> CommonUtils.getMoney(PromotionValue.toString().toDouble()) + " VNĐ"
        }
    }

    fun getHeaderImageRes(context: Context, prefix: String): Int {
        // Name is prefix plus the lowercased code without dots, e.g. "meinvoice.vn" gives prefix +
        // "meinvoicevn"; getIdentifier returns 0 when no such drawable exists.
        return context.resources.getIdentifier(prefix + ProductCode.toLowerCase().replace(".", ""), "drawable", context.packageName)
    }

    fun getWebsiteUrl(): String {
        // Matching ignores case; unknown codes fall back to the same URL as "meinvoice.vn".
        return when (ProductCode.toLowerCase()) {
            "startbooks" -> "https://www.product-a.example"
            "cukcuk" -> "https://www.product-b.example"
            "sme" -> "product-c.example/order/Home/Quotation"
            "mshopkeeper" -> "https://www.product-d.example"
            "meinvoice.vn" -> "https://www.product-e.example"
            else -> "https://www.product-e.example"
        }
    }
}
