/*
 * Keeps an editable field in dd/MM/yyyy shape while the user types: after each change it keeps up
 * to eight digits and inserts slashes between them, and a flag stops it reacting to its own edit.
 */
package vn.com.cyretro.affiliate.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Tự chèn dấu "/" khi gõ ngày dạng dd/MM/yyyy
 */
public class DateTextWatcher implements TextWatcher {
    /**
     * Set only while afterTextChanged rewrites the text, so the nested callback that replace
     * triggers returns at once instead of recursing.
     */
    private boolean isFormatting;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isFormatting) {
            return;
        }
        String digits = s.toString().replaceAll("[^0-9]", "");
        if (digits.length() > 8) {
            digits = digits.substring(0, 8);
        }
        StringBuilder formatted = new StringBuilder(digits);
        // Inserting at 4 before inserting at 2 keeps both indices on digit positions: 12032024
        // becomes 1203/2024, then 12/03/2024.
        if (digits.length() > 4) {
            formatted.insert(4, '/');
        }
        if (digits.length() > 2) {
            formatted.insert(2, '/');
        }
        if (!formatted.toString().equals(s.toString())) {
            isFormatting = true;
            s.replace(0, s.length(), formatted);
            isFormatting = false;
        }
    }
}
