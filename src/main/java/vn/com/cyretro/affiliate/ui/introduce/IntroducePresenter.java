/*
 * Loads and reports the introduce screen's data: each public method either calls a data-manager
 * endpoint or reads cached flags, and passes the outcome to the IntroduceView. Network calls use
 * SingleObserver callbacks whose onSubscribe ignores the Disposable, so nothing here cancels a
 * request in flight. Failures go to CommonUtils.handleException. For banners and the latest
 * notification, a failure also reaches a view callback so the screen can recover. The notification
 * is fetched only while the stored "First time" preference is still true.
 */
package vn.com.cyretro.affiliate.ui.introduce;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.List;

import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.app.MISAPartnerApplication;
import vn.com.cyretro.affiliate.data.enumeration.Status;
import vn.com.cyretro.affiliate.data.model.Banner;
import vn.com.cyretro.affiliate.data.model.Notification;
import vn.com.cyretro.affiliate.data.model.PageResponse;
import vn.com.cyretro.affiliate.data.model.ServiceResult;
import vn.com.cyretro.affiliate.ui.base.BasePresenter;
import vn.com.cyretro.affiliate.util.CacheUtils;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;

public class IntroducePresenter extends BasePresenter<IntroduceView> {

    public IntroducePresenter(IntroduceView mvpView) {
        super(mvpView);
    }

    /**
     * Shows loading, then every outcome ends in onLoadBannerDone: the parsed list on success with
     * non-empty data, and null for any other result, error or exception.
     */
    public void getBanner() {
        try {
            getMvpView().showLoading();
            getDataManager().getBanner(new SingleObserver<ServiceResult>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onSuccess(ServiceResult responseData) {
                    try {
                        getMvpView().hideLoading();
                        // Empty data is handled like a failure, so the view gets null rather than
                        // an empty list.
                        if (responseData.isSuccess()&& !TextUtils.isEmpty(responseData.getData())) {
                            // The anonymous TypeToken subclass keeps the List<Banner> element
                            // type, which erasure would otherwise lose, so Gson builds Banner
                            // objects.
                            Type type = new TypeToken<List<Banner>>() {  }.getType();
                            List<Banner> banners = GsonHelper.getInstance().convertJsonToList(responseData.getData(), type);
                            getMvpView().onLoadBannerDone(banners);
                        }else {
                            getMvpView().onLoadBannerDone(null);
                        }
                    } catch (Exception e) {
                        getMvpView().onLoadBannerDone(null);
                        CommonUtils.handleException(e);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    getMvpView().onLoadBannerDone(null);
                    getMvpView().hideLoading();
                    CommonUtils.handleException(e);
                }
            });
        } catch (Exception e) {
            // Catches failures thrown while starting the request, before any callback runs, and
            // still resets the view.
            getMvpView().onLoadBannerDone(null);
            getMvpView().hideLoading();
            CommonUtils.handleException(e);
        }

    }

    /**
     * Returns the cached flag, which defaults to true when never stored, only when the affiliator
     * has a non-empty code; a missing code or any exception yields false.
     */
    public boolean shouldShowGuideline() {
        try {
            if (!TextUtils.isEmpty(getAffiliator().getAffiliatorCode())) {
                return CacheUtils.getInstance().getBoolean("CACHED_KEY_SHOULD_SHOW_GUIDELINE", true);
            }
        } catch (Exception e) {
            CommonUtils.handleException(e);
            return false;
        }
        return false;
    }

    /**
     * Calls allowEditCode only when the server reports success and the data equals "0", ignoring
     * case, for orders with Status.BUY. Any other value leaves the view unchanged, and failures
     * are only logged.
     */
    public void checkAffHasCustomerBuy() {
        try {
            getDataManager().checkAffHasOrderByStatus(Status.BUY, new SingleObserver<ServiceResult>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onSuccess(ServiceResult responseData) {
                    try {
                        if (responseData.isSuccess()) {
                            // A null data string throws here and ends in the catch below, so
                            // editing stays disallowed.
                            if (responseData.getData().equalsIgnoreCase("0")) {
                                getMvpView().allowEditCode();
                            }
                        }
                    } catch (Exception e) {
                        CommonUtils.handleException(e);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CommonUtils.handleException(e);
                }
            });
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    /**
     * For example, 2 registered products and no stored flag gives true; with 1 product the &&
     * short-circuits and the cache is not read.
     */
    public boolean shouldShowSwipeGuideline() {
        return AppSettings.getRegisteredProducts().size() > 1 && CacheUtils.getInstance().getBoolean("CACHED_KEY_SHOULD_SHOW_SWIPE_GUIDELINE", true);
    }

    /**
     * On success the view is told to remind when the data is non-empty. An unsuccessful result or
     * an error does not call the view at all.
     */
    public void checkValidAffiliatorDocument() {
        try {
            getDataManager().checkValidAffiliatorDocument(new SingleObserver<ServiceResult>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(ServiceResult responseData) {
                    if (responseData.isSuccess()) {
                        getMvpView().remindUpdateInfo(!TextUtils.isEmpty(responseData.getData()));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    CommonUtils.handleException(e);
                }
            });
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }


    public void showLastestNotification(){

        int page = 1;
        int pageSize = 0;
        // The flag defaults to true, so the first call with nothing stored fetches the
        // notification.
        boolean firstTime = MISAPartnerApplication.getInstance().getSharedPreferences().getBoolean("First time",true);

        if (firstTime){
            // The flag is cleared before the request starts, so a failed request is not retried by
            // later calls.
            MISAPartnerApplication.getInstance().getSharedPreferences().edit().putBoolean("First time",false).apply();
            try {
                getDataManager().getNotis(page,pageSize,new SingleObserver<ServiceResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ServiceResult responseData) {
                        try {
                            getMvpView().hideLoading();
                            // Both success and the absence of errors are required; otherwise the
                            // view shows the common error message.
                            if (responseData.isSuccess() && responseData.hasNoErrors()) {
                                Gson gson = GsonHelper.getGson();
                                Type type = new TypeToken<PageResponse<Notification>>() {}.getType();
                                PageResponse<Notification> pageResponse = gson.fromJson(responseData.getData(),type);
                                List<Notification> notifications = pageResponse.getPageData();
                                // Only the first notification on the page is considered, and it is
                                // shown only if it is unread; an empty page shows nothing.
                                if (notifications.size() > 0){
                                    Notification notification = notifications.get(0);
                                    if (!notification.isRead()){
                                        getMvpView().showNotification(notification.getContent(),notification.getTitle());
                                    }
                                }


                            } else {
                                getMvpView().showCommonErrorMsg();
                            }
                        } catch (Exception e) {
                            getMvpView().showCommonErrorMsg();
                            CommonUtils.handleException(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is hidden before the error message is shown, matching the
                        // success path.
                        getMvpView().hideLoading();
                        CommonUtils.handleException(e);
                        getMvpView().showCommonErrorMsg();
                    }
                });
            } catch (Exception e) {
                CommonUtils.handleException(e);
            }
        }
    }


}
