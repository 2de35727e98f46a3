/*
 * Sends an edited affiliator to the server through DataManager and reports the outcome to the
 * view. It shows loading, marks the object with the UPDATE entity state, and passes a
 * SingleObserver to DataManager. On success the submitted affiliator is stored with setAffiliator
 * and the view is told to finish. A rejected result shows the server message or a common error,
 * and every path hides loading.
 */
package vn.com.cyretro.affiliate.ui.updatepersonalinfo;

import android.text.TextUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import vn.com.cyretro.affiliate.data.DataManager;
import vn.com.cyretro.affiliate.data.enumeration.EntityState;
import vn.com.cyretro.affiliate.data.model.Affiliator;
import vn.com.cyretro.affiliate.data.model.ServiceResult;
import vn.com.cyretro.affiliate.ui.base.BasePresenter;
import vn.com.cyretro.affiliate.util.CommonUtils;

public class UpdatePersonalInfoPresenter extends BasePresenter<UpdatePersonalInfoView> {

    public UpdatePersonalInfoPresenter(UpdatePersonalInfoView mvpView) {
        super(mvpView);
    }

    public void updateAffliator(Affiliator affiliator) {
        try {
            getMvpView().showLoading();
            // The entity state is written on the object passed in, before it is sent.
            affiliator.setMISAEntityState(EntityState.UPDATE.getValue());
            DataManager.getInstance().updateAffliator(affiliator, new SingleObserver<ServiceResult>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(ServiceResult serviceResult) {
                    handleResult(serviceResult);
                }

                // Loading is hidden first on every branch, including the exception path below.
                public void handleResult(ServiceResult serviceResult) {
                    try {
                        getMvpView().hideLoading();
                        if (serviceResult.isSuccess()) {
                            // Only the submitted copy is stored, and only after the server reports
                            // success.
                            setAffiliator(affiliator);
                            getMvpView().onUpdateInfoSuccess();
                        } else {
                            // Falls back to the common error message when the server gives no
                            // text.
                            if (!TextUtils.isEmpty(serviceResult.getMessage())) {
                                getMvpView().showMessage(serviceResult.getMessage());
                            } else getMvpView().showCommonErrorMsg();
                        }
                    } catch (Exception e) {
                        getMvpView().hideLoading();
                        CommonUtils.handleException(e);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    getMvpView().hideLoading();
                    CommonUtils.handleException(e);
                }
            });
        } catch (Exception e) {
            // Covers failures thrown before any callback runs.
            getMvpView().hideLoading();
            CommonUtils.handleException(e);
        }
    }
}
