/*
 * Sends the agreement acceptance through DataManager and reports the outcome to the view. The view
 * shows loading before the request, and loading is hidden on success, failure and error alike. On
 * a result with no errors, the presenter marks both the affiliator and the sales agent as accepted
 * and closes the view. Any other outcome shows a try-again message. The subscription is kept so
 * that onDetach can cancel a request still in flight.
 */
package vn.com.cyretro.affiliate.ui.policy;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.DataManager;
import vn.com.cyretro.affiliate.data.model.ServiceResult;
import vn.com.cyretro.affiliate.util.CommonUtils;

public class PolicyPresenter implements PolicyContract.IPresenter {
    PolicyContract.IView mView;
    /**
     * The accept request in flight, disposed when the screen detaches.
     */
    private Disposable mDisposable;

    public PolicyPresenter(PolicyContract.IView v) {
        mView = v;
    }

    @Override
    public void onDetach() {
        // Disposing the request keeps its callbacks from reaching the cleared view.
        if (mDisposable != null) mDisposable.dispose();
        // mView is null from here on, so acceptAgreement and any later callback must not run after
        // onDetach.
        mView = null;
    }

    @Override
    public void acceptAgreement() {
        try {
            mView.showLoading();
            DataManager.getInstance().acceptAgreement(new SingleObserver<ServiceResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Only the most recent request is kept, so a second accept before the first
                    // finishes replaces the handle that onDetach disposes.
                    mDisposable = d;
                }

                @Override
                public void onSuccess(ServiceResult serviceResult) {
                    handleSuccess(serviceResult);
                }

                public void handleSuccess(ServiceResult data) {
                    try {
                        mView.hideLoading();
                        // The result counts as accepted only when the success flag is set and
                        // there are no errors.
                        if (data.isSuccess() && data.hasNoErrors()) {
                            // The accepted flag goes onto the current affiliator object, and that
                            // object is then handed back through setAffiliator. The sales agent
                            // gets the same two steps.
                            mView.getAffiliator().setAccepedAgreement(true);
                            mView.setAffiliator(mView.getAffiliator());
                            mView.getSalesAgent().setAccepedAgreement(true);
                            mView.setSalesAgent(mView.getSalesAgent());
                            mView.close();
                        } else {
                            mView.showMessage(R.string.error_try_again);
                        }
                    } catch (Exception e) {
                        // An exception here, for example from a null affiliator or sales agent,
                        // skips close() and ends in the same try-again message as a failed result.
                        CommonUtils.handleException(e);
                        mView.hideLoading();
                        mView.showMessage(R.string.error_try_again);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    mView.hideLoading();
                    CommonUtils.handleException(e);
                    mView.showMessage(R.string.error_try_again);
                }
            });
        } catch (Exception e) {
            // Covers failures while the request is being started, before any observer callback
            // runs.
            mView.hideLoading();
            CommonUtils.handleException(e);
            mView.showMessage(R.string.error_try_again);
        }
    }
}
