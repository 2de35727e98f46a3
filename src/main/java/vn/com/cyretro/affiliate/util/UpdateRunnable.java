/*
 * Polls the signed-in user's profile on a Handler. start posts the first run, and each run
 * requests user info when online and reposts itself five minutes later. This continues while the
 * cached login flag holds and the hosting activity isn't finishing. A successful answer is
 * converted to an Affiliator and stored through AppSettings.setAffiliator, and every failure goes
 * to CommonUtils.handleException.
 */
package vn.com.cyretro.affiliate.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.data.DataManager;
import vn.com.cyretro.affiliate.data.model.Affiliator;
import vn.com.cyretro.affiliate.data.model.ServiceResult;

/**
 * Định kỳ cập nhật thông tin người dùng đang đăng nhập từ server (trạng thái tài khoản, đăng ký...)
 * vào AppSettings. Dừng khi đã đăng xuất hoặc màn hình chứa nó đã đóng.
 */
public class UpdateRunnable implements Runnable {
    /**
     * Chu kỳ cập nhật: 5 phút
     */
    private static final long INTERVAL = 5 * 60 * 1000L;
    private final Context context;
    private final Handler handler;

    public UpdateRunnable(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void start() {
        handler.post(this);
    }

    @Override
    public void run() {
        try {
            // Returning without reposting is how the loop stops: a cleared login flag or a
            // finishing activity ends it.
            if (!CacheUtils.getInstance().getBoolean(AppConstants.IS_LOGIN)
                    || (context instanceof Activity && ((Activity) context).isFinishing())) {
                return;
            }
            // Offline runs skip the request but still reschedule, so polling resumes once the
            // network is back.
            if (NetworkUtils.isNetworkConnected(context)) {
                DataManager.getInstance().getUserInfo(new SingleObserver<ServiceResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(ServiceResult result) {
                        try {
                            // Only a result reporting success with no errors replaces the stored
                            // profile, and a null conversion leaves the old one in place.
                            if (result.isSuccess() && result.hasNoErrors()) {
                                Affiliator affiliator = GsonHelper.getInstance().convertJsonToObj(result.getData(), Affiliator.class);
                                if (affiliator != null) {
                                    AppSettings.setAffiliator(affiliator);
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
            }
            // Posted without waiting for the answer, so runs keep a fixed pace whether or not the
            // request has finished.
            handler.postDelayed(this, INTERVAL);
        } catch (Exception e) {
            // An exception thrown before postDelayed ends the polling, since nothing reposts the
            // runnable.
            CommonUtils.handleException(e);
        }
    }
}
