/*
 * Holds the fixed settings the app reads: server and identity endpoints, OAuth client parameters,
 * web and video addresses, keys for Intent bundles and SharedPreferences, activity request codes,
 * product codes and a chart color palette. The class has no behavior, and other classes read its
 * static fields directly. CacheUtils, for example, uses the chart filter keys, the guideline keys
 * and IS_LOGIN as SharedPreferences keys.
 */
package vn.com.cyretro.affiliate.util;

import android.graphics.Color;

public final class AppConstants {
    /**
     * The private constructor blocks instantiation, so the class serves only as a holder for
     * static fields.
     */
    private AppConstants() {
    }

    /**
     * Static final Strings and primitives are compile-time constants that javac inlines into the
     * classes that read them, so those classes must be recompiled when a value here changes.
     */
    public static final String BASE_URL = "https://api.partner.example";
    public static final String VERSION = "14.3.6";
    public static final String SERVICE_TOKEN = "<SERVICE_TOKEN>";
    public static final String APP_LINK = "https://partner.example/download-mobile-app.html";

    /**
     * These two build switches are constant booleans, so they are inlined the same way as the
     * strings.
     */
    public static final boolean IS_RELEASE = true;
    public static final boolean IS_LOCAL_TEST = false;

    /**
     * The token and authorize endpoints, together with RESPONSE_TYPE "code" and SCOPE, describe an
     * OpenID Connect authorization-code login. The scope offline_access is the standard way to
     * request a refresh token.
     */
    public static final String REGISTRATION_END_POINT_URI = "https://id.partner.example";
    public static final String MISA_ID_URL_TEST = "https://test-id.partner.example";
    public static final String TOKEN_END_POINT_URI = "https://id.partner.example/connect/token";
    public static final String AUTHORIZSTION_END_POINT_URI = "https://id.partner.example/connect/authorize";

    /**
     * These client credentials and redirect URIs go with requests to the endpoints above. By the
     * OAuth rules, a redirect URI must exactly match one that the identity server has registered
     * for this client.
     */
    public static final String CLIENT_ID = "<CLIENT_ID>";
    public static final String CLIENT_SECRET = "<CLIENT_SECRET>";
    public static final String SCOPE = "openid offline_access";
    public static final String REDIRECT_URI = "https://partner-app.example/callback";
    public static final String REDIRECT_LOGOUT_URI = "https://partner-app.example/logout";

    public static final String MINIO_BUCKET = "misa-partner";
    /**
     * The underscore in 2_500L is only a digit separator, so the value is 2500.
     */
    public static final long SHOW_DIALOG_DURATION = 2_500L;

    public static final String VIDEO_DIMENSION = "720p";

    /**
     * This is a String.format template in which the single %s takes the user ID, while the height
     * and width query parameters stay fixed at 80.
     */
    public static final String URL_MISA_EMPLOYEE_AVATAR = "https://api.office.example/Handler/ImageHandler.ashx?UserID=%s&CompanyCode=company&H=80&W=80";
    /**
     * Concatenating two constants still gives a compile-time constant, so this page moves whenever
     * BASE_URL changes.
     */
    public static final String URL_QUESTION = BASE_URL + "/QuestionMeinvoice.html";
    public static final String URL_GUIDE_MEINVOICE_BUSINESS = "http://help.invoice.example/huong_dan_nghiep_vu.htm";
    public static final String URL_GUIDE_BUY_MEINVOICE_VIDEO = "https://player.vimeo.com/video/334865968";
    public static final String URL_GUIDE_REGISTER_VIDEO = "https://player.vimeo.com/video/329288177";
    public static final String URL_GUIDE_SALE_POLICY = "https://www.invoice.example/bao-gia";
    public static final String URL_MEINVOICE = "https://www.invoice.example";
    public static final String URL_SME = "sme.partner.example/order/Home/Quotation";
    public static final String URL_STARTBOOKS = "https://www.books.example";
    public static final String URL_MSHOP = "https://www.shop.example";
    public static final String URL_CUKCUK = "https://www.restaurant.example";


    public static final String DEFAULT_DATE = "1900-01-01";
    public static final String PROGRESS_UPDATE_COMPLETE = "5/5";

