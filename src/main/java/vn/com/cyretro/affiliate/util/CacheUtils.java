/*
 * Lazily created singleton that wraps the application's SharedPreferences, offering typed getters
 * and setters plus chart filter persistence. A filter is stored as JSON under one of two keys
 * picked by ChartFilterType and is read back through GsonHelper. When nothing is stored, the
 * filter defaults to the current year and period. clearCached wipes every preference and then
 * writes a few flags back.
 */
package vn.com.cyretro.affiliate.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Calendar;

import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.app.MISAPartnerApplication;
import vn.com.cyretro.affiliate.data.enumeration.ChartFilterType;
import vn.com.cyretro.affiliate.data.model.ChartFilter;
import vn.com.cyretro.affiliate.data.model.Period;

import static vn.com.cyretro.affiliate.util.AppConstants.CACHED_KEY_FILTER;
import static vn.com.cyretro.affiliate.util.AppConstants.CACHED_KEY_FILTER_REVENUE;
import static vn.com.cyretro.affiliate.util.AppConstants.CACHED_KEY_SHOULD_SHOW_GUIDELINE;
import static vn.com.cyretro.affiliate.util.AppConstants.CACHED_KEY_SHOW_SEND_CUS_GUIDELINE;
import static vn.com.cyretro.affiliate.util.AppConstants.IS_LOGIN;

public class CacheUtils {
    private SharedPreferences mSharedPreferences;

    private static CacheUtils mInstance;

    public static CacheUtils getInstance() {
        if (mInstance == null) {
            // The instance is created on the first call and reused afterwards.
            mInstance = new CacheUtils();
        }
        return mInstance;
    }

    /**
     * If the preferences cannot be obtained, the exception is handled but the field stays null.
     * The instance is still cached, so every later get or put throws NullPointerException.
     */
    private CacheUtils() {
        try {
            mSharedPreferences = MISAPartnerApplication.getInstance().getSharedPreferences();
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public void putString(final String key, final String value) {
        // apply updates the in-memory value immediately and writes it to disk in the background.
        this.mSharedPreferences.edit().putString(key, value).apply();
    }

    public String getString(final String key) {
        // A missing key gives "", not null.
        return this.mSharedPreferences.getString(key, "");
    }

    /**
     * Set value Boolean
     *
     * @param key   String
     * @param value Boolean
     */
    public void putBoolean(final String key, final boolean value) {
        this.mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Get Boolean
     *
     * @param key String
     * @return true || false
     */
    public boolean getBoolean(final String key) {
        return this.mSharedPreferences.getBoolean(key, false);
    }

    /**
     * Get Boolean with default Value
     *
     * @param key          String
     * @param defaultValue Boolean
     * @return true || false
     */
    public boolean getBoolean(final String key, boolean defaultValue) {
        return this.mSharedPreferences.getBoolean(key, defaultValue);
    }

    public void clearCached() {
        // Clearing must come first, because flags written before the clear would be wiped. The
        // guideline flag is written only when an affiliator with a non-empty code exists.
        // Otherwise the key stays absent, and getBoolean returns its default.
        this.mSharedPreferences.edit().clear().apply();
        putBoolean(IS_LOGIN, false);
        putBoolean(CACHED_KEY_SHOW_SEND_CUS_GUIDELINE, false);
        if (AppSettings.getAffiliator() != null && !TextUtils.isEmpty(AppSettings.getAffiliator().getAffiliatorCode()))
            putBoolean(CACHED_KEY_SHOULD_SHOW_GUIDELINE, false);
    }

    public String getCacheChartFilter(ChartFilterType chartFilterType) {
        try {
            // DISCOUNT reads CACHED_KEY_FILTER, and every other type reads
            // CACHED_KEY_FILTER_REVENUE. On error this method returns "".
            return getInstance().getString(chartFilterType == ChartFilterType.DISCOUNT ? CACHED_KEY_FILTER : CACHED_KEY_FILTER_REVENUE);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
        return "";
    }

    public void saveCacheChartFilter(ChartFilter filter, ChartFilterType chartFilterType) {
        try {
            getInstance().putString(chartFilterType == ChartFilterType.DISCOUNT ? CACHED_KEY_FILTER : CACHED_KEY_FILTER_REVENUE, GsonHelper.getInstance().convertObjToJson(filter));
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    public ChartFilter getChartFilter(ChartFilterType chartFilterType) {
        try {
            String savedFilter = getInstance().getCacheChartFilter(chartFilterType);
            // An empty string covers both a missing key and a read error. The default filter then
            // holds the current year as text and a Period built from the current period's name
            // resource and value.
            if (TextUtils.isEmpty(savedFilter)) {
                return new ChartFilter(String.valueOf(DateTimeUtils.getCurrent(Calendar.YEAR)), new Period(MISAPartnerApplication.getContext().getString(DateTimeUtils.getCurPeriodNameResId(chartFilterType)), DateTimeUtils.getCurrentPeriod(chartFilterType)));
            }
            // A JSON parse failure is handled below and returns null, so callers must accept null.
            return GsonHelper.getInstance().convertJsonToObj(savedFilter, ChartFilter.class);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
        return null;
    }
}
