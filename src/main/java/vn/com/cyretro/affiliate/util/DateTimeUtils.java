/*
 * Converts dates between the display form dd/MM/yyyy, the server form yyyy-MM-dd and a
 * time-and-date display form, and maps chart periods to date ranges. Formatting null yields an
 * empty string, and parsing short or invalid text yields null, so callers test for null rather
 * than catch exceptions. The period helpers turn a PeriodType value into a first month and a month
 * count, and getFrmDate and getToDate combine these into the first and last day of that period in
 * a given year.
 */
package vn.com.cyretro.affiliate.util;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.enumeration.ChartFilterType;
import vn.com.cyretro.affiliate.data.enumeration.PeriodType;

/**
 * Các hàm xử lý ngày giờ. Ngày hiển thị dạng dd/MM/yyyy, ngày gửi server dạng yyyy-MM-dd.
 */
public class DateTimeUtils {
    private static final String DISPLAY_DATE = "dd/MM/yyyy";
    private static final String SERVER_DATE = "yyyy-MM-dd";
    private static final String DISPLAY_DATE_TIME = "HH:mm dd/MM/yyyy";
    /**
     * Indexed by Calendar.MONTH, which counts from 0 for January, so MONTH_NAMES[month] is the
     * current month's label.
     */
    private static final int[] MONTH_NAMES = {R.string.period_month_1, R.string.period_month_2, R.string.period_month_3,
            R.string.period_month_4, R.string.period_month_5, R.string.period_month_6, R.string.period_month_7,
            R.string.period_month_8, R.string.period_month_9, R.string.period_month_10, R.string.period_month_11,
            R.string.period_month_12};
    /**
     * Indexed by month / 3: months 0–2 map to index 0 and months 9–11 map to index 3.
     */
    private static final int[] QUARTER_NAMES = {R.string.period_q1, R.string.period_q2, R.string.period_q3, R.string.period_q4};

    public static Date getCurrentDateTime() {
        return new Date();
    }

    public static Calendar getCurInCal() {
        return Calendar.getInstance();
    }

    public static int getCurrent(int calendarField) {
        return getCurInCal().get(calendarField);
    }

    private static String format(Date date, String pattern) {
        // Builds a new formatter on each call, since SimpleDateFormat instances are not
        // thread-safe and none is shared.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Đọc ngày theo mẫu, null khi chuỗi rỗng hoặc sai định dạng
     */
    private static Date parse(String text, String pattern) {
        // Text shorter than the pattern can't hold a full date. Longer text is cut to the
        // pattern's length, so "25/12/2023 10:30" parses as 25/12/2023.
        if (TextUtils.isEmpty(text) || text.length() < pattern.length()) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            // Strict parsing rejects values such as 31/02/2023 instead of rolling them over into
            // March.
            format.setLenient(false);
            return format.parse(text.substring(0, pattern.length()));
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(Date date) {
        return format(date, DISPLAY_DATE);
    }

    public static Date formatDate(String text) {
        return parse(text, DISPLAY_DATE);
    }

    public static String formatDateYYMMDD(Date date) {
        return format(date, SERVER_DATE);
    }

    public static Date formatYYMMDDDate(String text) {
        return parse(text, SERVER_DATE);
    }

    public static String formatDateTime(Date date) {
        return format(date, DISPLAY_DATE_TIME);
    }

    /**
     * Ngày rỗng: null hoặc không sau ngày mặc định 1900-01-01
     */
    public static boolean isEmptyDate(Date date) {
        // Compares the yyyy-MM-dd strings, which sort in the same order as the dates they encode.
        // A date equal to or before AppConstants.DEFAULT_DATE counts as empty.
        return date == null || formatDateYYMMDD(date).compareTo(AppConstants.DEFAULT_DATE) <= 0;
    }

    public static boolean canFormatDDMMYYYYDate(String text) {
        // Requiring exactly ten characters makes trailing text invalid here, even though parse
        // alone would cut it off and accept the rest.
        return text != null && text.length() == DISPLAY_DATE.length() && formatDate(text) != null;
    }

    /**
     * Số ngày từ date đến hôm nay (dương khi date ở quá khứ)
     */
    public static int getDaysBetweenNow(Date date) {
        if (date == null) {
            return 0;
        }
        Calendar from = getCurInCal();
        from.setTime(date);
        // Both sides are moved to midnight so the time of day doesn't count. Rounding absorbs the
        // 23- or 25-hour day of a daylight-saving change.
        long diff = startOfDay(getCurInCal()) - startOfDay(from);
        return (int) Math.round(diff / (double) TimeUnit.DAYS.toMillis(1));
    }

    private static long startOfDay(Calendar calendar) {
        // Changes the calendar passed in, so callers hand it fresh instances from getCurInCal.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Kỳ hiện tại: doanh thu theo tháng, hoa hồng theo quý
     */
    public static PeriodType getCurrentPeriod(ChartFilterType type) {
        int month = getCurrent(Calendar.MONTH);
        // Revenue uses monthly periods counted from JAN, and commission uses quarters 1–4. In May
        // (month 4), revenue gives JAN's value + 4 and commission gives 4 / 3 + 1 = 2.
        return type == ChartFilterType.REVENUE ? PeriodType.getValue(PeriodType.JAN.getValue() + month)
                : PeriodType.getValue(month / 3 + 1);
    }

    @StringRes
    public static int getCurPeriodNameResId(ChartFilterType type) {
        int month = getCurrent(Calendar.MONTH);
        return type == ChartFilterType.REVENUE ? MONTH_NAMES[month] : QUARTER_NAMES[month / 3];
    }

    /**
     * Tháng đầu (0-11) của kỳ
     */
    private static int firstMonth(PeriodType period) {
        // Values 1–4 are quarters, 5–6 are six-month periods, and higher values are single months
        // counted from JAN. For example, value 3 starts at month 6 (July), value 6 also starts at
        // month 6, and JAN's value + 2 starts at month 2 (March).
        int value = period.getValue();
        if (value <= 4) {
            return (value - 1) * 3;
        } else if (value <= 6) {
            return (value - 5) * 6;
        }
        return value - PeriodType.JAN.getValue();
    }

    /**
     * Số tháng của kỳ
     */
    private static int monthCount(PeriodType period) {
        int value = period.getValue();
        return value <= 4 ? 3 : value <= 6 ? 6 : 1;
    }

    /**
     * Ngày đầu kỳ
     */
    public static Date getFrmDate(PeriodType period, String year) {
        Calendar calendar = getCurInCal();
        // clear drops the current time fields, so the result is midnight on day 1. A non-numeric
        // year makes parseInt throw NumberFormatException.
        calendar.clear();
        calendar.set(Integer.parseInt(year), firstMonth(period), 1);
        return calendar.getTime();
    }

    /**
     * Ngày cuối kỳ
     */
    public static Date getToDate(PeriodType period, String year) {
        Calendar calendar = getCurInCal();
        calendar.clear();
        // Sets day 1 of the month after the period, then steps back one day. Calendar rolls month
        // 12 into January of the next year, so Q4 of 2023 ends on 31/12/2023.
        calendar.set(Integer.parseInt(year), firstMonth(period) + monthCount(period), 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTime();
    }
}
