package unnamed;

import android.text.TextUtils;

/**
 * Kiểm tra id video Vimeo tách từ URL (id hợp lệ chỉ gồm chữ số).
 */
public class ym {
    public static boolean a(String id) {
        return !TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id);
    }
}
