/*
 * Loads the overview summary and a filtered statistic series through DataManager's single-result
 * callbacks, decodes the JSON payload with GsonHelper and hands the result to the view. The
 * current ChartFilter is read from CacheUtils for the DISCOUNT filter type when the presenter is
 * built. It is read again after the filter screen returns, and only a changed filter triggers a
 * new statistic request. Failure paths show the common error message, and several of them also
 * pass null to the view. onDetach drops the view reference.
 */
package vn.com.cyretro.affiliate.ui.overview;

import com.google.gson.reflect.TypeToken;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

import vn.com.cyretro.affiliate.data.DataManager;
import vn.com.cyretro.affiliate.data.enumeration.ChartFilterType;
import vn.com.cyretro.affiliate.data.model.ChartFilter;
import vn.com.cyretro.affiliate.data.model.ServiceResult;
import vn.com.cyretro.affiliate.data.model.Statistic;
import vn.com.cyretro.affiliate.data.model.SummaryByAffiliator;
import vn.com.cyretro.affiliate.data.model.param.OverviewStatisticParam;
import vn.com.cyretro.affiliate.util.CacheUtils;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.DateTimeUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;

public class OverviewPresenter implements OverviewContract.IPresenter {

    private OverviewContract.IView mView;
    /**
     * Current chart filter; getOverviewStatistic dereferences it, so it must be non-null by the
     * time a statistic load runs.
     */
    private ChartFilter filter;

    /**
     * Fixed key into the CacheUtils filter store, used both at construction and when re-reading
     * after the filter screen closes.
     */
    private ChartFilterType filterType = ChartFilterType.DISCOUNT;

    public OverviewPresenter(OverviewContract.IView view) {
        mView = view;
        filter = CacheUtils.getInstance().getChartFilter(filterType);
    }

    @Override
    public void getOverviewInfo() {
        try {
            // The result arrives in onSuccess or onError; the subscription handle from onSubscribe
            // is not kept, so the request cannot be cancelled from here.
            DataManager.getInstance().getOverviewInfo(new SingleObserver<ServiceResult>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(ServiceResult serviceResult) {
                    handleOverviewInfoResult(serviceResult);
                }

                @Override
                public void onError(Throwable e) {
                    // Wrapped in its own try because this runs later on a callback, outside the
                    // outer try around the request call.
                    try {
                        mView.hideLoading();
                        CommonUtils.handleException(e);
                        mView.showCommonErrorMsg();
                        mView.onLoadOverviewInfoDone(null);
                    } catch (Exception ex) {
                        CommonUtils.handleException(ex);
                    }
                }
            });
        } catch (Exception e) {
            // Reached only if starting the request throws synchronously; callback failures are
            // handled in onError instead.
            mView.hideLoading();
            mView.showCommonErrorMsg();
            mView.onLoadOverviewInfoDone(null);
            CommonUtils.handleException(e);
        }
    }

    /**
     * A response that arrives but is not marked successful is treated like a failed request: error
     * message plus a null result for the view.
     */
    private void handleOverviewInfoResult(ServiceResult serviceResult) {
        try {
            mView.hideLoading();
            if (serviceResult.isSuccess()) {
                // The data payload is decoded as a single SummaryByAffiliator object, unlike the
                // statistic call, which decodes a list.
                SummaryByAffiliator model = GsonHelper.getInstance().convertJsonToObj(
                        serviceResult.getData(), SummaryByAffiliator.class);
                mView.onLoadOverviewInfoDone(model);
            } else {
                mView.showCommonErrorMsg();
                mView.onLoadOverviewInfoDone(null);
            }
        } catch (Exception e) {
            // A decoding failure shows the error but does not call onLoadOverviewInfoDone.
            CommonUtils.handleException(e);
            mView.showCommonErrorMsg();
        }
    }

    @Override
    public void getOverviewStatistic() {
        try {
            // The label is updated before the request, so it shows the new filter even if loading
            // later fails.
            mView.setStatisticLabel(filter.getName(), filter.getYear());
            // Both range bounds come from DateTimeUtils using the filter's period type and year,
            // and the same period type is sent with them.
            OverviewStatisticParam param = new OverviewStatisticParam(
                    DateTimeUtils.getFrmDate(filter.getPeriod().getType(), filter.getYear()),
                    DateTimeUtils.getToDate(filter.getPeriod().getType(), filter.getYear()),
                    filter.getPeriod().getType());
            DataManager.getInstance().getOverviewStatistic(param, new SingleObserver<ServiceResult>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(ServiceResult serviceResult) {
                    handleStatisticResult(serviceResult);
                }

                @Override
                public void onError(Throwable e) {
                    try {
                        mView.hideLoading();
                        CommonUtils.handleException(e);
                        mView.showCommonErrorMsg();
                        mView.onLoadStatisticDone(null);
                    } catch (Exception ex) {
                        CommonUtils.handleException(ex);
                    }
                }
            });
        } catch (Exception e) {
            // Unlike onError, this path does not call onLoadStatisticDone(null).
            mView.hideLoading();
            mView.showCommonErrorMsg();
            CommonUtils.handleException(e);
        }
    }

    private void handleStatisticResult(ServiceResult serviceResult) {
        try {
            mView.hideLoading();
            if (serviceResult.isSuccess()) {
                // The anonymous TypeToken subclass carries the full List<Statistic> type, which a
                // plain class literal cannot express because of generic erasure.
                List<Statistic> models = GsonHelper.getInstance().convertJsonToList(
                        serviceResult.getData(), new TypeToken<List<Statistic>>() {}.getType());
                mView.onLoadStatisticDone(models);
            } else {
                mView.showCommonErrorMsg();
                mView.onLoadStatisticDone(null);
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
            mView.showCommonErrorMsg();
        }
    }

    /**
     * Returns the live filter instance held by the presenter, not a copy.
     */
    public ChartFilter getFilter() {
        return filter;
    }

    @Override
    public void handleRequestOpenFilterResult() {
        // validate changes
        try {
            // The cache is the source of truth after the filter screen closes; the new filter is
            // compared with ChartFilter.equals rather than by reference.
            ChartFilter chartFilter = CacheUtils.getInstance().getChartFilter(filterType);
            // If the cache still holds a filter equal to the current one, nothing is reloaded.
            // Otherwise the cached filter replaces the current one and the statistic is fetched
            // again.
            if (!filter.equals(chartFilter)) {
                filter = chartFilter;
                getOverviewStatistic();
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    @Override
    public void onDetach() {
        // Callbacks still pending after this point will find mView null.
        mView = null;
    }
}
