/*
 * Sends an affiliator's or sales agent's registration or step update, or a batch of document
 * images, to the data manager and turns each single-shot reply into view calls. Each request
 * except the upload shows the loading indicator first. Each callback hides it before reacting. On
 * success, the accepted object is stored as the current affiliator or sales agent and the view is
 * told the step is done. On failure, the server's message is shown if it has one, otherwise the
 * common error. A failing callback, or the request call throwing, still ends with the indicator
 * hidden and the common error shown.
 */
package vn.com.cyretro.affiliate.ui.stepupdateinfo;

import android.text.TextUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

import vn.com.cyretro.affiliate.data.enumeration.AffStatus;
import vn.com.cyretro.affiliate.data.enumeration.InfoType;
import vn.com.cyretro.affiliate.data.model.Affiliator;
import vn.com.cyretro.affiliate.data.model.AffiliatorDocument;
import vn.com.cyretro.affiliate.data.model.SalesAgent;
import vn.com.cyretro.affiliate.data.model.ServiceResult;
import vn.com.cyretro.affiliate.ui.base.BasePresenter;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.DateTimeUtils;

public class StepUpdateInfoPresenter extends BasePresenter<StepUpdateInfoContract.IView> {
    public StepUpdateInfoPresenter(StepUpdateInfoContract.IView mvpView) {
        super(mvpView);
    }

    /**
     * Accepts either an Affiliator or a SalesAgent: any info that is not an Affiliator is handled
     * as a SalesAgent in the success path.
     */
    public <T> void registerInfo(T info){
        try {
            getMvpView().showLoading();
            // The observer's callbacks close over info, so the object sent is the same one updated
            // and stored on success.
            getDataManager().registerInfo(info, new SingleObserver<ServiceResult>() {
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
                            // Status and active date are set on the object before it is stored, so
                            // the stored copy already reads as activated with the time of this
                            // reply.
                            if(info instanceof Affiliator){
                                ((Affiliator)info).setStatus(AffStatus.ACTIVATED);
                                ((Affiliator) info).setActiveDate(DateTimeUtils.getCurrentDateTime());
                                setAffiliator((Affiliator)info);
                            }else{
                                ((SalesAgent)info).setStatus(AffStatus.ACTIVATED);
                                ((SalesAgent)info).setActiveDate(DateTimeUtils.getCurrentDateTime());
                                setSalesAgent((SalesAgent)info);
                                // Runs only on the sales-agent path and only after setSalesAgent,
                                // so the current affiliator is updated once the new agent is in
                                // place.
                                getAffiliator().updateLocationFromSalesAgent();
                            }
                            getMvpView().onUpdateInfoDone();
                        } else {
                            // A non-empty server message takes priority. A null or empty message
                            // falls back to the generic error text.
                            if (!TextUtils.isEmpty(serviceResult.getMessage())) {
                                getMvpView().showMessage(serviceResult.getMessage());
                            } else {
                                getMvpView().showCommonErrorMsg();
                            }
                        }
                    } catch (Exception ex) {
                        getMvpView().hideLoading();
                        CommonUtils.handleException(ex);
                        getMvpView().showCommonErrorMsg();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    try {
                        getMvpView().hideLoading();
                        getMvpView().showCommonErrorMsg();
                    } catch (Exception ex) {
                        CommonUtils.handleException(ex);
                    }
                }
            });
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
            getMvpView().hideLoading();
            getMvpView().showCommonErrorMsg();
        }
    }

    /**
     * Stores the given affiliator as current only after the server accepts the step. A rejected
     * step leaves the stored affiliator as it was.
     */
    public void stepUpdateInfo(Affiliator affiliator, InfoType infoType) {
        try {
            getMvpView().showLoading();
            getDataManager().stepUpdateAffiliator(affiliator, infoType, new SingleObserver<ServiceResult>() {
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
                            setAffiliator(affiliator);
                            getMvpView().onUpdateInfoDone();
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
                        getMvpView().showCommonErrorMsg();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    try {
                        getMvpView().hideLoading();
                        getMvpView().showCommonErrorMsg();
                    } catch (Exception ex) {
                        CommonUtils.handleException(ex);
                    }
                }
            });
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
            getMvpView().hideLoading();
            getMvpView().showCommonErrorMsg();
        }
    }

    /**
     * Unlike the other calls, this shows no loading indicator, so no callback needs to hide one. A
     * transport error reaches onError and shows the common error.
     */
    public void uploadImage(List<AffiliatorDocument> imageList) {
        try {
            getDataManager().uploadImage(imageList, new SingleObserver<ServiceResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(ServiceResult serviceResult) {
                    handleResult(serviceResult);
                }

                public void handleResult(ServiceResult serviceResult) {
                    // Success only notifies the view. Nothing is stored locally for the uploaded
                    // documents.
                    if (serviceResult.isSuccess()) {
                        getMvpView().onUploadImageDone();
                    } else {
                        if (!TextUtils.isEmpty(serviceResult.getMessage())) {
                            getMvpView().showMessage(serviceResult.getMessage());
                        } else {
                            getMvpView().showCommonErrorMsg();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    try {
                        CommonUtils.handleException(e);
                        getMvpView().showCommonErrorMsg();
                    } catch (Exception ex) {
                        CommonUtils.handleException(ex);
                    }
                }
            });
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }
}
