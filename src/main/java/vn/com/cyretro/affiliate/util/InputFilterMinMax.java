package vn.com.cyretro.affiliate.util;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {

    private int min;
    private int max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Tests the text as it would read after the change: the new input replaces dest's
            // dstart..dend. With min 1, max 100, dest "10" and source "5" at the end, this gives
            // 105, which is out of range.
            int input = Integer.parseInt(dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException nfe) {
        }
        // An empty result rejects the change. Returning null keeps it. Text that does not parse as
        // an int (empty, "-", too long) is also rejected.
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
        // The bounds may be given in either order: (100, 1) accepts the same values as (1, 100),
        // both ends inclusive.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
