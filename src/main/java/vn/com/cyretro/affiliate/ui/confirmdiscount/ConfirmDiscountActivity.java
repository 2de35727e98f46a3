/*
 * Shows the figures for one discount period and lets the user confirm or refuse them. setUp puts
 * the current month and year in the title as a placeholder and asks the presenter for the period
 * list. onLoadPeriodDone chooses selectedPeriod and requests its detail. onLoadDetailDone fills
 * the totals and sets the two buttons through updateBtnsAction. selectedPeriod is the shared state
 * that the accept call, the reason dialog, the customer list and the period dialog all read, and
 * choosing a new period replaces it and reloads the detail.
 */
package vn.com.cyretro.affiliate.ui.confirmdiscount;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.enumeration.AcceptStatus;
import vn.com.cyretro.affiliate.data.model.AffiliateSummary;
import vn.com.cyretro.affiliate.data.model.SummaryDetail;
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity;
import vn.com.cyretro.affiliate.ui.customerbuylist.CustomerBuyListActivity;
import vn.com.cyretro.affiliate.ui.customerinfo.AlertUpdateInfoDialog;
import vn.com.cyretro.affiliate.ui.updateallpersonalinfo.UpdateAllInfoActivity;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.DateTimeUtils;
import vn.com.cyretro.affiliate.util.DialogUtils;
import vn.com.cyretro.affiliate.util.ViewUtils;

/**
 * Every handler below wraps its body in try/catch and passes the failure to
 * CommonUtils.handleException, so an error stops that handler and leaves the screen as it was at
 * that point.
 */
