/*
 * Shows an affiliate overview screen with customer counts, money totals and a line chart of
 * monthly discount amounts. It also offers pull-to-refresh and navigation to customer lists, a
 * chart filter and a new-customer screen. setUp wires the views and calls getData, which asks the
 * presenter for the summary and the statistics. Results return through the IView callbacks
 * onLoadOverviewInfoDone and onLoadStatisticDone; the latter rebuilds the chart through initChart
 * and then setData, and ends any refresh spinner. Each entry point catches exceptions and hands
 * them to CommonUtils.handleException instead of letting them propagate.
 */
package vn.com.cyretro.affiliate.ui.overview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

import kotlinx.android.synthetic.main.fragment_overview_new.*

import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.data.enumeration.Status
import vn.com.cyretro.affiliate.data.model.Statistic
import vn.com.cyretro.affiliate.data.model.SummaryByAffiliator
import vn.com.cyretro.affiliate.ui.base.BaseMvpFragment
import vn.com.cyretro.affiliate.ui.customer.CustomerListFragment
import vn.com.cyretro.affiliate.ui.customerinfo.CustomerInfoActivity
import vn.com.cyretro.affiliate.ui.filterchart.FilterChartActivity
import vn.com.cyretro.affiliate.util.AppConstants
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.MyMarkerView
import vn.com.cyretro.affiliate.util.ViewUtils

/**
 * Màn hình overview
 */