    public static final String BUNDLE_KEY_BANK = "BUNDLE_KEY_BANK";
    public static final String BUNDLE_KEY_PRODUCT = "BUNDLE_KEY_PRODUCT";
    public static final String BUNDLE_KEY_CUSTOMER = "BUNDLE_KEY_CUSTOMER";
    public static final String BUNDLE_KEY_CUS_ID = "BUNDLE_KEY_CUS_ID";
    /**
     * Several of these bundle key values contain spaces or differ from their constant names.
     * Senders and receivers must both use the constant, not a string typed to match the name.
     */
    public static final String BUNDLE_KEY_AFFILIATOR_DOCUMENT = "BUNDLE KEY AFFILIATOR DOCUMENT";
    public static final String BUNDLE_KEY_UPDATE_CONTACT = "UPDATE CONTACT";
    public static final String BUNDLE_KEY_UPDATE_BANK = "UPDATE BANK";
    public static final String BUNDLE_KEY_UPDATE_IDENTITY = "UPDATE IDENTITY";
    public static final String BUNDLE_KEY_UPDATE_ORGANIZATION_UNIT_INFO = "UPDATE ADDITION INFO";
    public static final String BUNDLE_KEY_REGISTER_DONE = "BUNDLE_KEY_REGISTER_DONE";
    public static final String BUNDLE_KEY_UPDATE = "UPDATE";

    /**
     * All thirteen request codes are distinct values from 1_001 to 1_018, but they are not
     * declared in numeric order. A new code must avoid every existing value. They also stay within
     * the 16-bit limit that FragmentActivity places on request codes.
     */
    public static final int REQUEST_ADD_CUSTOMER = 1_001;
    public static final int REQUEST_WRITE_PERMISSION = 1_017;
    public static final int REQUEST_SEARCH_VOUCHER = 1_016;
    public static final int REQUEST_CREATE_VOUCHER = 1_015;
    public static final int REQUEST_OPEN_CHAT = 1_013;
    public static final int REQUEST_PHONE_CALL = 1_014;
    public static final int REQUEST_EDIT_CUSTOMER = 1_010;
    public static final int REQUEST_OPEN_DETAIL_CUSTOMER = 1_011;
    public static final int REQUEST_SELECT_BANK = 1_012;
    public static final int REQUEST_OPEN_OVERVIEW_CHART_FILTER = 1_007;
    public static final int REQUEST_SELECT_EMPLOYEE = 1_008;
    public static final int REQUEST_OPEN_DETAIL_REVENUE = 1_009;
    public static final int REQUEST_SHARE_BARCODE = 1_018;

    /**
     * The value "code" selects the authorization-code response type for the authorize endpoint.
     */
    public static final String RESPONSE_TYPE = "code";

    /**
     * These are storage keys for the login state and the tokens. CacheUtils.clearCached rewrites
     * IS_LOGIN as false after wiping the cache.
     */
    public static final String IS_LOGIN = "IS_LOGIN";
    public static final String IS_CALLING_REFRESH_TOKEN = "IS_CALLING_REFRESH_TOKEN";
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String REFRESH_TOKEN = "REFRESH_TOKEN";

    public static final String LOCATION_VN = "VN";

    /**
     * CacheUtils chooses between CACHED_KEY_FILTER and CACHED_KEY_FILTER_REVENUE by
     * ChartFilterType. CACHED_KEY_NOTI_CUS_EXPIRED and CACHED_KEY_CUS_IDS end in an underscore, so
     * they are prefixes that need a suffix appended to form a full key.
     */
    public static final String CACHED_KEY_AFFILIATOR = "CACHED_KEY_AFFILIATOR";
    public static final String CACHED_KEY_FMC_DEVICE_TOKEN = "CACHED_KEY_FMC_DEVICE_TOKEN";
    public static final String CACHED_KEY_FILTER = "CACHED_KEY_FILTER";
    public static final String CACHED_KEY_NOTI_CUS_EXPIRED = "CACHED_KEY_NOTI_CUS_EXPIRED_";
    public static final String CACHED_KEY_CUS_IDS = "CACHED_KEY_CUS_IDS_";
    public static final String CACHED_KEY_SALES_AGENT = "CACHED_KEY_SALES_AGENT";
    public static final String CACHED_KEY_SHOULD_SHOW_GUIDELINE = "CACHED_KEY_SHOULD_SHOW_GUIDELINE";
    public static final String CACHED_KEY_SHOULD_SHOW_SWIPE_GUIDELINE = "CACHED_KEY_SHOULD_SHOW_SWIPE_GUIDELINE";
    public static final String CACHED_KEY_SHOW_SEND_CUS_GUIDELINE = "CACHED_KEY_SHOW_SEND_CUS_GUIDELINE";
    public static final String CACHED_KEY_FILTER_REVENUE = "CACHED_KEY_FILTER_REVENUE";

