/*
 * Loads the bank list for the picker screen through DataManager and reports the result to the
 * view. A loading indicator is shown before the request and hidden again on success, on error and
 * when starting the request fails. The view then receives either onLoadBankDone with the parsed
 * list or showCommonErrorMsg. The result's data is converted to a List<Bank> by GsonHelper using a
 * TypeToken.
 */
package vn.com.cyretro.affiliate.ui.banklist;

import com.google.gson.reflect.TypeToken;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

import vn.com.cyretro.affiliate.data.DataManager;
import vn.com.cyretro.affiliate.data.model.Bank;
import vn.com.cyretro.affiliate.data.model.ServiceResult;
import vn.com.cyretro.affiliate.ui.base.BasePresenter;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;

public class BankListPresenter extends BasePresenter<IView> {

    public BankListPresenter(IView mvpView) {
        super(mvpView);
    }

    /**
     * Lấy dánh sách ngân hàng
     */
    public void getBanks() {
        try {
            getMvpView().showLoading();
            DataManager.getInstance().getBanks(new SingleObserver<ServiceResult>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(ServiceResult result) {
                    handleBanksResult(result);
                }

                public void handleBanksResult(ServiceResult result) {
                    try {
                        getMvpView().hideLoading();
                        // Both isSuccess and hasNoErrors must be true; if either is false, the
                        // common error is shown instead of a list.
                        if (result.isSuccess() && result.hasNoErrors()) {
                            // The anonymous TypeToken subclass keeps the generic List<Bank> type
                            // available at runtime, which Gson needs in order to build Bank
                            // objects instead of maps.
                            getMvpView().onLoadBankDone(GsonHelper.getInstance().convertJsonToList(result.getData(), new TypeToken<List<Bank>>() {
                            }.getType()));
                        } else {
                            getMvpView().showCommonErrorMsg();
                        }
                    } catch (Exception e) {
                        // A parsing failure is reported the same way as a server failure, so the
                        // view shows the same message for both.
                        CommonUtils.handleException(e);
                        getMvpView().showCommonErrorMsg();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    try {
                        CommonUtils.handleException(e);
                        getMvpView().hideLoading();
                        getMvpView().showCommonErrorMsg();
                    } catch (Exception ex) {
                        CommonUtils.handleException(ex);
                    }

                }
            });
        } catch (Exception e) {
            // This catch handles failures while starting the request; hideLoading runs first to
            // undo the showLoading call above.
            getMvpView().hideLoading();
            CommonUtils.handleException(e);
            getMvpView().showCommonErrorMsg();
        }
    }
}
