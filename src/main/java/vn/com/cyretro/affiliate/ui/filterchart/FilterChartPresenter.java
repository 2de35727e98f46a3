/*
 * Holds the chart filter being edited on the filter screen: it builds the selectable periods,
 * loads the filter cached for its chart type or a default for the current year and period, and
 * updates it from the view's period and year picks. saveFilter writes it to the per-type cache and
 * then tells the view it is done.
 */
package vn.com.cyretro.affiliate.ui.filterchart;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.enumeration.ChartFilterType;
import vn.com.cyretro.affiliate.data.enumeration.PeriodType;
import vn.com.cyretro.affiliate.data.model.ChartFilter;
import vn.com.cyretro.affiliate.data.model.Period;
import vn.com.cyretro.affiliate.ui.base.BasePresenter;
import vn.com.cyretro.affiliate.util.CacheUtils;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.DateTimeUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;

public class FilterChartPresenter extends BasePresenter<IView> {

    /**
     * REVENUE gets 18 entries, twelve months then four quarters and two half-years; every other
     * type gets only the last 6.
     */
    private List<Period> periods = new ArrayList<>();
    /**
     * Stays null if initFilter fails; the setters below then catch the resulting exception.
     */
    private ChartFilter filter;
    private ChartFilterType filterType;

    public FilterChartPresenter(IView mvpView, ChartFilterType filterType) {
        super(mvpView);
        this.filterType = filterType;
        initPeriods();
        initFilter();
    }

    public ChartFilterType getFilterType() {
        return filterType;
    }

    private void initFilter() {
        try {
            // Each chart type has its own cached filter, stored as JSON.
            String chartFilter = CacheUtils.getInstance().getCacheChartFilter(filterType);
            if (TextUtils.isEmpty(chartFilter)) {
                // With nothing cached the default is the current year as text plus the current
                // period for this type.
                filter = new ChartFilter(String.valueOf(DateTimeUtils.getCurrent(Calendar.YEAR)),
                        new Period(getString(DateTimeUtils.getCurPeriodNameResId(filterType)), DateTimeUtils.getCurrentPeriod(filterType)));
            } else {
                // A cached filter is used as stored, so its period name may not match any entry in
                // periods.
                filter = GsonHelper.getInstance().convertJsonToObj(chartFilter, ChartFilter.class);
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * Each call appends, so calling it again would list every entry twice.
     */
    public void initPeriods() {
        if(filterType == ChartFilterType.REVENUE){
            periods.add(new Period(getString(R.string.period_month_1), PeriodType.JAN));
            periods.add(new Period(getString(R.string.period_month_2), PeriodType.FEB));
            periods.add(new Period(getString(R.string.period_month_3), PeriodType.MAR));
            periods.add(new Period(getString(R.string.period_month_4), PeriodType.APR));
            periods.add(new Period(getString(R.string.period_month_5), PeriodType.MAY));
            periods.add(new Period(getString(R.string.period_month_6), PeriodType.JUN));
            periods.add(new Period(getString(R.string.period_month_7), PeriodType.JUL));
            periods.add(new Period(getString(R.string.period_month_8), PeriodType.AUG));
            periods.add(new Period(getString(R.string.period_month_9), PeriodType.SEP));
            periods.add(new Period(getString(R.string.period_month_10), PeriodType.OCT));
            periods.add(new Period(getString(R.string.period_month_11), PeriodType.NOV));
            periods.add(new Period(getString(R.string.period_month_12), PeriodType.DEC));
        }
        periods.add(new Period(getString(R.string.period_q1), PeriodType.QUARTER1));
        periods.add(new Period(getString(R.string.period_q2), PeriodType.QUARTER2));
        periods.add(new Period(getString(R.string.period_q3), PeriodType.QUARTER3));
        periods.add(new Period(getString(R.string.period_q4), PeriodType.QUARTER4));
        periods.add(new Period(getString(R.string.period_6_month_begin), PeriodType.SIX_MONTH_BEGIN));
        periods.add(new Period(getString(R.string.period_6_month_last), PeriodType.SIX_MONTH_LAST));

    }

    public List<Period> getPeriods() {
        return periods;
    }

    public ChartFilter getFilter() {
        return filter;
    }

    public void onPeriodSelected(int pos) {
        try {
            // pos is the spinner position, an index into this same list; an out-of-range index is
            // caught and handled.
            filter.setPeriod(getPeriods().get(pos));
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    public void onYearSelected(String year) {
        try {
            filter.setYear(year);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    public void saveFilter() {
        try {
            CacheUtils.getInstance().saveCacheChartFilter(filter, filterType);
            // Runs only if the save did not throw, so a failed save leaves the screen open.
            getMvpView().onSaveFilterDone();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }
}
