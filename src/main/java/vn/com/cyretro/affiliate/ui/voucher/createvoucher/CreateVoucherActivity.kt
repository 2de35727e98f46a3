/*
 * Runs a screen where an affiliator creates a voucher for a chosen product, in one of two ways set
 * by that product's promotion method. setUp fills the notice list, wires the click handlers and
 * asks the presenter for products. The presenter answers through initSpnProducts, whose selection
 * listener calls changePromotionMethod. That method shows either the discount-rate panel or the
 * promotion-project panel and, for the SUMAN method, requests promotions that arrive through
 * initSpnPromotions. A click checks the visible inputs and calls createSUMANVoucher or
 * createVoucher; on success the voucher goes back to the caller as JSON in the result intent.
 */
package vn.com.cyretro.affiliate.ui.voucher.createvoucher

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.text.InputFilter
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.activity_create_voucher.*

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.data.enumeration.PromotionMethod
import vn.com.cyretro.affiliate.data.enumeration.PromotionType
import vn.com.cyretro.affiliate.data.enumeration.SendStatus
import vn.com.cyretro.affiliate.data.model.AffiliatorProduct
import vn.com.cyretro.affiliate.data.model.PartnerPromotionCode
import vn.com.cyretro.affiliate.data.model.Voucher
import vn.com.cyretro.affiliate.data.model.VoucherNotice
import vn.com.cyretro.affiliate.data.model.param.GenPromotionCodeSumanParam
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity
import vn.com.cyretro.affiliate.ui.base.BaseSpinnerAdapter
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.DateTimeUtils
import vn.com.cyretro.affiliate.util.GsonHelper
import vn.com.cyretro.affiliate.util.InputFilterMinMax

