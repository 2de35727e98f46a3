/*
 * Loads the overview screen's summary, its discount statistic and its per-employee revenue, and
 * decides when to reload them. Chart filters are read from CacheUtils as JSON, or built from the
 * current year and period when nothing is cached. filterRevenue holds the revenue filter now
 * shown. When the view returns from a detail or filter screen, the cached filter is read again and
 * revenue reloads only if the filter changed. The statistic is reloaded on every filter return and
 * reads its filter fresh each time. Every response hides loading and passes either the parsed data
 * or null to the view.
 */
package vn.com.cyretro.affiliate.ui.poverview;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import vn.com.cyretro.affiliate.app.MISAPartnerApplication;
import vn.com.cyretro.affiliate.data.DataManager;
import vn.com.cyretro.affiliate.data.enumeration.ChartFilterType;
import vn.com.cyretro.affiliate.data.model.ChartFilter;
import vn.com.cyretro.affiliate.data.model.Period;
import vn.com.cyretro.affiliate.data.model.RevenueEmployee;
import vn.com.cyretro.affiliate.data.model.ServiceResult;
import vn.com.cyretro.affiliate.data.model.Statistic;
import vn.com.cyretro.affiliate.data.model.SummaryByAffiliator;
import vn.com.cyretro.affiliate.data.model.param.OverviewStatisticParam;
import vn.com.cyretro.affiliate.ui.base.BasePresenter;
import vn.com.cyretro.affiliate.util.CacheUtils;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.DateTimeUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;

public class POverviewPresenter<T extends IView> extends BasePresenter<T> {
    /**
     * The revenue filter currently on screen, which serves as the baseline that
     * getRevenueWithCheck compares against the cache.
     */
    @NonNull
    private ChartFilter filterRevenue;

    public POverviewPresenter(T mMvpView) {
        super(mMvpView);
        // Set at construction so a comparison has a baseline even before the first revenue load.
        filterRevenue = getChartFilter(ChartFilterType.REVENUE);
    }

    //region Call service
    private void getOverviewInfo() {
        try {
            // This call does not show loading itself. getData pairs it with getOverviewStatistic,
            // which does, and each response hides it.
            DataManager.getInstance().getOverviewInfo(new SingleObserver<ServiceResult>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(ServiceResult serviceResult) {
                    handleSuccess(serviceResult);
                }

                private void handleSuccess(ServiceResult result) {
                    try {
                        getMvpView().hideLoading();
                        // Only the success flag is checked here, not the error list, before
                        // parsing the data.
                        if (result.isSuccess()) {
                            SummaryByAffiliator data = GsonHelper.getInstance().convertJsonToObj(result.getData()
                                    , SummaryByAffiliator.class);
                            getMvpView().onLoadOverviewInfoDone(data);
                        } else {
                            getMvpView().showCommonErrorMsg();
                            // Passing null lets the view clear the summary after a failed load.
                            getMvpView().onLoadOverviewInfoDone(null);
                        }
                    } catch (Exception e) {
                        // A parse failure shows the error but, unlike the other failure paths,
                        // never calls onLoadOverviewInfoDone.
                        CommonUtils.handleException(e);
                        getMvpView().showCommonErrorMsg();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    try {
                        getMvpView().hideLoading();
                        CommonUtils.handleException(e);
                        getMvpView().showCommonErrorMsg();
                        getMvpView().onLoadOverviewInfoDone(null);
                    } catch (Exception e1) {
                        CommonUtils.handleException(e1);
                    }
                }
            });
        } catch (Exception e) {
            getMvpView().hideLoading();
            getMvpView().showCommonErrorMsg();
            getMvpView().onLoadOverviewInfoDone(null);
            CommonUtils.handleException(e);
        }
    }

    void getOverviewStatistic() {
        try {
            getMvpView().showLoading();
            // The discount filter is read from the cache on every call and is not stored, so a
            // filter just saved on the filter screen applies at once.
            ChartFilter filter = getChartFilter(ChartFilterType.DISCOUNT);
            getMvpView().setStatisticLabel(filter.getName(), filter.getYear());
            DataManager.getInstance().getOverviewStatistic(getOverviewStatisticParam(filter), new SingleObserver<ServiceResult>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(ServiceResult serviceResult) {
                    handleSuccess(serviceResult);
                }

                private void handleSuccess(ServiceResult result) {
                    try {
                        getMvpView().hideLoading();
                        if (result.isSuccess()) {
                            // The TypeToken keeps the generic List<Statistic> type, which Gson
                            // needs to build a typed list.
                            List<Statistic> data = GsonHelper.getInstance().convertJsonToList(
                                    result.getData(), new TypeToken<List<Statistic>>() {
                                    }.getType());
                            getMvpView().onLoadStatisticDone(data);
                        } else {
                            getMvpView().showCommonErrorMsg();
                            getMvpView().onLoadStatisticDone(null);
                        }
                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                        getMvpView().showCommonErrorMsg();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    try {
                        getMvpView().hideLoading();
                        CommonUtils.handleException(e);
                        getMvpView().showCommonErrorMsg();
                        getMvpView().onLoadStatisticDone(null);
                    } catch (Exception e1) {
                        CommonUtils.handleException(e1);
                    }
                }
            });
        } catch (Exception e) {
            // This path hides loading and shows the error but does not call
            // onLoadStatisticDone(null).
            getMvpView().hideLoading();
            getMvpView().showCommonErrorMsg();
            CommonUtils.handleException(e);
        }
    }
    //endregion

