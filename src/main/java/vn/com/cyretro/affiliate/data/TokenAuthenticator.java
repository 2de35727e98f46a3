package vn.com.cyretro.affiliate.data;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import vn.com.cyretro.affiliate.misaid.MISAIDService;
import vn.com.cyretro.affiliate.util.CacheUtils;
import vn.com.cyretro.affiliate.util.CommonUtils;

// xử lý authenticate token

public class TokenAuthenticator implements Authenticator {

    private static TokenAuthenticator tokenAuthentocator;
    private boolean isRefreshingToken = false;

    public static TokenAuthenticator getInstance() {
        if (tokenAuthentocator != null) {
            return tokenAuthentocator;
        }
        return tokenAuthentocator = new TokenAuthenticator();
    }


    private static int responseCount(Response response) {
        int result = 1;
        while ((response = response.priorResponse()) != null) {
            result++;
        }
        return result;
    }


    /**
     * Returning null tells OkHttp not to retry, so the 401 reaches the caller and the refresh only
     * serves later requests. The flags stop a second 401 from starting another refresh while one
     * runs; MISAIDService clears IS_CALLING_REFRESH_TOKEN when the refresh ends.
     */
    @Override
    public Request authenticate(@NonNull Route route, @NonNull Response response) throws IOException {
        try {

            if (!isRefreshingToken || !CacheUtils.getInstance().getBoolean("IS_CALLING_REFRESH_TOKEN")) {
                isRefreshingToken = true;
                if (CacheUtils.getInstance().getBoolean("IS_LOGIN")) {
                    CacheUtils.getInstance().putBoolean("IS_CALLING_REFRESH_TOKEN", true);
                    MISAIDService.refreshToken();
                } else {
                    isRefreshingToken = false;
                }

            }
        } catch (Exception e) {
            isRefreshingToken = false;
            CommonUtils.handleException(e);
        }
        return null;
    }
}