public class ConfirmDiscountActivity
        extends BaseMvpActivity<ConfirmDiscountPresenter>
        implements IView {

    @BindView(R.id.tvPeriod)
    TextView tvPeriod;
    @BindView(R.id.tvRealIncome)
    TextView tvRealIncome;
    @BindView(R.id.tvTotalDiscount)
    TextView tvTotalDiscount;
    @BindView(R.id.tvReportTaxIncome)
    TextView tvReportTaxIncome;
    @BindView(R.id.tvTotalCustomerBuy)
    TextView tvTotalCustomerBuy;
    @BindView(R.id.tvTotalBill)
    TextView tvTotalBill;
    @BindView(R.id.btnNotAccept)
    Button btnNotAccept;
    @BindView(R.id.btnAccept)
    Button btnAccept;
    @BindView(R.id.llTitle)
    LinearLayout llTitle;
    @BindView(R.id.llContent)
    LinearLayout llContent;
    @BindView(R.id.llEmptyData)
    LinearLayout llEmptyData;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.llRealInCome)
    LinearLayout llRealInCome;
    @BindView(R.id.llReportTaxIncome)
    LinearLayout llReportTaxIncome;
    @BindView(R.id.tvRealIncomeRenewal)
    TextView tvRealIncomeRenewal;
    @BindView(R.id.tvTotalBillRenewal)
    TextView tvTotalBillRenewal;
    @BindView(R.id.tvTotalDiscountRenewal)
    TextView tvTotalDiscountRenewal;
    @BindView(R.id.tvReportTaxIncomeRenewal)
    TextView tvReportTaxIncomeRenewal;
    @BindView(R.id.llRealInComeRenewal)
    LinearLayout llRealInComeRenewal;
    @BindView(R.id.llReportTaxIncomeRenewal)
    LinearLayout llReportTaxIncomeRenewal;
    @BindView(R.id.llContentReNew)
    LinearLayout llContentReNew;
    /**
     * Holds the last non-empty period list and is handed to the period dialog. It stays null until
     * onLoadPeriodDone receives data.
     */
    private List<AffiliateSummary> periods;
    /**
     * The period whose detail is shown. Its month, year and summary id are read by accept, the
     * reason dialog, the customer list and the detail request. It is null until a non-empty period
     * list arrives.
     */
    private AffiliateSummary selectedPeriod;
    /**
     * Read only in setUp, to enable btnAccept before any detail is loaded; updateBtnsAction later
     * sets the enabled state by itself.
     */
    private boolean isAccept = true;

    @Override
    protected ConfirmDiscountPresenter initPresenter() {
        return new ConfirmDiscountPresenter(this);
    }

    @Override
    public void setUp() {
        try {
            btnAccept.setEnabled(isAccept);
            tvMsg.setText(R.string.no_discount_info);
            // Calendar.MONTH counts from zero, which is why 1 is added: a date in March gives 2 +
            // 1 = 3. This title stays until setTitlePeriodSelected replaces it with the selected
            // period.
            tvPeriod.setText(getPeriodByCurrentTime(
                    DateTimeUtils.getCurInCal().get(Calendar.MONTH) + 1,
                    DateTimeUtils.getCurInCal().get(Calendar.YEAR)
            ));
            // The requested period list is handled by onLoadPeriodDone.
            getPresenter().getPeriodSalary();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }

    }

    /**
     * Formats month and year into title_discount_period, passing month first; setUp and
     * setTitlePeriodSelected both rely on this order.
     */
    @NotNull
    private String getPeriodByCurrentTime(int month, int year) {
        return getString(R.string.title_discount_period, month, year);
    }


    /**
     * Receives clicks from the five views wired in the binding class and switches on the view id.
     * Views that open a dialog are first passed to ViewUtils.enableViewClick.
     */
    @OnClick({R.id.btnAccept, R.id.btnNotAccept, R.id.close, R.id.llTitle, R.id.llTotalBuy})
    public void onViewClicked(View view) {
        try {
            switch (view.getId()) {
                case R.id.close:
                    finish();
                    break;
                case R.id.llTitle: {
                    ViewUtils.enableViewClick(view);
                    showPeriodDialog();
                    break;
                }
                // Discount type 1 is passed as a fixed value, together with the selected period.
                case R.id.llTotalBuy: {
                    openCustomerBuyList(1);
                    break;
                }
                case R.id.btnAccept:
                    // Without authorized and bank info, no accept request is sent; the alert
                    // offers to open UpdateAllInfoActivity instead.
                    if (!getAffiliator().hasAuthorizedAndBankInfo()) {
                        ViewUtils.enableViewClick(view);
                        showAlertUpdateInfoDialog();
                    } else {
                        // The arguments are year then month, the reverse of the title helper's
                        // order.
                        getPresenter().accept(selectedPeriod.getYear(), selectedPeriod.getMonth());
                    }
                    break;
                case R.id.btnNotAccept:
                    ViewUtils.enableViewClick(view);
                    showReasonDialog();
                    break;
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * Sends the selected period's month and year and the discount type as extras.
     * CustomerBuyListActivity has to read them under these same string keys.
     */
    private void openCustomerBuyList(int discountType) {
        try {
            Intent intent = new Intent(this, CustomerBuyListActivity.class);
            intent.putExtra("KEY_BUNDLE_MONTH", selectedPeriod.getMonth());
            intent.putExtra("KEY_BUNDLE_YEAR", selectedPeriod.getYear());
            intent.putExtra("KEY_BUNDLE_DISCOUNT_TYPE", discountType);
            openActivity(intent);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }

    }

    /**
     * Opens DiscountPeriodDialog with every loaded period and the current selection marked.
     * Picking a period dismisses the dialog, replaces selectedPeriod, updates the title, shows
     * loading and requests that period's detail, which is then handled in onLoadDetailDone.
     */
    private void showPeriodDialog() {
        try {
            // Chon ky tinh luong
            DiscountPeriodDialog dialog = new DiscountPeriodDialog(
                    periods,
                    selectedPeriod,
                    new DiscountPeriodDialog.OnEvent() {
                        @Override
                        public void onPeriodSelected(DiscountPeriodDialog dialog, AffiliateSummary period) {
                            try {
                                dialog.dismiss();
                                selectedPeriod = period;
                                setTitlePeriodSelected();
                                showLoading();
                                getPresenter().getDetailSalary(selectedPeriod.getSummaryID());
                            } catch (Exception e) {
                                CommonUtils.handleException(e);
                            }
                        }

                    });
            dialog.show(getSupportFragmentManager(), null);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }

    }

    /**
     * The update-now button opens UpdateAllInfoActivity, where the missing profile and bank data
     * can be filled in.
     */
    private void showAlertUpdateInfoDialog() {
        try {
            // Thong bao phai update du thong tin ho so moi dc xac nhan
            AlertUpdateInfoDialog dialog = new AlertUpdateInfoDialog(
                    new AlertUpdateInfoDialog.OnEvent() {
                        @Override
                        public void onBtnUpdateNowClick(AlertUpdateInfoDialog dialog) {
                            openActivity(UpdateAllInfoActivity.class);
                        }
                    }
            );
            dialog.show(getSupportFragmentManager(), null);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }

    }

    /**
     * After the reason is sent, the dialog is dismissed, a success message is shown and the
     * buttons move to DENY, so confirm is enabled again and refuse is disabled.
     */
    private void showReasonDialog() {
        try {
            // Luồng CTV khi chọn không xác nhận sẽ hiện popup cho nhập lý do
            DialogUtils.showReasonDiscount(
                    this,
                    selectedPeriod.getYear(),
                    selectedPeriod.getMonth(),
                    new DialogUtils.OnReasonDiscountEvent() {
                        @Override
                        public void onReasonSent(AlertDialog dialog) {
                            try {
                                dialog.dismiss();
                                showMessage(R.string.send_reason_success);
                                updateBtnsAction(AcceptStatus.DENY);
                            } catch (Exception e) {
                                CommonUtils.handleException(e);
                            }
                        }
                    });
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }

    }

    /**
     * Load thong tin cac ky tinh luong
     */
    @Override
    public void onLoadPeriodDone(List<AffiliateSummary> data) {
        try {
            // A null or empty list shows the empty view. Loading is hidden only on this branch,
            // because the other branch goes on to a detail request.
            if (data == null || data.isEmpty()) {
                hideLoading();
                llEmptyData.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.GONE);
            } else {
                // The order matters: selectedPeriod must be set before setTitlePeriodSelected and
                // getDetailSalary read it.
                llTitle.setClickable(true);
                initSelectedPeriod(data);
                periods = data;
                setTitlePeriodSelected();
                getPresenter().getDetailSalary(selectedPeriod.getSummaryID());
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }

    }

    private void initSelectedPeriod(List<AffiliateSummary> data) {
        try {
            // With a summary id extra, the period whose id matches it ignoring case is chosen. If
            // none matches, the last entry is chosen, as without the extra.
            if (getIntent() != null && getIntent().hasExtra("KEY_BUNDLE_SUM_ID")) {
                String sumId = getIntent().getStringExtra("KEY_BUNDLE_SUM_ID");
                for (AffiliateSummary item : data) {
                    if (item.getSummaryID().equalsIgnoreCase(sumId)) {
                        selectedPeriod = item;
                        break;
                    }
                }
                if (selectedPeriod == null) {
                    // The only caller passes a non-empty list, so size() - 1 is at least 0. For
                    // example, with three periods index 2 is chosen.
                    selectedPeriod = data.get(data.size() - 1);
                }
            } else {
                selectedPeriod = data.get(data.size() - 1);
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }

    }

    /**
     * Replaces the title with the selected period's month and year, in the same format setUp uses.
     */
    private void setTitlePeriodSelected() {
        try {
            tvPeriod.setText(getPeriodByCurrentTime(selectedPeriod.getMonth(), selectedPeriod.getYear()));
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }

    }

    /**
     * Load thong tin chi tiet ky tinh luong
     */
    @Override
    public void onLoadDetailDone(SummaryDetail data) {
        try {
            // A null detail resets the buttons to NONE, which disables both, and swaps the content
            // for the empty view.
            if (data != null) {
                updateBtnsAction(data.getAcceptStatus());
                // The customer count is shown as plain digits, while every amount goes through
                // CommonUtils.getMoney.
                tvTotalCustomerBuy.setText(String.valueOf(data.getCustomerNumber()));
                tvTotalBill.setText(CommonUtils.getMoney(data.getTotalOrderAmount()));
                tvTotalDiscount.setText(CommonUtils.getMoney(data.getTotalDiscountAmount()));
                tvRealIncome.setText(CommonUtils.getMoney(data.getTotalDiscountReal()));
                tvReportTaxIncome.setText(CommonUtils.getMoney(data.getDiscountTNCN()));
                llContent.setVisibility(View.VISIBLE);
                // renewal
                tvTotalBillRenewal.setText(CommonUtils.getMoney(data.getTotalOrderAmountRenewal()));
                tvTotalDiscountRenewal.setText(CommonUtils.getMoney(data.getTotalDiscountAmountRenewal()));
                tvRealIncomeRenewal.setText(CommonUtils.getMoney(data.getTotalDiscountRealRenewal()));
                tvReportTaxIncomeRenewal.setText(CommonUtils.getMoney(data.getDiscountRenewalTNCN()));

                llEmptyData.setVisibility(View.GONE);
            } else {
                updateBtnsAction(AcceptStatus.NONE);
                llContent.setVisibility(View.GONE);
                llEmptyData.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * Maps a status to both buttons. ACCEPT shows the accepted text, disables confirm and enables
     * refuse. DENY enables confirm and disables refuse. NOT_ACCEPT_YET enables both, and NONE
     * disables both. Any other value, null included, leaves the buttons unchanged.
     */
    private void updateBtnsAction(AcceptStatus actionType) {
        try {
            if (actionType == AcceptStatus.ACCEPT) {
                btnAccept.setText(R.string.accepted);
                btnAccept.setEnabled(false);
                btnNotAccept.setEnabled(true);
            } else if (actionType == AcceptStatus.DENY) {
                btnAccept.setEnabled(true);
                btnAccept.setText(R.string.confirm);
                btnNotAccept.setEnabled(false);
            } else if (actionType == AcceptStatus.NOT_ACCEPT_YET) {
                btnAccept.setText(R.string.confirm);
                btnAccept.setEnabled(true);
                btnNotAccept.setEnabled(true);
            } else if (actionType == AcceptStatus.NONE) {
                btnAccept.setText(R.string.confirm);
                btnAccept.setEnabled(false);
                btnNotAccept.setEnabled(false);
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }

    }

    /**
     * Supplies activity_confirm_discount as this screen's layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_discount;
    }

    /**
     * Called after a successful accept; it moves the buttons to the ACCEPT state and shows a
     * success message.
     */
    @Override
    public void onAcceptDone() {
        try {
            updateBtnsAction(AcceptStatus.ACCEPT);
            showMessage(R.string.accept_discount_successfully);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }

    }

    /**
     * Affiliators see the real income and tax rows but not the renewal block. The superclass setup
     * runs first so that these visibility changes apply last.
     */
    @Override
    public void setUpForAffiliator() {
        try {
            super.setUpForAffiliator();
            llContentReNew.setVisibility(View.GONE);
            llRealInCome.setVisibility(View.VISIBLE);
            llReportTaxIncome.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }

    }

    /**
     * Admins keep the renewal block visible but lose both tax income rows. The superclass setup
     * runs first.
     */
    @Override
    public void setUpForAdmin() {
        try {
            super.setUpForAdmin();
            llReportTaxIncome.setVisibility(View.GONE);
            llReportTaxIncomeRenewal.setVisibility(View.GONE);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }

    }
}
