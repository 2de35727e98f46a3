/*
 * Loads pages of notifications from the server for the list view and marks notifications as read.
 * getNotis turns an item offset into a server skip, decodes the page and decides whether more
 * pages exist. On the first page it also appends expired-customer notices kept in the local cache
 * and remembers how many it added, for later skips. markRead sends a request for every type except
 * expired-customer notices, which live only in the cache and are reported done at once;
 * updateNotiCusExpiredCached writes such a notice back to the cache.
 */
package vn.com.cyretro.affiliate.ui.notificationlist;

import com.google.gson.reflect.TypeToken;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import vn.com.cyretro.affiliate.data.DataManager;
import vn.com.cyretro.affiliate.data.enumeration.NotiType;
import vn.com.cyretro.affiliate.data.model.Notification;
import vn.com.cyretro.affiliate.data.model.PageResponse;
import vn.com.cyretro.affiliate.data.model.ServiceResult;
import vn.com.cyretro.affiliate.ui.base.BaseLoadMorePresenter;
import vn.com.cyretro.affiliate.util.AppConstants;
import vn.com.cyretro.affiliate.util.CacheUtils;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;

public class NotificationListPresenter extends BaseLoadMorePresenter<NotificationListContract.IView> {
    /**
     * The view sets this before a load-more request and clears it after the page is appended; the
     * presenter only stores it.
     */
    private boolean isLoadingMore;
    /**
     * Số thông báo khách hàng quá hạn (lưu trên máy) đã nối vào cuối trang đầu
     */
    private int cachedCount;

    public NotificationListPresenter(NotificationListContract.IView mvpView) {
        super(mvpView);
    }

    @Override
    public boolean isLoadingMore() {
        return isLoadingMore;
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        isLoadingMore = loadingMore;
    }

    /**
     * Lấy danh sách thông báo của user
     *
     * @param offset - vị trí bắt đầu của trang hiện tại
     */
    public void getNotis(int offset) {
        try {
            // Pages hold 10 items, and offset counts the items already loaded, not pages.
            // Thông báo lưu máy nối vào trang đầu không có trên server nên không tính vào skip
            final int skip = offset == 0 ? 0 : offset - cachedCount;
            // For example, a first page of 10 server items plus 2 cached notices leaves
            // cachedCount at 2 and 12 rows, so the next call, with offset 12, asks the server for
            // skip 10.
            DataManager.getInstance().getNotis(10, skip, new SingleObserver<ServiceResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(ServiceResult value) {
                    handleSuccess(value);
                }

                public void handleSuccess(ServiceResult value) {
                    try {
                        // Hides the indicator before processing, so it is hidden even when the
                        // result turns out to be an error.
                        getMvpView().hideLoading();
                        processResult(value);
                    } catch (Exception ex) {
                        getMvpView().showCommonErrorMsg();
                        CommonUtils.handleException(ex);
                    }
                }

                private void processResult(ServiceResult value) {
                    try {
                        // Otherwise the view only gets the common error message and onGetNotisDone
                        // is not called.
                        if (value.isSuccess() && value.hasNoErrors()) {
                            PageResponse<Notification> pageResponse = GsonHelper.getGson().fromJson(value.getData(), new TypeToken<PageResponse<Notification>>() {
                            }.getType());
                            List<Notification> data = pageResponse.getPageData();
                            // Computed from the server page only, before cached notices are added.
                            // For example, skip 20 with 5 items and a total of 25 gives 25 < 25,
                            // so there are no more pages.
                            setHasMoreData(skip + data.size() < pageResponse.getTotalCount());
                            // Cached expired-customer notices go after the first page's items. If
                            // appending fails, an empty list replaces the whole page.
                            if (offset == 0) {
                                data = appendCachedNotis(data);
                            }
                            getMvpView().onGetNotisDone(data);
                        } else {
                            getMvpView().showCommonErrorMsg();
                        }
                    } catch (Exception ex) {
                        CommonUtils.handleException(ex);
                    }
                }

                private List<Notification> appendCachedNotis(List<Notification> data) {
                    try {
                        // Reset on every first page so that the count covers only the notices
                        // appended to this page; each AppConstants.EXPIRED_DAYS value gives one
                        // cache key, and a key whose converted value is null is skipped.
                        cachedCount = 0;
                        for (Integer expiredDay : AppConstants.EXPIRED_DAYS) {
                            Notification noti = GsonHelper.getInstance().convertJsonToObj(CacheUtils.getInstance().getString("CACHED_KEY_NOTI_CUS_EXPIRED_".concat(expiredDay.toString())), Notification.class);
                            if (noti != null) {
                                data.add(noti);
                                cachedCount++;
                            }
                        }
                        return data;
                    } catch (Exception ex) {
                        CommonUtils.handleException(ex);
                        return new ArrayList<>();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    try {
                        // On failure onGetNotisDone is not called, so the list stays as it was.
                        getMvpView().hideLoading();
                        CommonUtils.handleException(e);
                        getMvpView().showCommonErrorMsg();
                    } catch (Exception ex) {
                        CommonUtils.handleException(ex);
                        getMvpView().showCommonErrorMsg();
                    }
                }
            });
        } catch (Exception ex) {
            getMvpView().hideLoading();
            CommonUtils.handleException(ex);
            getMvpView().showCommonErrorMsg();
        }
    }

    public void markRead(final Notification notification, int position, boolean open) {
        try {
            // No request is sent for these cache-only notices; the view is told at once and then
            // stores the notice with updateNotiCusExpiredCached.
            if (notification.getNotificationType() == NotiType.NOTI_CUSTOMER_EXPIRED) {
                getMvpView().onMarkReadDone(notification, position, open);
                return;
            }
            getMvpView().showLoading();
            getDataManager().markRead(notification, new SingleObserver<ServiceResult>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(ServiceResult value) {
                    handleSuccess(value);
                }

                public void handleSuccess(ServiceResult value) {
                    try {
                        getMvpView().hideLoading();
                        // Both outcomes report done to the view, so the row is marked and its
                        // screen opens even when the server reports no success.
                        if (value.isSuccess()) {
                            getMvpView().onMarkReadDone(notification, position, open);
                        } else {
                            getMvpView().onMarkReadDone(notification, position, open);
                        }
                    } catch (Exception ex) {
                        CommonUtils.handleException(ex);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    try {
                        // On an error the view is not called back, so the row stays unread and no
                        // screen opens.
                        getMvpView().hideLoading();
                        e.printStackTrace();
                    } catch (Exception ex) {
                        CommonUtils.handleException(ex);
                    }
                }
            });
        } catch (Exception ex) {
            getMvpView().hideLoading();
            getMvpView().showCommonErrorMsg();
            CommonUtils.handleException(ex);
        }
    }

    public void updateNotiCusExpiredCached(Notification notification) {
        try {
            // Uses the same key prefix as appendCachedNotis, so the stored copy comes back into
            // the first page only when extraData equals one of the AppConstants.EXPIRED_DAYS
            // values as text; a later write for the same value replaces the earlier copy.
            String keyCache = "CACHED_KEY_NOTI_CUS_EXPIRED_".concat(notification.getExtraData());
            CacheUtils.getInstance().putString(keyCache, GsonHelper.getInstance().convertObjToJson(notification));
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }
}
