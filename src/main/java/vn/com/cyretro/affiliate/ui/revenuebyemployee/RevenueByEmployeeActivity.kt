/*
 * Lists revenue per employee for the revenue period filter, reusing the overview presenter and its
 * view interface. setUp builds an empty adapter and asks the presenter for revenue. The presenter
 * sets the period label at once and later delivers rows to onLoadRevenueDone, which colours, lists
 * and totals them. The period button opens the filter screen, and its result goes back to the
 * presenter, which reloads only if the cached revenue filter changed.
 */
package vn.com.cyretro.affiliate.ui.revenuebyemployee

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_revenue_by_employee.*
import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.data.enumeration.ChartFilterType
import vn.com.cyretro.affiliate.data.model.RevenueEmployee
import vn.com.cyretro.affiliate.data.model.Statistic
import vn.com.cyretro.affiliate.data.model.SummaryByAffiliator
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity
import vn.com.cyretro.affiliate.ui.filterchart.FilterChartActivity
import vn.com.cyretro.affiliate.ui.poverview.IView
import vn.com.cyretro.affiliate.ui.poverview.POverviewPresenter
import vn.com.cyretro.affiliate.ui.poverview.RVRevenueAdapter
import vn.com.cyretro.affiliate.util.AppConstants
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.ViewUtils

/**
 * Chi tiết doanh số theo nhân viên, theo kỳ lọc REVENUE đang lưu. Đổi kỳ ở đây thì màn tổng quan
 * đọc lại kỳ đó khi quay về (1009).
 */
class RevenueByEmployeeActivity : BaseMvpActivity<POverviewPresenter<IView>>(), IView, View.OnClickListener {

    /**
     * Assigned in setUp before getRevenue is called, and the presenter posts the rows with a
     * delay, so onLoadRevenueDone runs after the adapter exists.
     */
    private lateinit var mAdapter: RVRevenueAdapter

    override fun getLayoutId() = R.layout.activity_revenue_by_employee

    override fun initPresenter() = POverviewPresenter<IView>(this)

    override fun setUp() {
        try {
            mAdapter = RVRevenueAdapter(this, ArrayList<RevenueEmployee>())
            rcvRevenue.layoutManager = LinearLayoutManager(this)
            rcvRevenue.adapter = mAdapter
            tvRevenuePeriodShowing.isSelected = true
            ibBack.setOnClickListener(this)
            ibOpenRevenuePeriod.setOnClickListener(this)
            // Shows the loader and the period label straight away; the rows arrive later through
            // onLoadRevenueDone.
            presenter.getRevenue()
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun onClick(v: View?) {
        try {
            ViewUtils.enableViewClick(v)
            when (v?.id) {
                R.id.ibBack -> finish()
                R.id.ibOpenRevenuePeriod -> {
                    val intent = Intent(this, FilterChartActivity::class.java)
                    // handleRequestOpenFilterResult reads this same key from the result Intent and
                    // does nothing if it is absent. REVENUE sends it down the compare-and-reload
                    // path.
                    intent.putExtra("KEY_BUNDLE_FILTER_CHART_TYPE", ChartFilterType.REVENUE.value)
                    openActivity(intent, AppConstants.REQUEST_OPEN_OVERVIEW_CHART_FILTER)
                }
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled filter screen or a result with no Intent leaves the current rows and label
        // unchanged.
        try {
            // Kỳ lọc mới đã được lưu; presenter chỉ tải lại khi kỳ khác kỳ đang xem
            if (requestCode == AppConstants.REQUEST_OPEN_OVERVIEW_CHART_FILTER && resultCode == Activity.RESULT_OK && data != null) {
                presenter.handleRequestOpenFilterResult(data)
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun onLoadRevenueDone(data: List<RevenueEmployee>?) {
        try {
            // A null result is shown as an empty list, which shows tvEmpty and a total of "0".
            val result = data ?: ArrayList()
            // Màu từng nhân viên như trên biểu đồ của màn tổng quan
            for (index in result.indices) {
                // The colour is chosen by row index and wraps around, so index COLORS.size gets
                // COLORS[0] again. This sets the colour on the item objects the presenter
                // delivers.
                result[index].color = AppConstants.COLORS[index % AppConstants.COLORS.size]
            }
            mAdapter.setItems(result)
            // The rows getRevenue delivers sum to 158983 + 604300 + 750000 + 840000 = 2353283,
            // which getMoney shows as "2.353.283".
            tvTotalAmount.text = CommonUtils.getMoney(result.sumOf { it.amount })
            tvEmpty.visibility = if (result.isEmpty()) View.VISIBLE else View.GONE
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun setRevenueLabel(period: String, year: String) {
        try {
            tvRevenuePeriodShowing.text = getString(R.string.period_with_slash, period, year)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    // Màn này không hiện tổng quan và biểu đồ chiết khấu
    override fun onLoadOverviewInfoDone(summary: SummaryByAffiliator?) {}

    override fun onLoadStatisticDone(statistics: List<Statistic>?) {}

    override fun setStatisticLabel(name: String, year: String) {}
}
