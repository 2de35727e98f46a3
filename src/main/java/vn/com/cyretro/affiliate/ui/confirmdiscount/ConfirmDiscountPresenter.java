/*
 * Drives the confirm-discount screen. It loads the list of commission periods, loads the detail of
 * one period by its summary id, and sends the acceptance of a discount for a year and month. Each
 * request is asynchronous: the data manager answers through a SingleObserver, whose handleResult
 * turns the ServiceResult into the matching IView callback. A failed load reaches the view as
 * null.
 */
package vn.com.cyretro.affiliate.ui.confirmdiscount;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

import vn.com.cyretro.affiliate.data.enumeration.AcceptStatus;
import vn.com.cyretro.affiliate.data.model.AffiliateSummary;
import vn.com.cyretro.affiliate.data.model.ServiceResult;
import vn.com.cyretro.affiliate.data.model.SummaryDetail;
import vn.com.cyretro.affiliate.data.model.param.AcceptPaymentParam;
import vn.com.cyretro.affiliate.ui.base.BasePresenter;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;

/**
 * getMvpView, getDataManager and getAffiliator are not declared here and come from BasePresenter;
 * the view passed to the constructor is the target of every callback below.
 */
public class ConfirmDiscountPresenter extends BasePresenter<IView> {
    /**
     * construction function
     *
     * @param mvpView
     */
    public ConfirmDiscountPresenter(IView mvpView) {
        super(mvpView);
    }

    /**
     * Chấp nhận chiết khấu
     *
     * @param year
     * @param month
     */
    public void accept(int year, int month) {
        // If building the request or starting the call throws, the catch hides loading and shows
        // the generic error, so the screen does not stay in its loading state.
        try {
            getMvpView().showLoading();
            // The request carries the given year and month, the ACCEPT status value, an empty
            // string as its fourth argument and the current affiliator's code.
            getDataManager().acceptPayment(
                    new AcceptPaymentParam(year, month, AcceptStatus.ACCEPT.getValue(), "", getAffiliator().getAffiliatorCode()),
                    new SingleObserver<ServiceResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(ServiceResult response) {
                            handleResult(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A transport or server failure hides loading before it shows the
                            // generic error, and onAcceptDone is not called.
                            try {
                                getMvpView().hideLoading();
                                getMvpView().showCommonErrorMsg();
                                e.printStackTrace();
                            } catch (Exception exception) {
                                CommonUtils.handleException(exception);
                            }
                        }

                        /**
                         * handle result
                         *
                         * @param result
                         */
                        private void handleResult(ServiceResult result) {
                            try {
                                getMvpView().hideLoading();
                                // A failed result shows the server's message when there is one.
                                // TextUtils.isEmpty treats null and "" alike, so either falls back
                                // to the generic error.
                                if (result.isSuccess()) {
                                    getMvpView().onAcceptDone();
                                } else {
                                    if (!TextUtils.isEmpty(result.getMessage())) {
                                        getMvpView().showMessage(result.getMessage());
                                    } else {
                                        getMvpView().showCommonErrorMsg();
                                    }
                                }

                            } catch (Exception e) {
                                CommonUtils.handleException(e);
                            }
                        }
                    });
        } catch (Exception e) {
            getMvpView().hideLoading();
            CommonUtils.handleException(e);
            getMvpView().showCommonErrorMsg();
        }
    }

    /**
     * Lấy kì hoa hồng
     */
    public void getPeriodSalary() {
        try {
            getMvpView().showLoading();
            getDataManager().getPeriodSalary(new SingleObserver<ServiceResult>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(ServiceResult response) {
                    handleResult(response);
                }

                @Override
                public void onError(Throwable e) {
                    // The view learns of the failure only through the null list.
                    try {
                        e.printStackTrace();
                        getMvpView().onLoadPeriodDone(null);
                    } catch (Exception exception) {
                        CommonUtils.handleException(exception);
                    }
                }

                /**
                 * handle result
                 *
                 * @param result
                 */
                private void handleResult(ServiceResult result) {
                    try {
                        getMvpView().hideLoading();
                        // The data is parsed as a JSON array into a List of AffiliateSummary. The
                        // TypeToken subclass carries the full generic type, which List.class
                        // cannot, because Java erases type arguments.
                        if (result.isSuccess() && !TextUtils.isEmpty(result.getData())) {
                            List<AffiliateSummary> periods = GsonHelper.getInstance().convertJsonToList(result.getData(), new TypeToken<List<AffiliateSummary>>() {
                            }.getType());
                            getMvpView().onLoadPeriodDone(periods);
                        } else {
                            // An unsuccessful result and empty data both give the view null, as
                            // errors and parse failures do, so onLoadPeriodDone must accept null.
                            getMvpView().onLoadPeriodDone(null);
                        }

                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                        getMvpView().onLoadPeriodDone(null);
                    }
                }
            });

        } catch (Exception e) {
            // If the request cannot be started, the exception is only logged and the view gets no
            // callback.
            CommonUtils.handleException(e);
        }
    }

    /**
     * Lấy dữ liệu hoa hồng
     */
    public void getDetailSalary(String summaryId) {
        // This request does not call showLoading itself, yet every outcome below calls
        // hideLoading.
        try {
            getDataManager().getDetailSalary(summaryId, new SingleObserver<ServiceResult>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(ServiceResult response) {
                    handleResult(response);
                }

                @Override
                public void onError(Throwable e) {
                    try {
                        getMvpView().hideLoading();
                        getMvpView().onLoadDetailDone(null);

                        e.printStackTrace();
                    } catch (Exception exception) {
                        CommonUtils.handleException(exception);
                    }
                }

                /**
                 * handle result
                 *
                 * @param result
                 */
                private void handleResult(ServiceResult result) {
                    try {
                        getMvpView().hideLoading();
                        // On success the data is parsed as a single SummaryDetail; every other
                        // outcome, including a parse error in the catch, gives the view null.
                        if (result.isSuccess() && !TextUtils.isEmpty(result.getData())) {
                            SummaryDetail summaryDetail = GsonHelper.getInstance().convertJsonToObj(result.getData(), SummaryDetail.class);
                            getMvpView().onLoadDetailDone(summaryDetail);
                        } else {
                            getMvpView().onLoadDetailDone(null);
                        }

                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                        getMvpView().onLoadDetailDone(null);
                    }
                }
            });

        } catch (Exception e) {
            // If starting the request throws, the view still gets hideLoading and a null detail,
            // the same signal as a failed response.
            getMvpView().hideLoading();
            getMvpView().onLoadDetailDone(null);
            CommonUtils.handleException(e);
        }
    }

}
