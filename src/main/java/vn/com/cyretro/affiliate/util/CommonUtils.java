/*
 * Static helpers that screens call for error logging, money formatting, input checks, unit
 * conversion, and image and JSON conversion. Helpers that need a Context take the application
 * context, so they need no activity. initScreenSize is the exception: it reads the display of the
 * activity passed in. compressImage and convertObjectToJson log failures through handleException
 * and return a fallback string instead of throwing.
 */
package vn.com.cyretro.affiliate.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import androidx.annotation.StringRes;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.app.MISAPartnerApplication;

/**
 * Các hàm tiện ích dùng chung
 */
public class CommonUtils {
    private static final String TAG = "MISAPartner";
    /**
     * Cạnh dài nhất của ảnh sau khi nén
     */
    private static final int MAX_IMAGE_SIZE = 1024;

    /**
     * Ghi log lỗi
     */
    public static void handleException(Throwable e) {
        // Only logs, with the stack trace. Callers that need a user-facing message show it
        // themselves, as the presenters do with showCommonErrorMsg.
        Log.e(TAG, "handleException", e);
    }

    /**
     * Định dạng tiền: 1234567 -> "1.234.567"
     */
    public static String getMoney(double money) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        // Keeps at most two decimals and drops trailing zeros. For example, 1234.5 gives
        // "1.234,5", 1234.567 gives "1.234,57", and 0 gives "0".
        return new DecimalFormat("#,##0.##", symbols).format(money);
    }

    public static void showToast(@StringRes int resId) {
        Toast.makeText(MISAPartnerApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static boolean isEmailValid(String email) {
        // The input is trimmed before matching, so surrounding spaces still pass. Null or empty
        // input fails.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static float convertDpToPixel(float dp) {
        return dp * MISAPartnerApplication.getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Thu nhỏ và nén ảnh (JPEG) rồi trả về chuỗi Base64 để gửi lên server
     */
    public static String compressImage(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight without allocating pixels. The
            // stream is opened again for the second pass because the first pass consumed it.
            options.inJustDecodeBounds = true;
            try (InputStream in = MISAPartnerApplication.getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Doubles the sample size while the next halving would still leave at least
            // MAX_IMAGE_SIZE. For a 4000 px edge, 4000/2 = 2000 gives a sample of 2, then 4000/4 =
            // 1000 stops, so the result is 2000 px. A 1500 px edge stays at a sample of 1.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= MAX_IMAGE_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = MISAPartnerApplication.getContext().getContentResolver().openInputStream(uri)) {
                // If the data cannot be decoded, bitmap is null and the compress call below throws
                // into the catch.
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            // JPEG at quality 80, encoded with NO_WRAP so the Base64 text is a single line with no
            // newlines.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            handleException(e);
        }
        return "";
    }

    /**
     * true khi chuỗi có ký tự khác chữ cái và chữ số
     */
    public static boolean validateSpecialCharacter(String text) {
        // Null and empty input give false, since * also matches nothing. "abc_1" gives true, and
        // letters with diacritics count as special characters.
        return text != null && !text.matches("[a-zA-Z0-9]*");
    }

    /**
     * Lưu kích thước màn hình vào AppSettings
     */
    public static void initScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        AppSettings.screenWidth = metrics.widthPixels;
        AppSettings.screenHeight = metrics.heightPixels;
    }

    public static String convertObjectToJson(Object obj) {
        try {
            return GsonHelper.getInstance().convertObjToJson(obj);
        } catch (Exception e) {
            handleException(e);
        }
        // On a conversion failure, the result is obj's toString(), or "null" for a null obj.
        return String.valueOf(obj);
    }
}
