package vn.com.cyretro.affiliate.ui.confirmdiscount;

import java.util.List;

import vn.com.cyretro.affiliate.data.model.AffiliateSummary;
import vn.com.cyretro.affiliate.data.model.SummaryDetail;
import vn.com.cyretro.affiliate.ui.base.MvpViewLoading;

/**
 * View contract for the discount screen. Both load callbacks may receive null, meaning the load
 * failed or returned no data.
 */
public interface IView extends MvpViewLoading {
    /**
     * cập nhật hoa hồng của toàn bộ kỳ
     */
    void onLoadPeriodDone(List<AffiliateSummary> result);

    /**
     * cập nhật hoa hồng của đối tượng với danh sách đơn hàng tương ứng
     *
     * @param summaryDetail
     */
    void onLoadDetailDone(SummaryDetail summaryDetail);

    /**
     * chấp nhận chiết khấu
     */
    void onAcceptDone();
}
