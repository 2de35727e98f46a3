/*
 * Renews the stored access token using the saved refresh token, then either stores the new bearer
 * token or sends the user back to the sign-in screen. refreshToken reads REFRESH_TOKEN from
 * CacheUtils and gets an IMISAIDService from MISAIDClient for BASE_URL through getMISAIDService.
 * The request runs on the io scheduler and its result is delivered on the main thread. A non-empty
 * access token is written to ACCESS_TOKEN with a "Bearer " prefix and announced with a
 * RefreshTokenEvent on the default EventBus; an empty response or a failed request goes to
 * goToLogin. Both outcomes reset the IS_CALLING_REFRESH_TOKEN flag to false.
 */
package vn.com.cyretro.affiliate.misaid;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.app.MISAPartnerApplication;
import vn.com.cyretro.affiliate.util.CacheUtils;
import vn.com.cyretro.affiliate.util.CommonUtils;

public class MISAIDService {
    /**
     * BASE_URL is public and not final, so assigning it changes the host used by every later
     * getMISAIDService call.
     */
    public static String BASE_URL = "https://id.affiliate-partner.example/";

    /**
     * A service object is requested from MISAIDClient on each call; this method keeps no copy of
     * its own.
     */
    public static IMISAIDService getMISAIDService() {
        return MISAIDClient.getClient(BASE_URL).create(IMISAIDService.class);
    }

    /**
     * Refresh token
     */
    public static void refreshToken() {
        try {
            String clientId = "YOUR_CLIENT_ID";
            String clientSecret = "YOUR_CLIENT_SECRET";
            String refreshToken = CacheUtils.getInstance().getString("REFRESH_TOKEN");

            String grantType = "refresh_token";

            IMISAIDService service = MISAIDService.getMISAIDService();

            // Only the network call runs on the io scheduler, so the cache writes, the event post
            // and the screen change below all happen on the main thread.
            service.refreshToken(grantType, clientId, clientSecret, refreshToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<RefreshTokenResponseEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(RefreshTokenResponseEntity entity) {
                            handleRefreshResponse(entity);
                        }

                        public void handleRefreshResponse(RefreshTokenResponseEntity entity) {
                            Log.e("Service OK", "Refresh token response received");
                            try {
                                // The flag is cleared before the token is checked, so it is reset
                                // on both the success path and the sign-in path.
                                CacheUtils.getInstance().putBoolean("IS_CALLING_REFRESH_TOKEN", false);
                                if (entity != null && !TextUtils.isEmpty(entity.getAccess_token())) {
                                    // The scheme prefix is stored together with the token, so a
                                    // token abc is saved as "Bearer abc".
                                    CacheUtils.getInstance().putString("ACCESS_TOKEN", "Bearer " + entity.getAccess_token());
                                    // The event is posted after the cache write, so subscribers
                                    // that react to it read the new value.
                                    EventBus.getDefault().post(new RefreshTokenEvent());
                                } else {
                                    // A null entity and an empty access token are both handled as
                                    // an ended session.
                                    goToLogin();
                                }

                            } catch (Exception e) {
                                CommonUtils.handleException(e);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            try {
                                Log.e("Service error", "" + CommonUtils.convertObjectToJson(e));
                                // Any failed request, whether from the network or the server, also
                                // clears the flag and forces sign-in.
                                CacheUtils.getInstance().putBoolean("IS_CALLING_REFRESH_TOKEN", false);
                                goToLogin();
                            } catch (Exception ex) {
                                CommonUtils.handleException(ex);
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (Exception e) {
            // Only exceptions raised while building or subscribing to the request reach this
            // catch; failures of the request itself arrive through onError.
            CommonUtils.handleException(e);
        }
    }


    /**
     * Hàm chuyển về màn hình đăng nhập
     */
    private static void goToLogin() {
        try {
            // The intent is started from the application context, which requires
            // FLAG_ACTIVITY_NEW_TASK; together with CLEAR_TASK, the existing back stack is dropped
            // so that AuthActivity is left alone in the task.
            Intent intent = new Intent(MISAPartnerApplication.getInstance(), AuthActivity.class);
            intent.putExtra("isLogout", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            MISAPartnerApplication.getInstance().startActivity(intent);
            CommonUtils.showToast(R.string.refresh_token_expired);

        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }
}