class CreateVoucherActivity : BaseMvpActivity<CreateVoucherPresenter>(),
    View.OnClickListener, IView {

    /**
     * Assigned in setUp; reading it before setUp runs throws because it is lateinit.
     */
    private lateinit var noticeAdapter: NoticeAdapter

    override fun initPresenter(): CreateVoucherPresenter {
        return CreateVoucherPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_create_voucher
    }

    override fun setUp() {
        try {
            // Four fixed notices built from string resources and shown in rcvNotice.
            noticeAdapter = NoticeAdapter(
                this, listOf(
                    VoucherNotice(getString(R.string.create_voucher_notice_1)),
                    VoucherNotice(getString(R.string.create_voucher_notice_2)),
                    VoucherNotice(getString(R.string.create_voucher_notice_3)),
                    VoucherNotice(getString(R.string.create_voucher_notice_4)),
                )
            )
            rcvNotice.adapter = noticeAdapter

            btnCreateCode.setOnClickListener(this)
            ibCreateVoucher.setOnClickListener(this)
            // The discount rate field gets an InputFilterMinMax with bounds 0 and 50, applied
            // while the user types.
            edtDiscountRate.filters = arrayOf<InputFilter>(InputFilterMinMax(0, 50))
            ibBack.setOnClickListener(this)
            tvDiscountLabel.text = Html.fromHtml(getString(R.string.voucher_discount_percent))

            //get product list
            presenter.getProducts()
            // Sets the first panel visibility from whatever product is selected right after the
            // product request; any exception here goes to handleException instead of ending setUp.
            changePromotionMethod(spnProduct.selectedItem as AffiliatorProduct)

        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }

    }

    override fun onClick(view: View?) {
        try {
            // The text button and the image button share one creation path.
            when (view?.id) {
                R.id.btnCreateCode, R.id.ibCreateVoucher -> {

                    val selectedProduct = spnProduct.selectedItem as AffiliatorProduct
                    // Uses the same test as changePromotionMethod, so the checked input is the one
                    // on the visible panel.
                    if (selectedProduct.promotionMethod == PromotionMethod.CREATE_FROM_SUMAN.value) {
                        if (edtNumberOfVoucher.text.isNotEmpty() && spnPromotion.selectedItem != null) {
                            this.hideKeyboard()

                            // toInt throws on text that is not a whole number or lies outside the
                            // Int range; the outer catch handles it. For example "0" is rejected
                            // just below, while "5" goes on.
                            val numberOfVoucher = edtNumberOfVoucher.text.toString().toInt()
                            if (numberOfVoucher == 0) {
                                edtNumberOfVoucher.error = "Số lượng mã giảm giá phải lớn hơn 0"
                                edtNumberOfVoucher.requestFocus()
                                return
                            }

                            // GenPromotionCodeSumanParam receives, in order, the promotion
                            // project, the requested count, the partner limit and the product
                            // code.
                            val selectedPromotion = spnPromotion.selectedItem as PartnerPromotionCode
                            edtNumberOfVoucher.error = null
                            presenter.createSUMANVoucher(
                                GenPromotionCodeSumanParam(
                                    selectedPromotion.promotionProject,
                                    numberOfVoucher,
                                    selectedPromotion.partnerLimitNumberOfVoucher,
                                    selectedProduct.productCode
                                )
                            )
                        } else {
                            // Focus moves first; a missing promotion is checked before an empty
                            // count, so only one warning shows at a time.
                            edtNumberOfVoucher.requestFocus()
                            if (spnPromotion.selectedItem == null) {
                                this.showMessage(R.string.warning_not_select_promotion)
                            } else if (edtNumberOfVoucher.text.isEmpty()) {
                                edtNumberOfVoucher.error =
                                    getString(R.string.warning_number_of_voucher_required)
                            }
                        }

                    } else {
                        // Only emptiness is checked here; buildVoucher parses the value.
                        if (edtDiscountRate.text.isNotEmpty()) {
                            this.hideKeyboard()
                            edtDiscountRate.error = null
                            presenter.createVoucher(buildVoucher())
                        } else {
                            edtDiscountRate.requestFocus()
                            edtDiscountRate.error =
                                getString(R.string.warning_discount_rate_required)
                        }
                    }

                }
                R.id.ibBack -> finish()

            }
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }

    /**
     * Builds a percent-discount voucher from the typed rate, the selected product's code, the
     * current affiliator's ID and the product's own discountRate. All three timestamp fields take
     * the current time, and the send status starts as NOT_SEND. If parsing or building fails, the
     * exception is handled and null is returned.
     */
    private fun buildVoucher(): Voucher? {
        return try {
            Voucher(
                "",
                "",
                PromotionType.DISCOUNT_BY_PERCENT,
                0F,
                edtDiscountRate.text.toString().toFloat(),
                DateTimeUtils.getCurrentDateTime(),
                (spnProduct.selectedItem as AffiliatorProduct).productCode,
                this.getAffiliator().affiliatorID,
                "",
                false,
                DateTimeUtils.getCurrentDateTime(),
                DateTimeUtils.getCurrentDateTime(),
                "",
                SendStatus.NOT_SEND,
                (spnProduct.selectedItem as AffiliatorProduct).discountRate
            )
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
            return null
        }
    }

    /**
     * RESULT_OK is set even when voucher is null, so the caller may get an intent with no
     * "KEY_BUNDLE_VOUCHER" extra.
     */
    override fun onCreateVoucherSuccess(voucher: Voucher?) {
        try {
            showMessage(getString(R.string.create_voucher_code_success))
            val intent = Intent()
            if (voucher != null)
                intent.putExtra(
                    "KEY_BUNDLE_VOUCHER",
                    GsonHelper.getInstance().convertObjToJson(voucher)
                )
            this.setResult(RESULT_OK, intent)
            this.finish()
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }

    /**
     * Called by the presenter with the loaded products; the listener is attached after the adapter
     * is set.
     */
    override fun initSpnProducts(products: List<AffiliatorProduct>) {
        try {
            spnProduct.adapter =
                BaseSpinnerAdapter(
                    this,
                    R.layout.item_spinner,
                    R.layout.item_dropdown_spinner,
                    products
                )
            // The drop-down offset is applied only on API 16 and above.
            if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.JELLY_BEAN
            ) {
                spnProduct.dropDownVerticalOffset =
                    resources.getDimensionPixelOffset(R.dimen.spacing_30dp)
            }
            // Each selection runs changePromotionMethod again, which switches panels and, for
            // SUMAN products, requests promotions again.
            spnProduct.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val product = spnProduct.selectedItem as AffiliatorProduct
                    changePromotionMethod(product)
                }

                // When nothing is selected, both panels keep their current visibility.
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

            }
        } catch (ex: java.lang.Exception) {
            CommonUtils.handleException(ex)
        }
    }

    private fun changePromotionMethod(product: AffiliatorProduct) {
        if (product.promotionMethod == PromotionMethod.CREATE_FROM_SUMAN.value) {
            // A case-insensitive match on one product code swaps in a fixed short key for the
            // promotion request. Any other code is sent as it is, taken from the spinner selection
            // rather than the parameter.
            if (product.productCode.equals("meinvoice.vn", true)) {
                presenter.getPromotion("MEIN")
            } else {
                presenter.getPromotion((spnProduct.selectedItem as AffiliatorProduct).productCode)
            }
            llDiscountRate.visibility = View.GONE
            llPromotionProjects.visibility = View.VISIBLE
        } else {
            llDiscountRate.visibility = View.VISIBLE
            llPromotionProjects.visibility = View.GONE
        }
    }

    /**
     * Replaces the promotion adapter on every call; unlike initSpnProducts, this method has no
     * try/catch.
     */
    override fun initSpnPromotions(promotions: List<PartnerPromotionCode>) {
        spnPromotion.adapter = BaseSpinnerAdapter(
            this,
            R.layout.item_spinner,
            R.layout.item_dropdown_spinner,
            promotions
        )
        if (Build.VERSION.SDK_INT >=
            Build.VERSION_CODES.JELLY_BEAN
        ) {
            spnPromotion.dropDownVerticalOffset =
                resources.getDimensionPixelOffset(R.dimen.spacing_30dp)
        }
    }
}
