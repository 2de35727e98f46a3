/*
 * Loads the signed-in account and chooses the next screen for the auth view. getUserInfo uses the
 * account the view already holds if it has an ID. Otherwise it fetches the account through
 * DataManager, parses the result data into an Affiliator, stores it on the view and routes from
 * there. The subscription is kept so that onDetach can dispose it after clearing the view.
 */
package vn.com.cyretro.affiliate.misaid;

import android.text.TextUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.DataManager;
import vn.com.cyretro.affiliate.data.enumeration.RegisterStatus;
import vn.com.cyretro.affiliate.data.model.Affiliator;
import vn.com.cyretro.affiliate.data.model.ServiceResult;
import vn.com.cyretro.affiliate.util.CacheUtils;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;

public class AuthPresenter implements AuthContract.IPresenter {
    AuthContract.IView mView;
    private Disposable mDisposable;

    public AuthPresenter(AuthContract.IView view) {
        this.mView = view;
    }

    @Override
    public void onDetach() {
        mView = null;
        // A user-info answer that comes after this is dropped.
        if (mDisposable != null) mDisposable.dispose();
    }

    @Override
    public void getUserInfo() {
        // An account without an ID counts as missing, so it is fetched from the server.
        if (mView.getAffiliator() != null && mView.getAffiliator().getAffiliatorID() != null) {
            redirectScreen(mView.getAffiliator());
        } else {
            DataManager.getInstance().getUserInfo(new SingleObserver() {
                @Override
                public void onSubscribe(Disposable d) {
                    mDisposable = d;
                }

                @Override
                public void onSuccess(Object o) {
                    onUserInfoResult((ServiceResult) o);
                }

                public void onUserInfoResult(ServiceResult result) {
                    try {
                        mView.hideProgress();
                        // Both flags must hold. Any other result shows a message and the error
                        // panel, and so does a parse failure caught below.
                        if (result.isSuccess() && result.hasNoErrors()) {
                            Affiliator affiliator = GsonHelper.getInstance().convertJsonToObj(result.getData(), Affiliator.class);
                            mView.setAffiliator(affiliator);
                            redirectScreen(affiliator);
                        } else {
                            mView.showMessage(R.string.msg_can_not_get_user_info);
                            mView.onLoadingError();
                        }

                    } catch (Exception e) {
                        mView.hideProgress();
                        CommonUtils.handleException(e);
                        mView.onLoadingError();
                    }

                }

                @Override
                public void onError(Throwable e) {
                    try {
                        mView.hideProgress();
                        mView.showMessage(R.string.msg_can_not_get_user_info);
                        mView.onLoadingError();
                        e.printStackTrace();
                    } catch (Exception ex) {
                        CommonUtils.handleException(ex);
                    }
                }
            });
        }
    }

    private void redirectScreen(Affiliator affiliator) {
        try {
            // Checked in order: no status with a city opens main; NEW or an empty city opens
            // register; OLD or FINISHED opens main; any other status opens the update steps. For
            // example, status null with city "Hanoi" opens main, while FINISHED with an empty city
            // opens register because the city check comes first.
            if (affiliator.getRegisterStatus() == null && !TextUtils.isEmpty(affiliator.getCity())) {
                mView.openMain();
            } else if (affiliator.getRegisterStatus() == RegisterStatus.NEW.getValue() ||
                    TextUtils.isEmpty(affiliator.getCity())) {
                mView.openRegister();
            } else if (affiliator.getRegisterStatus() == RegisterStatus.OLD.getValue() ||
                    affiliator.getRegisterStatus() == RegisterStatus.FINISHED.getValue()) {
                mView.openMain();
            } else {
                mView.openUpdateInfo();
            }
            // The login flag is set after whichever branch ran, unless one of the calls above
            // threw.
            CacheUtils.getInstance().putBoolean("IS_LOGIN", true);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }



    }
}
