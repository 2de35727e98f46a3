/*
 * Sends an edited sales agent to the shared DataManager and reports the result to the update
 * company view. The loading indicator brackets the request. Success stores the sent agent as
 * current before telling the view. A rejection shows the server message or the common error.
 * Transport errors and exceptions hide the indicator and go to the shared exception handler.
 */
package vn.com.cyretro.affiliate.ui.updatecompany;

import android.text.TextUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import vn.com.cyretro.affiliate.data.DataManager;
import vn.com.cyretro.affiliate.data.model.SalesAgent;
import vn.com.cyretro.affiliate.data.model.ServiceResult;
import vn.com.cyretro.affiliate.ui.base.BasePresenter;
import vn.com.cyretro.affiliate.util.CommonUtils;

public class UpdateCompanyPresenter extends BasePresenter<IView> {
    public UpdateCompanyPresenter(IView mvpView) {
        super(mvpView);
    }

    public void updateSalesAgent(SalesAgent salesAgent) {
        try {
            getMvpView().showLoading();
            DataManager.getInstance().updateSalesAgent(salesAgent, new SingleObserver<ServiceResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(ServiceResult serviceResult) {
                    handleResult(serviceResult);
                }

                public void handleResult(ServiceResult serviceResult) {
                    try {
                        getMvpView().hideLoading();
                        if (serviceResult.isSuccess()) {
                            // The agent is stored only after the server accepts it, so a rejected
                            // update leaves the current agent untouched.
                            setSalesAgent(salesAgent);
                            getMvpView().onUpdateInfoSuccess();
                        } else {
                            if (!TextUtils.isEmpty(serviceResult.getMessage())) {
                                getMvpView().showMessage(serviceResult.getMessage());
                            } else {
                                getMvpView().showCommonErrorMsg();
                            }
                        }
                    } catch (Exception ex) {
                        getMvpView().hideLoading();
                        CommonUtils.handleException(ex);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The indicator is hidden before the error is handled, so a failed request
                    // does not leave the screen loading.
                    getMvpView().hideLoading();
                    CommonUtils.handleException(e);
                }
            });
        } catch (Exception ex) {
            // Covers a synchronous failure starting the request, which would otherwise leave the
            // indicator showing.
            getMvpView().hideLoading();
            CommonUtils.handleException(ex);
        }
    }
}
