/*
 * Shows an affiliate overview screen: customer and money totals, a line chart of discount amounts
 * per month, and a pie chart with a list of revenue per employee. setUp wires the views and asks
 * the presenter for data. The presenter answers through the onLoad…Done and set…Label callbacks,
 * which fill the views. The filter and detail screens are started for a result, and
 * onActivityResult hands that result back to the presenter, which reloads. Exceptions in these
 * callbacks are caught and passed to CommonUtils.handleException instead of being thrown.
 */
package vn.com.cyretro.affiliate.ui.poverview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.MPPointF
import kotlinx.android.synthetic.main.fragment_p_overview.*
import vn.com.cyretro.affiliate.R
import vn.com.cyretro.affiliate.data.enumeration.ChartFilterType
import vn.com.cyretro.affiliate.data.enumeration.Status
import vn.com.cyretro.affiliate.data.model.RevenueEmployee
import vn.com.cyretro.affiliate.data.model.Statistic
import vn.com.cyretro.affiliate.data.model.SummaryByAffiliator
import vn.com.cyretro.affiliate.ui.base.BaseMvpFragment
import vn.com.cyretro.affiliate.ui.customer.CustomerListFragment
import vn.com.cyretro.affiliate.ui.customerinfo.CustomerInfoActivity
import vn.com.cyretro.affiliate.ui.filterchart.FilterChartActivity
import vn.com.cyretro.affiliate.ui.revenuebyemployee.RevenueByEmployeeActivity
import vn.com.cyretro.affiliate.util.AppConstants
import vn.com.cyretro.affiliate.util.CommonUtils
import vn.com.cyretro.affiliate.util.MyMarkerView
import vn.com.cyretro.affiliate.util.ViewUtils

