/*
 * Holds process-wide Android state. At startup it records the running application, its context and
 * a private preferences file named "MISAPartner", then turns on vector drawables from resources.
 * Android calls attachBaseContext before onCreate, so getContext first returns the base context
 * and later the application context. Other code, such as AppSettings.getRoleName, reads string
 * resources through getContext.
 */
package vn.com.cyretro.affiliate.app;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import vn.com.cyretro.affiliate.util.CommonUtils;

public class MISAPartnerApplication extends MultiDexApplication {
    private static MISAPartnerApplication mInstance;
    private static SharedPreferences mSharedPreferences;
    private static Context mContext;

    public static MISAPartnerApplication getInstance() {
        if (mInstance == null)
            mInstance = new MISAPartnerApplication();
        return mInstance;
    }

    /**
     * Khởi tạo ứng dụng, chạy một lần khi ứng dụng khởi động
     */
    @Override
    public void onCreate() {
        try {
            super.onCreate();
            mInstance = this;
            mContext = getApplicationContext();
            mSharedPreferences = getSharedPreferences("MISAPartner", MODE_PRIVATE);
            SharedPreferences.Editor e = mSharedPreferences.edit();
            e.putBoolean("First time", true);
            e.commit();
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        } catch (Exception e) {
            CommonUtils.handleException(e);
        }
    }

    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    @Override
    public void attachBaseContext(Context base) {
        // Set here so static callers have a context even before onCreate runs.
        mContext = base;
        super.attachBaseContext(base);
        // MultiDex has to be installed in attachBaseContext, after the base context is attached,
        // so classes in secondary dex files can load.
        MultiDex.install(this);

    }

    public static Context getContext() {
        return mContext;
    }
}
