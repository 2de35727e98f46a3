/*
 * Pairs the overview screen's view and presenter interfaces: the presenter loads a summary and a
 * statistic series and reacts once the filter screen returns, while the view receives each result
 * and a label for the chosen filter.
 */
package vn.com.cyretro.affiliate.ui.overview;

import java.util.List;

import vn.com.cyretro.affiliate.data.model.Statistic;
import vn.com.cyretro.affiliate.data.model.SummaryByAffiliator;
import vn.com.cyretro.affiliate.ui.base.MvpPresenter;
import vn.com.cyretro.affiliate.ui.base.MvpViewLoading;

public interface OverviewContract {

    interface IView extends MvpViewLoading {

        void onLoadOverviewInfoDone(SummaryByAffiliator summary);

        void onLoadStatisticDone(List<Statistic> statistics);

        /**
         * Receives the filter's name and year before the statistic request is sent.
         */
        void setStatisticLabel(String name, String year);
    }

    interface IPresenter extends MvpPresenter<IView> {

        void getOverviewInfo();

        void getOverviewStatistic();

        void handleRequestOpenFilterResult();
    }
}