class OverviewFragment : BaseMvpFragment<OverviewPresenter>(), View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        OverviewContract.IView {

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    override fun setUp(view: View) {
        try {
            tvPeriod.isSelected = true
            // context!! throws if the fragment is detached; the surrounding catch then skips every
            // later step in setUp, including the click listeners.
            swRefresh.setColorSchemeColors(context!!.resources.getColor(R.color.colorPrimary),
                    context!!.resources.getColor(R.color.green), context!!.resources.getColor(R.color.red))
            swRefresh.setOnRefreshListener(this)
            showLoading()
            // Loading starts before the toolbar and listeners are set, so a callback can arrive
            // while setUp is still running on the same thread only after it returns.
            getData()
            baseActivity.setSupportActionBar(toolbar)
            ivBannerHeader.setImageResource(R.drawable.ic_logo2)
            llIntroduced.setOnClickListener(this)
            llNotBuyYet.setOnClickListener(this)
            llBuy.setOnClickListener(this)
            llNotBuy.setOnClickListener(this)
            ibOpenPeriod.setOnClickListener(this)
            ibAddCustomer.setOnClickListener(this)

        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }


    /**
     * Lấy dữ liệu tổng quan và tổng quan chart
     */
    private fun getData() {
        try {
            // Both requests are issued together; the summary and the chart are filled
            // independently by their own callbacks, in whatever order they finish.
            presenter.getOverviewInfo()
            presenter.getOverviewStatistic()
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }


    /**
     * Khởi tạo chart
     */
    private fun initChart() {
        // Runs on every successful statistic load, so the whole chart configuration is reapplied
        // each time before the real data replaces the empty placeholder.
        try {
            lineChart.setBackgroundColor(Color.WHITE)
            val description: Description = lineChart.description
            description.isEnabled = false
            lineChart.setTouchEnabled(true)
            lineChart.setDrawGridBackground(false)
            // The marker view shows a popup for a touched point; touch stays enabled while drag
            // and scale are off, so tapping highlights without panning.
            val mv = MyMarkerView(baseActivity, R.layout.custom_view_marker)
            mv.setChartView(lineChart) // For bounds control
            lineChart.marker = mv // Set the marker to the chart

            lineChart.isDragEnabled = false
            lineChart.isScaleEnabled = false

            lineChart.xAxis.setDrawGridLines(false)
            val xAxis: XAxis = lineChart.xAxis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            lineChart.xAxis.setDrawLabels(true)
            lineChart.xAxis.setDrawAxisLine(true)

            val leftAxis: YAxis = lineChart.axisLeft
            val rightAxis: YAxis = lineChart.axisRight
            rightAxis.isEnabled = false
            // Discount amounts start the y axis at zero, so a month with no discount sits on the
            // baseline rather than the axis shrinking to the data range.
            leftAxis.axisMinimum = 0f
            leftAxis.setDrawGridLines(false)

            // add data
            setData(arrayListOf())
            lineChart.animateX(500)

            // get the legend (only possible after setting data)
            val l: Legend = lineChart.legend
            l.isEnabled = false

            lineChart.setNoDataText(getString(R.string.no_data))
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * đổ dữ liệu vào chart
     */
    private fun setData(statistics: List<Statistic>) {
        // values, labels and dataSets are rebuilt on each call, so a previous load leaves nothing
        // behind.
        val values = ArrayList<Entry>()
        val labels = ArrayList<String>()
        val dataSets = ArrayList<ILineDataSet>()

        // sort tăng dần tháng
        val newStatistics = if (statistics.isNotEmpty()) {
            // Sorts numerically on the month number, so "Tháng 10" and "Tháng 2" become 2 then 10
            // instead of the text order 10 then 2. A name that does not match this pattern makes
            // toInt throw, and the caller's catch drops the update.
            statistics.sortedBy { it.nameMonth.replace("Tháng ", "").toInt() }
        } else {
            statistics
        }

        for (i in 0 until newStatistics.size) {
            // The axis label is nameMonth with the R.string.month text swapped for
            // R.string.month_first_letter; label i belongs to the i-th sorted statistic.
            labels.add(i, newStatistics[i].nameMonth.replace(getString(R.string.month),
                    getString(R.string.month_first_letter)))

        }

        lineChart.xAxis.valueFormatter = object : IndexAxisValueFormatter() {

            override fun getFormattedValue(value: Float, axis: AxisBase): String {
                // X values are the entry indices 0..n-1 set below, so value.toInt() picks the
                // label of the entry at that position. The chart widens a one-month axis to
                // -1..1; steps outside the entries get no label.
                return labels.getOrElse(value.toInt()) { "" }
            }

            // The single-argument overload reads the same labels list, so both formatter paths
            // agree.
            override fun getFormattedValue(value: Float): String {
                return labels.getOrElse(value.toInt()) { "" }
            }

        }

        // A step of one keeps x labels on whole indices; fractional steps would truncate through
        // toInt and repeat a label. The left axis likewise steps by whole units.
        lineChart.xAxis.granularity = 1f
        lineChart.axisLeft.granularity = 1f

        for (i in 0 until newStatistics.size) {
            // Each entry uses its index as x and its discount total as y, with the label as
            // attached data. For three months the x values are 0, 1 and 2, matching labels 0..2.
            val value = newStatistics[i].totalDiscountAmount.toFloat()
            values.add(Entry(i.toFloat(), value, labels[i]))
        }


        val set1: LineDataSet

        // The set label is never shown because the legend is disabled in initChart.
        set1 = LineDataSet(values, "test")

        set1.setDrawIcons(false)
        set1.setDrawHighlightIndicators(false)
        set1.color = resources.getColor(R.color.green)
        set1.setCircleColor(resources.getColor(R.color.green))


        set1.lineWidth = 1.5f
        set1.circleRadius = 3f
        set1.setDrawCircleHole(true)
        // Point values are not drawn on the line, so valueTextSize has no visible effect while
        // this stays false.
        set1.setDrawValues(false)
        set1.valueTextSize = 9f
        set1.disableDashedLine()
        set1.setDrawFilled(false)


        dataSets.add(set1)


        // create a data object with the data sets

        val data = LineData(dataSets)

        // set data
        lineChart.data = data

    }

    @SuppressLint("NonConstantResourceId")
    override fun onClick(view: View?) {
        try {
            ViewUtils.enableViewClick(view)
            // A null view or an unknown id matches no branch and does nothing.
            when (view?.id) {
                // chuyển đến danh sách khách hàng đã mua hàng
                R.id.llBuy ->
                    replaceFragment(CustomerListFragment(Status.BUY))
                // chuyển đến danh sách khách hàng không mua hàng
                R.id.llNotBuy ->
                    replaceFragment(CustomerListFragment(Status.NOT_BUY))
                // chuyển đến danh sách khách hàng chưa mua hàng
                R.id.llNotBuyYet ->
                    replaceFragment(CustomerListFragment(Status.NOT_BUY_YET))
                // chuyển đến màn tất cả khách hàng
                R.id.llIntroduced ->
                    replaceFragment(CustomerListFragment(Status.ALL))
                // chuyển đến màn hình filter
                R.id.ibOpenPeriod -> {
                    // Opened for a result with REQUEST_OPEN_OVERVIEW_CHART_FILTER; the reply is
                    // handled in onActivityResult.
                    baseActivity.openActivity(
                            Intent(baseActivity, FilterChartActivity::class.java),
                            AppConstants.REQUEST_OPEN_OVERVIEW_CHART_FILTER
                    )
                }
                // chuyển đến màn hình thêm mới khách hàng
                R.id.ibAddCustomer ->
                    baseActivity.openActivity(CustomerInfoActivity::class.java)
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    /**
     * Hiển thị thông tin tổng quan khi load xong
     */
    override fun onLoadOverviewInfoDone(info: SummaryByAffiliator?) {
        // A null summary leaves the previous texts on screen unchanged.
        info?.let {
            try {
                tvTotalBuy.text = info.customerPurchasedNumber.toString()
                tvTotalNotBuy.text = info.customerNotPurchaseNumber.toString()
                // The "not bought yet" counter shows customerPurchasingNumber.
                tvTotalNotBuyYet.text = info.customerPurchasingNumber.toString()
                tvTotalIntroduced.text = info.totalCustomer.toString()
                // Amounts go through CommonUtils.getMoney, while the counts above are plain
                // integer text.
                tvTotalPlanningAmount.text = CommonUtils.getMoney(info.totalPlanningAmount)
                tvTotalDiscountAmountNotAccepted.text = CommonUtils.getMoney(info.totalDiscountAmountNotAccepted)
                tvTotalAmountAccepted.text = CommonUtils.getMoney(info.totalAmountAccepted)
                tvTotalDiscountAmount.text = CommonUtils.getMoney(info.totalDiscountAmount)
               tvDiscountPersonalTax.text = CommonUtils.getMoney(info.discountTNCN)
            } catch (e: Exception) {
                CommonUtils.handleException(e)
            }
        }
    }

    /**
     * Set tiêu đề phần thống kê
     *
     * @param period thời gian của thống kê
     * @param year năm của thống kê
     */
    override fun setStatisticLabel(period: String, year: String) {
        try {
            // The title is a format string filled with the discount label, the period and the
            // year, in that order.
            tvPeriod.text = getString(R.string.statistic_period, getString(R.string.discount), period, year)
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }


    /**
     * Lấy về presenter cho fragment
     */
    override fun initPresenter(): OverviewPresenter {
        // The presenter receives this fragment as its view, which is how the IView callbacks below
        // are reached.
        return OverviewPresenter(this)
    }


    /**
     * Khi refesh lại màn hình
     */
    override fun onRefresh() {
        try {
            // The spinner is cleared only in onLoadStatisticDone, whether or not that load returns
            // data.
            swRefresh.isRefreshing = true
            getData()
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }


    /**
     * Nhận sự kiện khi start activity for result của fragment
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code or a cancelled filter is ignored, so the chart keeps its current
        // period.
        if (requestCode == AppConstants.REQUEST_OPEN_OVERVIEW_CHART_FILTER && resultCode == Activity.RESULT_OK) {
            try {
                presenter.handleRequestOpenFilterResult()
            } catch (e: Exception) {
                CommonUtils.handleException(e)
            }
        }
    }


    /**
     * Đổ dữ liệu vào chart khi request load chart thành công
     */
    override fun onLoadStatisticDone(statistic: List<Statistic>?) {
        try {
            // A null list skips the chart rebuild and leaves the existing chart, but still falls
            // through to stop the refresh spinner.
            statistic?.let {
                initChart()
                setData(statistic)
            }
            if (swRefresh.isRefreshing) {
                // Checked first so that a load started by setUp, with no pull gesture, does not
                // touch the spinner.
                swRefresh.isRefreshing = false
            }
        } catch (e: Exception) {
            CommonUtils.handleException(e)
        }
    }

    override fun getLayoutId(): Int {
        // The synthetic view accessors used throughout, such as lineChart and swRefresh, resolve
        // against this layout.
        return R.layout.fragment_overview_new
    }


}