    public static final String CACHED_PROVINCES = "CACHED_PROVINCES";
    /**
     * The stored key here is "First time", not the constant's name.
     */
    public static final String PREF_FIRST_TIME_SHOW_NOTIS = "First time";
    /**
     * Each product has a lower-case code and a separately cased display spelling. String.equals is
     * case-sensitive, so a code compared against a display constant will not match.
     */
    public static final String PRODUCT_CODE_MEINVOICE = "meinvoice.vn";
    public static final String PRODUCT_CODE_SME = "sme";
    public static final String PRODUCT_CODE_CUKCUK = "cukcuk";
    public static final String PRODUCT_CODE_STARTBOOK = "startbooks";
    public static final String PRODUCT_CODE_MSHOP = "mshopkeeper";
    public static final String PRODUCT_CODE_DISPLAY_MEINVOICE = "meInvoice.vn";
    public static final String PRODUCT_CODE_DISPLAY_MSHOP = "MShopKeeper";
    public static final String PRODUCT_CODE_DISPLAY_CUKCUK = "CUKCUK";
    public static final String PRODUCT_CODE_DISPLAY_STARTBOOK = "STARTBOOKS";

    /**
     * This palette has 13 entries, so any index above 12 must be wrapped to stay in range. It is
     * built once at class initialization: four entries come from Color constants and nine from
     * Color.parseColor. parseColor accepts these color names but throws IllegalArgumentException
     * on an unknown name, and such an error would fail initialization of the whole class.
     */
    public static Integer[] COLORS = new Integer[]{
            Color.BLUE,
            Color.MAGENTA,
            Color.RED,
            Color.GRAY,
            Color.parseColor("aqua"),
            Color.parseColor("fuchsia"),
            Color.parseColor("lime"),
            Color.parseColor("maroon"),
            Color.parseColor("navy"),
            Color.parseColor("olive"),
            Color.parseColor("purple"),
            Color.parseColor("silver"),
            Color.parseColor("teal")
    };
    /**
     * This array holds three day counts, stored in descending order.
     */
    public static final Integer[] EXPIRED_DAYS = new Integer[]{29, 23, 15};
    /**
     * PREFIX_VIDEO, PREFIX_ICON_VOUCHER and PREFIX_HEADER_IMAGE are prefixes that callers complete
     * by appending a suffix.
     */
    public static final String PREFIX_VIDEO = "video_";

    public static final String KEY_BUNDLE_URL = "KEY_BUNDLE_URL";
    public static final String KEY_BUNDLE_TITLE = "KEY_BUNDLE_TITLE";
    public static final String KEY_BUNDLE_IS_ADMIN = "KEY_BUNDLE_IS_ADMIN";
    public static final String KEY_BUNDLE_CUSTOMER_NOT_BUY = "KEY_BUNDLE_CUSTOMER_NOT_BUY";
    public static final String KEY_BUNDLE_VOUCHER = "KEY_BUNDLE_VOUCHER";
    public static final String KEY_BUNDLE_DISCOUNT_TYPE = "KEY_BUNDLE_DISCOUNT_TYPE";
    public static final String KEY_BUNDLE_MONTH = "KEY_BUNDLE_MONTH";
    public static final String KEY_BUNDLE_YEAR = "KEY_BUNDLE_YEAR";
    public static final String KEY_BUNDLE_EMPLOYEE = "KEY_BUNDLE_EMPLOYEE";
    public static final String KEY_BUNDLE_EDIT = "KEY_BUNDLE_EDIT";
    public static final String KEY_BUNDLE_VIDEO_URL = "KEY_BUNDLE_VIDEO_URL";
    public static final String KEY_BUNDLE_FRM_DATE = "KEY_BUNDLE_FRM_DATE";
    public static final String KEY_BUNDLE_END_DATE = "KEY_BUNDLE_END_DATE";
    public static final String KEY_BUNDLE_SUM_ID = "KEY_BUNDLE_SUM_ID";
    public static final String KEY_BUNDLE_CONTENT = "KEY_BUNDLE_CONTENT";
    public static final String PREFIX_ICON_VOUCHER = "ic_voucher_";
    public static final String PREFIX_HEADER_IMAGE = "ic_header_";
    /**
     * This is the file name, with a .jpg extension, used for the saved QR image.
     */
    public static final String SAVED_IMAGE_NAME = "partner_qr_code.jpg";

    public static final String FEED_BACK_URL = "https://feedback.office.example/Feedback/";
    public static final String KEY_NUM_OF_DAY = "KEY_NUM_OF_DAY";
}
