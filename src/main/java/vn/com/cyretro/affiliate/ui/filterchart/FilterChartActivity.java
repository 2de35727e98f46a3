/*
 * Lets the user pick a chart period and a year from two spinners, shows the presenter's current
 * filter as the starting choice, and writes every later pick back into that filter. The presenter
 * is built from an int extra that ChartFilterType.getType maps, or for DISCOUNT when the extra is
 * absent. setUp reads the presenter's period list and filter, so the presenter must already hold
 * both. Saving goes through the presenter, which calls onSaveFilterDone back to close the screen
 * with RESULT_OK.
 */
package vn.com.cyretro.affiliate.ui.filterchart;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.enumeration.ChartFilterType;
import vn.com.cyretro.affiliate.data.model.Period;
import vn.com.cyretro.affiliate.ui.base.BaseMvpActivity;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.ViewUtils;

public class FilterChartActivity extends BaseMvpActivity<FilterChartPresenter> implements IView {

    public static final String KEY_BUNDLE_FILTER_CHART_TYPE = "KEY_BUNDLE_FILTER_CHART_TYPE";
    @BindView(R.id.spnPeriod)
    Spinner spnPeriod;
    @BindView(R.id.spnYear)
    Spinner spnYear;

    @Override
    public int getLayoutId() {
        return R.layout.activity_filter_chart;
    }

    @Override
    protected FilterChartPresenter initPresenter() {
        if(getIntent().hasExtra(KEY_BUNDLE_FILTER_CHART_TYPE)){
            // hasExtra was checked just above, so the extra is present and the fallback 0 is not
            // reached here.
            return new FilterChartPresenter(this, ChartFilterType.getType(getIntent().getIntExtra(KEY_BUNDLE_FILTER_CHART_TYPE, 0)));
        }
        return new FilterChartPresenter(this, ChartFilterType.DISCOUNT);
    }

    @Override
    public void setUp() {
        try {
            spnPeriod.setAdapter(new ArrayAdapter(this, R.layout.item_spinner_period, getPresenter().getPeriods()));
            // The period listener is attached before the saved period is selected below, so the
            // selection the spinner reports afterwards writes that same list entry back into the
            // filter.
            spnPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        getPresenter().onPeriodSelected(i);
                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Periods are matched to the saved filter by display name, ignoring case; if no name
            // matches, the spinner stays on its first entry.
            List<Period> periods = getPresenter().getPeriods();
            for (int i = 0; i < periods.size(); i++) {
                if (periods.get(i).getName().equalsIgnoreCase(getPresenter().getFilter().getPeriod().getName())) {
                    spnPeriod.setSelection(i);
                    break;
                }
            }

            spnYear.setAdapter(new ArrayAdapter(this, R.layout.item_spinner_period, getResources().getStringArray(R.array.arr_year)));
            // The listener indexes this array with the spinner position, which lines up only
            // because the adapter above was built from the same resource array.
            final String[] years = getResources().getStringArray(R.array.arr_year);
            for (int i = 0; i < years.length; i++) {
                if (years[i].equalsIgnoreCase(getPresenter().getFilter().getYear())) {
                    spnYear.setSelection(i);
                    break;
                }
            }
            // Unlike the period spinner, this listener is attached after the saved year is
            // selected.
            spnYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        getPresenter().onYearSelected(years[i]);
                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void onSaveFilterDone() {
        try {
            // The result carries the launching intent unchanged; the chosen filter is only in what
            // saveFilter stored.
            setResult(RESULT_OK, getIntent());
            finish();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @OnClick({R.id.ibFinish, R.id.ibSave})
    public void onViewClicked(View view) {
        ViewUtils.enableViewClick(view);
        switch (view.getId()) {
            case R.id.ibFinish:
                finish();
                break;
            case R.id.ibSave:
                // Does not finish here; the screen closes only when the presenter reports a
                // successful save through onSaveFilterDone.
                getPresenter().saveFilter();
                break;
        }
    }
}