    //region Utils
    private ChartFilter getChartFilter(ChartFilterType filterType) {
        ChartFilter filter;
        // Each chart type has its own cached JSON string.
        String strFilter = CacheUtils.getInstance().getCacheChartFilter(filterType);
        // An empty or missing cache entry falls back to the current calendar year, as a string,
        // and the current period for this chart type. That period is named by the string resource
        // DateTimeUtils picks.
        if (TextUtils.isEmpty(strFilter)) {
            // Default filter: current year and current period for this chart type, named by a
            // string resource.
            filter = new ChartFilter(String.valueOf(DateTimeUtils.getCurrent(Calendar.YEAR)),
                    new Period(MISAPartnerApplication.getContext().getString(DateTimeUtils.getCurPeriodNameResId(filterType)),
                            DateTimeUtils.getCurrentPeriod(filterType)));
        } else {
            // A non-empty entry is deserialized as a whole, so its name, year and period come from
            // whatever was saved.
            filter = GsonHelper.getInstance().convertJsonToObj(strFilter, ChartFilter.class);
        }
        return filter;
    }

    private OverviewStatisticParam getOverviewStatisticParam(ChartFilter filter) {
        OverviewStatisticParam result = null;
        try {
            // The from date, the to date and the period type all come from the filter's period
            // type and year.
            result = new OverviewStatisticParam(
                    DateTimeUtils.getFrmDate(filter.getPeriod().getType(), filter.getYear()),
                    DateTimeUtils.getToDate(filter.getPeriod().getType(), filter.getYear()),
                    filter.getPeriod().getType());
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
        // The result stays null if building the dates throws.
        return result;
    }
    //endregion

    //region Impl
    public void getData() {
        try {
            // The two requests run independently, so their responses may arrive in either order.
            getOverviewInfo();
            getOverviewStatistic();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * Shows loading and updates the label from filterRevenue first. Then it posts to a Handler on
     * the calling thread's looper, which hides loading and hands a list to onLoadRevenueDone after
     * 1000 ms.
     */
    public void getRevenue() {
        try {
            getMvpView().showLoading();
            getMvpView().setRevenueLabel(filterRevenue.getName(), filterRevenue.getYear());

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getMvpView().hideLoading();

                    // Demo
                    List<RevenueEmployee> data = new ArrayList<>();
                    data.add(new RevenueEmployee("Alex", 158983));
                    data.add(new RevenueEmployee("Lan", 604300));
                    data.add(new RevenueEmployee("Bảo Anh", 750000));
                    data.add(new RevenueEmployee("Minh Tú", 840000));
                    getMvpView().onLoadRevenueDone(data);
                }
            }, 1000);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * Runs when the detail screen returns, and reloads revenue only if the cached revenue filter
     * changed while it was open.
     */
    public void handleRequestOpenDetailResult() {
        try {
            getRevenueWithCheck();
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    private void getRevenueWithCheck() {
        // Nếu hai dữ liệu khác nhau thì lấy lại dữ liệu.
        ChartFilter temp = getChartFilter(ChartFilterType.REVENUE);
        // temp is read from the cache each time, so a reload happens only when ChartFilter.equals
        // reports a difference from the filter now shown.
        if (!filterRevenue.equals(temp)) {
            filterRevenue = temp;
            getRevenue();
        }
    }

    public void handleRequestOpenFilterResult(Intent intent) {
        try {
            // A result intent without the chart-type extra triggers no reload at all.
            if (intent.hasExtra("KEY_BUNDLE_FILTER_CHART_TYPE")) {
                // The 0 default is never used, because the key's presence was checked first.
                ChartFilterType type = ChartFilterType.getType(intent.getIntExtra("KEY_BUNDLE_FILTER_CHART_TYPE", 0));
                // Any type other than DISCOUNT is treated as revenue. The statistic reloads
                // unconditionally, while revenue reloads only when its filter changed.
                if (type == ChartFilterType.DISCOUNT) {
                    getOverviewStatistic();
                } else {
                    getRevenueWithCheck();
                }
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    //endregion
}
