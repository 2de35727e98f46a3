package vn.com.cyretro.affiliate.misaid;

import android.content.Context;
import android.net.Uri;

import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;

import vn.com.cyretro.affiliate.util.AppConstants;

/**
 * Giữ cấu hình đăng nhập: client, endpoint của máy chủ định danh và AuthorizationService.
 * Giá trị trùng với những giá trị AuthActivity dùng khi đổi code lấy token.
 */
public class AuthManager {
    private static AuthManager instance;
    private final AuthorizationService authService;
    private final Auth auth;
    private final AuthorizationServiceConfiguration authConfig;

    private AuthManager(Context context) {
        authService = new AuthorizationService(context.getApplicationContext());
        auth = new Auth("YOUR_CLIENT_ID", AppConstants.RESPONSE_TYPE, "https://mobileapp.example/callback", AppConstants.SCOPE);
        authConfig = new AuthorizationServiceConfiguration(
                Uri.parse("https://login.example/connect/authorize"),
                Uri.parse("https://login.example/connect/token"));
    }

    public static AuthManager getInstance(Context context) {
        if (instance == null) {
            instance = new AuthManager(context);
        }
        return instance;
    }

    public AuthorizationService getAuthService() {
        return authService;
    }

    public Auth getAuth() {
        return auth;
    }

    public AuthorizationServiceConfiguration getAuthConfig() {
        return authConfig;
    }
}