class POverviewFragment : BaseMvpFragment<POverviewPresenter<*>>(), View.OnClickListener,
	SwipeRefreshLayout.OnRefreshListener, IView {
	/**
	 * Created empty in setUp and filled by onLoadRevenueDone; it stays null until setUp has run.
	 */
	private var revenueAdapter: RVRevenueAdapter? = null

	override fun getLayoutId(): Int {
		return R.layout.fragment_p_overview
	}

	override fun initPresenter(): POverviewPresenter<*> {
		return POverviewPresenter(this)
	}

	/**
	 * The spinner colors, listeners, adapter and pie-chart styling are set here once. The line
	 * chart is styled again on each statistic load in initChart.
	 */
	override fun setUp(view: View) {
		try {
			swOverview.setColorSchemeColors(
				context!!.resources.getColor(R.color.colorPrimary),
				context!!.resources.getColor(R.color.green),
				context!!.resources.getColor(R.color.red)
			)
			swOverview.setOnRefreshListener(this)
			tvPeriod.isSelected = true
			this.showLoading()
			presenter.getData()
			baseActivity.setSupportActionBar(toolbar)
			ibAddCustomer.setOnClickListener(this)
			ibOpenPeriod.setOnClickListener(this)
			llNotBuyYet.setOnClickListener(this)
			llBuy.setOnClickListener(this)
			ibOpenRevenuePeriod.setOnClickListener(this)
			tvViewDetail.setOnClickListener(this)
			revenueAdapter = RVRevenueAdapter(baseActivity, ArrayList<RevenueEmployee>())
			rcvRevenue.adapter = revenueAdapter
			initRevenueChart()
		} catch (e: Exception) {
			CommonUtils.handleException(e)
		}

	}

	/**
	 * An admin first gets the base admin setup and then the same hiding of the revenue and
	 * discount-money blocks as an employee.
	 */
	override fun setUpForAdmin() {
		try {
			super.setUpForAdmin()
			setUpForEmployee()
		} catch (e: Exception) {
			CommonUtils.handleException(e)
		}
	}

	override fun setUpForEmployee() {
		try {
			super.setUpForEmployee()
			llRevenue.visibility = View.GONE
			llDiscountMoney.visibility = View.GONE
		} catch (e: Exception) {
			CommonUtils.handleException(e)
		}
	}

	// region ClickListener
	override fun onClick(view: View?) {
		try {
			ViewUtils.enableViewClick(view)
			when (view?.id) {
				R.id.tvViewDetail -> baseActivity.openActivity(
					RevenueByEmployeeActivity::class.java,
					AppConstants.REQUEST_OPEN_DETAIL_REVENUE
				)
				R.id.ibAddCustomer -> baseActivity.openActivity(CustomerInfoActivity::class.java)
				// Both period buttons open the same filter screen; openFilter tells them apart by
				// view id.
				R.id.ibOpenPeriod, R.id.ibOpenRevenuePeriod -> openFilter(view)
				R.id.llNotBuyYet -> replaceFragment(CustomerListFragment(Status.NOT_BUY_YET))
				R.id.llBuy -> replaceFragment(CustomerListFragment(Status.BUY))
			}
		} catch (e: Exception) {
			CommonUtils.handleException(e)
		}
	}

	/**
	 * ibOpenPeriod asks for the DISCOUNT filter type and any other view asks for REVENUE. The
	 * choice is returned under REQUEST_OPEN_OVERVIEW_CHART_FILTER and handled in onActivityResult.
	 */
	private fun openFilter(view: View?) {
		try {
			val intent = Intent(baseActivity, FilterChartActivity::class.java)
			if (view?.id == R.id.ibOpenPeriod) {
				intent.putExtra(
					"KEY_BUNDLE_FILTER_CHART_TYPE",
					ChartFilterType.DISCOUNT.value
				)
			} else {
				intent.putExtra(
					"KEY_BUNDLE_FILTER_CHART_TYPE",
					ChartFilterType.REVENUE.value
				)
			}
			baseActivity.openActivity(intent, AppConstants.REQUEST_OPEN_OVERVIEW_CHART_FILTER)
		} catch (e: Exception) {
			CommonUtils.handleException(e)
		}

	}

	// region Set Data
	@SuppressLint("SetTextI18n")
	override fun onLoadOverviewInfoDone(info: SummaryByAffiliator?) {
		// A null summary leaves the previous figures on screen.
		if (info != null) {
			try {
				tvTotalBuy.text = info.customerPurchasedNumber.toString()
				tvTotalNotBuyYet.text = info.customerPurchasingNumber.toString()
				tvTotalCustomer.text =
					getString(R.string.customer_with_number, info.totalCustomer.toString())
				tvTotalAmountAccepted.text = CommonUtils.getMoney(info.totalAmountAccepted)
				tvTotalDiscountAmount.text = CommonUtils.getMoney(info.totalDiscountAmount)
				tvTotalDiscountAmountNotAccepted.text =
					CommonUtils.getMoney(info.totalDiscountAmountNotAccepted)
			} catch (e: Exception) {
				CommonUtils.handleException(e)
			}

		}
	}

	/**
	 * The refresh spinner is stopped even when data is null, so a failed pull-to-refresh doesn't
	 * spin forever.
	 */
	override fun onLoadStatisticDone(data: List<Statistic>?) {
		try {
			if (data != null) {
				// initChart runs before setData, so axis and marker settings are reapplied and the
				// chart animates on each load.
				initChart()
				setData(data)
			}
			if (swOverview.isRefreshing) {
				swOverview.isRefreshing = false
			}
		} catch (e: Exception) {
			CommonUtils.handleException(e)
		}

	}


	// endregion

	// region LineChart
	@SuppressLint("ClickableViewAccessibility")
	private fun initChart() {
		try {
			lineChart.setBackgroundColor(Color.WHITE)
			lineChart.description.isEnabled = false
			lineChart.setTouchEnabled(true)
			lineChart.setDrawGridBackground(false)

			// The marker reads the chart bounds through chartView so its popup can stay inside the
			// chart.
			val mv = MyMarkerView(baseActivity, R.layout.custom_view_marker)
			mv.chartView = lineChart // For bounds control
			lineChart.marker = mv // Set the marker to the chart

			// disable scaling and dragging
			lineChart.isDragEnabled = false
			lineChart.setScaleEnabled(false)

			lineChart.xAxis.setDrawGridLines(false)
			lineChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
			lineChart.xAxis.setDrawLabels(true)
			lineChart.xAxis.setDrawAxisLine(true)
			val leftAxis = lineChart.axisLeft
			var rightAxis = lineChart.axisRight
			rightAxis.isEnabled = false
			// A fixed minimum of 0 keeps the y axis from starting above zero when all months have
			// large values.
			leftAxis.setAxisMinimum(0f)
			leftAxis.setDrawGridLines(false)
			// Gives the chart an empty data object before the real data arrives in
			// onLoadStatisticDone.
			setData(mutableListOf())
			lineChart.animateX(500)
			val legend = lineChart.legend
			legend.isEnabled = false
			lineChart.setNoDataText(getString(R.string.no_data))
		} catch (e: Exception) {
			CommonUtils.handleException(e)
		}

	}

	/**
	 * Builds one point per month. The x value is the position after sorting, the y value is
	 * totalDiscountAmount, and the point carries its label as data for the marker.
	 */
	private fun setData(result: List<Statistic>) {
		val values = ArrayList<Entry>()
		val labels = arrayListOf<String>()
		// The literal prefix "Tháng " is stripped and the rest is parsed, so "Tháng 3" sorts as 3
		// and comes before "Tháng 12". A name that doesn't parse throws, and the caller's catch
		// handles it. An empty list skips the sort.
		val sortedResult = if (result.isNotEmpty()) result.sortedBy {
			it.nameMonth.replace("Tháng ", "").toInt()
		} else result
		for (i in sortedResult.indices) {
			// Each label is the month name with the R.string.month text swapped for
			// R.string.month_first_letter, stored at the same index as its point.
			labels.add(i, sortedResult[i].nameMonth.replace(getString(R.string.month), getString(R.string.month_first_letter)))
		}
		lineChart.xAxis.valueFormatter = object : IndexAxisValueFormatter() {
			override fun getFormattedValue(value: Float, axis: AxisBase): String {
				// Entries use their list index as x, so the label lookup is by index; an x outside
				// 0..size-1 (a one-month axis is widened to -1..1) gets no label.
				return labels.getOrElse(value.toInt()) { "" }
			}

			override fun getFormattedValue(value: Float): String {
				return labels.getOrElse(value.toInt()) { "" }
			}
		}
		// A granularity of 1 keeps the x axis on whole indices, so each label shows once. On the y
		// axis it keeps ticks at whole amounts.
		lineChart.xAxis.granularity = 1f
		lineChart.axisLeft.granularity = 1f
		for (i in sortedResult.indices) {
			values.add(
				Entry(
					i.toFloat(),
					(sortedResult[i].totalDiscountAmount).toFloat(),
					labels[i]
				)
			)
		}
		val set1: LineDataSet

		set1 = LineDataSet(values, "test")

		// Only icons, highlight lines, values and fill are turned off; the line and its circles
		// stay drawn.
		set1.setDrawIcons(false)

		// green line and points
		set1.setDrawHighlightIndicators(false)
		set1.color = resources.getColor(R.color.green)
		set1.setCircleColor(resources.getColor(R.color.green))

		// line thickness and point size
		set1.lineWidth = 1.5f
		set1.circleRadius = 3f

		// draw points with a hole
		set1.setDrawCircleHole(true)

		// hide value labels
		set1.setDrawValues(false)

		// text size of values
		set1.valueTextSize = 9f

		// solid line
		set1.disableDashedLine()

		// no filled area
		set1.setDrawFilled(false)

		val dataSets = ArrayList<ILineDataSet>()
		dataSets.add(set1) // add the data sets

		// create a data object with the data sets
		val data = LineData(dataSets)

		// set data
		lineChart.data = data
	}
	// endregion

	// region PieChart
	private fun initRevenueChart() {
		try {
			// With percent values on, each slice shows its share of the total. For example,
			// amounts 300 and 100 show as 75% and 25% through the PercentFormatter set in
			// setRevenueData.
			revenueChart.setUsePercentValues(true)
			revenueChart.description.isEnabled = false
			revenueChart.setExtraOffsets(5f, 10f, 5f, 5f)

			revenueChart.dragDecelerationFrictionCoef = 0.95f


			revenueChart.centerText = generateCenterSpannableText()

			revenueChart.isDrawHoleEnabled = true
			revenueChart.setHoleColor(Color.WHITE)

			revenueChart.setTransparentCircleColor(Color.WHITE)
			revenueChart.setTransparentCircleAlpha(110)

			// The transparent circle is 3 points wider than the hole, which leaves a thin
			// translucent white ring (alpha 110 of 255) around the center text.
			revenueChart.holeRadius = 58f
			revenueChart.transparentCircleRadius = 61f

			revenueChart.setDrawCenterText(true)

			revenueChart.rotationAngle = 0f
			// enable rotation of the chart by touch
			revenueChart.isRotationEnabled = true
			revenueChart.isHighlightPerTapEnabled = true
			revenueChart.animateY(1400, Easing.EaseInOutQuad)

			revenueChart.setEntryLabelColor(Color.WHITE)
			revenueChart.setEntryLabelTextSize(12f)
		} catch (e: Exception) {
			CommonUtils.handleException(e)
		}

	}

	/**
	 * The first line (the length of sid) is drawn at 0.8 size in gray. The newline and the amount
	 * after it are drawn black, bold and at 1.5 size.
	 */
	private fun generateCenterSpannableText(): SpannableString {
		try {
			val sid = "NV001"
			val s = SpannableString("$sid\n1000000")
			s.setSpan(RelativeSizeSpan(0.8f), 0, sid.length, 0)
			s.setSpan(ForegroundColorSpan(context!!.resources.getColor(R.color.gray_border)), 0, sid.length, 0)
			s.setSpan(ForegroundColorSpan(context!!.resources.getColor(R.color.black)), sid.length, s.length, 0)
			s.setSpan(StyleSpan(Typeface.BOLD), sid.length, s.length, 0)
			s.setSpan(RelativeSizeSpan(1.5f), sid.length, s.length, 0)
			return s
		} catch (e: Exception) {
			CommonUtils.handleException(e)
			return SpannableString.valueOf("")
		}

	}

	private fun setRevenueData(revenueList: List<RevenueEmployee>) {
		val entries = ArrayList<PieEntry>()
		for (index in revenueList.indices) {
			entries.add(
				PieEntry(
					revenueList[index].amount.toFloat(),
					resources.getDrawable(R.drawable.ic_share)
				)
			)
			// Each employee gets the color at the same index as its slice, so the list rows and
			// the pie slices match.
			revenueList[index].color = AppConstants.COLORS[index]
		}

		val dataSet = PieDataSet(entries, "")
		dataSet.setDrawIcons(false)
		dataSet.sliceSpace = 3f
		dataSet.iconsOffset = MPPointF(0f, 40f)
		dataSet.selectionShift = 5f

		// Slices take the colors in list order, the same order used for the employees above.
		dataSet.colors = AppConstants.COLORS.toMutableList()
		val data = PieData(dataSet)
		data.setValueFormatter(PercentFormatter(revenueChart))
		data.setValueTextSize(11f)
		data.setValueTextColor(Color.WHITE)
		revenueChart.data = data

		revenueChart.legend.isEnabled = false
		// undo all highlights
		revenueChart.highlightValues(null)
		revenueChart.invalidate()
	}

	// endregion

	override fun onRefresh() {
		try {
			// The spinner is turned on here and off in onLoadStatisticDone.
			swOverview.isRefreshing = true
			presenter.getData()
		} catch (e: Exception) {
			CommonUtils.handleException(e)
		}

	}


	@SuppressLint("SetTextI18n")
	override fun setStatisticLabel(period: String, year: String) {
		try {
			// The period label says discount for an admin and revenue for anyone else.
			tvPeriod.text = getString(R.string.statistic_period,
				getString(if (isAdmin()) R.string.discount else R.string.revenue),
				period,
				year)
		} catch (e: Exception) {
			CommonUtils.handleException(e)
		}
	}

	@SuppressLint("SetTextI18n")
	override fun setRevenueLabel(name: String, year: String) {
		try {
			tvRevenuePeriodShowing.text = getString(R.string.period_with_slash, name, year)
		} catch (e: Exception) {
			CommonUtils.handleException(e)
		}
	}

	override fun onLoadRevenueDone(result: List<RevenueEmployee>?) {
		try {
			// The pie chart is updated even for an empty list, so the old slices are cleared. A
			// null result throws, which the catch handles, and leaves the chart and list as they
			// were.
			setRevenueData(result!!)
			if (result.isNotEmpty()) {
				rcvRevenue.visibility = View.VISIBLE
				revenueAdapter!!.setItems(result)
			} else {
				rcvRevenue.visibility = View.GONE
			}
		} catch (e: Exception) {
			CommonUtils.handleException(e)
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		try {
			// A filter result counts only when the filter screen returns RESULT_OK. Returning from
			// the detail screen triggers handleRequestOpenDetailResult whatever the result code.
			if (requestCode == AppConstants.REQUEST_OPEN_OVERVIEW_CHART_FILTER && resultCode == Activity.RESULT_OK) {
				presenter.handleRequestOpenFilterResult(data)
			} else if (requestCode == AppConstants.REQUEST_OPEN_DETAIL_REVENUE) {
				presenter.handleRequestOpenDetailResult()
			}
		} catch (e: Exception) {
			CommonUtils.handleException(e)
		}

	}
}
