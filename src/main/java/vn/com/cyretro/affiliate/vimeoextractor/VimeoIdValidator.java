package vn.com.cyretro.affiliate.vimeoextractor;

import android.text.TextUtils;

/**
 * Kiểm tra id video Vimeo tách từ URL (id hợp lệ chỉ gồm chữ số).
 */
public class VimeoIdValidator {
    public static boolean isValid(String id) {
        return !TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id);
    }
}
