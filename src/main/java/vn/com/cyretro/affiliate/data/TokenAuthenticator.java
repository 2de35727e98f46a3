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
        return new TokenAuthenticator();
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
     * serves later requests. The flag stops a second 401 from starting another refresh, and it is
     * cleared when not logged in or when the refresh throws.
     */
    @Override
    public Request authenticate(@NonNull Route route, @NonNull Response response) throws IOException {
        try {

            if (!isRefreshingToken) {
                isRefreshingToken = true;
                if (CacheUtils.getInstance().getBoolean("IS_LOGIN")) {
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
