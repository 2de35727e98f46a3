/*
 * Stores the PKCE code verifier and the access and refresh tokens as strings in one private
 * preferences file named MISAID, one key per value; each save replaces the earlier value.
 */
package vn.com.cyretro.affiliate.misaid;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lưu code verifier (PKCE) và token của phiên đăng nhập.
 */
public class SharedPreferencesRepository {
    private static final String PREF_NAME = "MISAID";
    private static final String KEY_CODE_VERIFIER = "CODE_VERIFIER";
    private static final String KEY_ACCESS_TOKEN = "ACCESS_TOKEN";
    private static final String KEY_REFRESH_TOKEN = "REFRESH_TOKEN";
    private final SharedPreferences preferences;

    public SharedPreferencesRepository(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void saveCodeVerifier(String codeVerifier) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // following get sees the new value.
        preferences.edit().putString(KEY_CODE_VERIFIER, codeVerifier).apply();
    }

    public String getCodeVerifier() {
        // Null when no verifier has been saved.
        return preferences.getString(KEY_CODE_VERIFIER, null);
    }

    public void saveAccessToken(String accessToken) {
        preferences.edit().putString(KEY_ACCESS_TOKEN, accessToken).apply();
    }

    public void saveRefreshToken(String refreshToken) {
        preferences.edit().putString(KEY_REFRESH_TOKEN, refreshToken).apply();
    }
}
