/*
 * Runs the bank-account step of updating an affiliator's info. Touching the bank field opens
 * BankListActivity for a result, and the Bank returned as JSON is set into bankView. Next
 * validates bankView, then sends a copy of affiliator, filled from bankView, to the presenter as
 * InfoType.BANK_INFO. When the presenter calls onUpdateInfoDone, the identity-info step opens. The
 * title and guideline text depend on whether setUpForAdmin or setUpForAffiliator runs.
 */
package vn.com.cyretro.affiliate.ui.stepupdateinfo

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import androidx.annotation.RequiresApi

import kotlinx.android.synthetic.main.activity_step_update_bank_info.*

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.data.enumeration.InfoType
import vn.com.cyretro.affiliate.data.enumeration.RegisterStatus
import vn.com.cyretro.affiliate.data.model.Affiliator
import vn.com.cyretro.affiliate.data.model.Bank
import vn.com.cyretro.affiliate.ui.banklist.BankListActivity
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.GsonHelper
import vn.com.cyretro.affiliate.util.ViewUtils

/**
 * Cập nhật thông tin: cập nhật thông tin tài khoản ngân hàng
 */
class StepUpdateBankInfoActivity : BaseMvpActivity<StepUpdateInfoPresenter>(), View.OnClickListener,
    View.OnTouchListener, StepUpdateInfoContract.IView {

    override fun getLayoutId(): Int {
        return R.layout.activity_step_update_bank_info
    }

    override fun initPresenter(): StepUpdateInfoPresenter {
        // Passes this activity as the contract view, so the presenter can call back
        // onUpdateInfoDone and onUploadImageDone.
        return StepUpdateInfoPresenter(this)
    }

    override fun setUp() {
        try {
            ibBack.setOnClickListener(this)
            btnNext.setOnClickListener(this)
            // The bank field uses a touch listener, not a click listener, so that ACTION_DOWN in
            // onTouch opens the bank picker.
            edtBank.setOnTouchListener(this)
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }

    override fun setUpForAdmin() {
        try {
            tvTitle.setText(R.string.update_partner_info)
            tvGuideline.setText(R.string.guideline_update_all_info_sale_agent)
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }

    override fun setUpForAffiliator() {
        try {
            tvTitle.setText(R.string.update_personal_info)
            tvGuideline.setText(R.string.guideline_update_all_info_affiliator)
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }

    /**
     * xử lý sự kiện click
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onClick(v: View?) {
        try {
            ViewUtils.enableViewClick(v)

            when (v?.id) {
                R.id.btnNext -> {
                    try {
                        // If bankView reports invalid input, nothing is sent and the screen stays
                        // as it is.
                        if (validateInfo()) {
                            presenter.stepUpdateInfo(buildInfo(), InfoType.BANK_INFO)
                        }
                    } catch (ex: Exception) {
                        CommonUtils.handleException(ex)
                    }
                }
                R.id.ibBack -> {
                    finish()
                }
            }
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }

    override fun onUpdateInfoDone() {
        try {
            // Reached only through the presenter's callback after stepUpdateInfo, so the identity
            // step never opens before the bank data has been sent.
            openActivity(StepUpdateIdentityInfoActivity::class.java)
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }

    override fun buildInfo(): Affiliator? {
        try {
            //lấy giá trị đối tượng hiện tại
            val affiliator = affiliator.clone()

            //gán giá trị từ bank view
            affiliator.bankName = bankView.bankName
            // These assignments go to the local object returned by clone(), not to the affiliator
            // property, which the local name shadows.
            affiliator.bankBranchName = bankView.branchName
            affiliator.bankAccountOwner = bankView.bankAccountOwner
            affiliator.bankAccount = bankView.bankAccount
            affiliator.note = bankView.note
            affiliator.bankCardProvider = bankView.bankCardProvider
            // Tags the copy with the BANK_INFO_DONE register status, beside the bank fields.
            affiliator.registerStatus = RegisterStatus.BANK_INFO_DONE.value
            return affiliator
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
        // Reached only when cloning or reading bankView throws.
        return null
    }

    override fun validateInfo(): Boolean {
        return try {
            bankView.isValid()
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
            // An exception counts as invalid, so onClick does not send anything.
            false
        }
    }

    /**
     * Required by the contract, and does nothing on this step.
     */
    override fun onUploadImageDone() {
        //do nothing
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Only ACTION_DOWN on edtBank returns true, which consumes the touch. Other
                    // views and other actions return false, so normal handling goes on.
                    ViewUtils.enableViewClick(v)
                    if (v?.id == R.id.edtBank) {
                        openSelectBank()
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * mở activity chọn ngân hàng
     */
    fun openSelectBank() {
        // Puts the current bank name in the intent under BUNDLE_KEY_BANK_NAME and starts the list
        // with request code 1012, which onActivityResult checks against.
        try {
            //khởi tạo intent
            val intent = Intent(this, BankListActivity::class.java)

            //gán gtri vào intent
            intent.putExtra("BUNDLE_KEY_BANK_NAME", bankView.bankName)

            //mở activity với mã request chọn ngân hàng và truyền gtri là tên ngân hàng đang chọn
            startActivityForResult(intent, 1012)
        } catch (ex: Exception) {
            CommonUtils.handleException(ex)
        }
    }

    /**
     * Only request code 1012 with RESULT_OK and a non-empty BUNDLE_KEY_BANK string changes
     * bankView. Any other result, a cancel, or missing data leaves the chosen bank as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //kiểm tra request code và result code
        if (requestCode == 1012 && resultCode == RESULT_OK) {

            //kiểm tra có nhận được đối tượng từ màn chọn ngân hàng không
            if (!TextUtils.isEmpty(data?.getStringExtra("BUNDLE_KEY_BANK"))) {

                //cập nhật ngân hàng vào bankview
                bankView.setBankName(GsonHelper.getInstance()
                    .convertJsonToObj(data?.getStringExtra("BUNDLE_KEY_BANK"), Bank::class.java))
            }
        }
    }
}
