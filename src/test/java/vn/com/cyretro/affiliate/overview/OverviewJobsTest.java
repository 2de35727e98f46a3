/*
 * Drives the signed-in overview tab through the real screens and checks its totals, labels and
 * line-chart points against sums computed straight from the stub server's store. Each test signs
 * in with a user, reaches the tab through overviewTab, which waits until the chart has data, and
 * then reads views by id through text and content. Period changes go through the period-filter
 * activity, and its result is fed back with Robolectric's receiveResult. Expected chart values
 * come from discount, which walks the store's customers the same way for every month, so the
 * assertions follow whatever the store's seed holds.
 */
package vn.com.cyretro.affiliate.overview;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Calendar;

import vn.com.cyretro.affiliate.JobTest;
import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.enumeration.ChartFilterType;
import vn.com.cyretro.affiliate.data.enumeration.PeriodType;
import vn.com.cyretro.affiliate.data.model.ChartFilter;
import vn.com.cyretro.affiliate.data.model.Period;
import vn.com.cyretro.affiliate.stub.AppHost;
import vn.com.cyretro.affiliate.stub.Store;
import vn.com.cyretro.affiliate.stub.StubServer;
import vn.com.cyretro.affiliate.ui.customerinfo.GuidelineSendCusInfoDialog;
import vn.com.cyretro.affiliate.ui.customer.CustomerListFragment;
import vn.com.cyretro.affiliate.ui.overview.OverviewContract;
import vn.com.cyretro.affiliate.ui.overview.OverviewFragment;
import vn.com.cyretro.affiliate.ui.poverview.POverviewFragment;
import vn.com.cyretro.affiliate.ui.revenuebyemployee.RevenueByEmployeeActivity;
import vn.com.cyretro.affiliate.util.CacheUtils;
import vn.com.cyretro.affiliate.util.CommonUtils;

/** O1–O3: the overview tab, the period filter and the revenue per employee, run through the app's screens. */
public class OverviewJobsTest extends JobTest {
    /**
     * Both are read once, when the class loads; MONTH is 1-based because Calendar.MONTH counts
     * January as 0.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR), MONTH = Calendar.getInstance().get(Calendar.MONTH) + 1;

    @Test
    public void o1AffiliatorSeesTotalsChartAndOpensTilesRefreshAndAddCustomer() throws Exception {
        Activity main = signIn("ctv");
        assertTrue(overviewTab(main) instanceof OverviewFragment);
        assertEquals("15", text(main, R.id.tvTotalIntroduced));
        assertEquals("7", text(main, R.id.tvTotalNotBuyYet));
        assertEquals("6", text(main, R.id.tvTotalBuy));
        assertEquals("2", text(main, R.id.tvTotalNotBuy));
        assertEquals(CommonUtils.getMoney(discount("ctv", 0)), text(main, R.id.tvTotalDiscountAmount));
        // Zero-based quarter of the current month, e.g. MONTH 5 gives (5-1)/3 = 1, so the label
        // reads Quý 2 and the chart covers months 4 to 6.
        int quarter = (MONTH - 1) / 3;
        assertEquals("Hoa hồng Quý " + (quarter + 1) + "/" + YEAR, text(main, R.id.tvPeriod));
        assertChart(main, "ctv", YEAR, quarter * 3 + 1, 3);

        // a customer buys; pull to refresh shows it in the totals and in this month's point, and the marker names it
        StubServer.store().buy("c0000000-0000-4000-8000-000000000001", 1_000_000, false);
        LineChart chart = main.findViewById(R.id.lineChart);
        LineData before = chart.getData();
        ((OverviewFragment) content(main)).onRefresh();
        // The identity check waits for a new LineData object, not a changed one; the tile going
        // from 6 to 7 confirms the new purchase reached the totals.
        AppHost.waitFor(() -> chart.getData() != before && "7".equals(text(main, R.id.tvTotalBuy)));
        assertChart(main, "ctv", YEAR, quarter * 3 + 1, 3);
        // The marker text is the month label followed by that month's commission, formatted the
        // same way as the totals.
        assertEquals("T " + MONTH + ": " + CommonUtils.getMoney(discount("ctv", MONTH)), tapThisMonth(chart));

        main.findViewById(R.id.ibAddCustomer).performClick();
        AppHost.idle();
        assertTrue(((AppCompatActivity) main).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof GuidelineSendCusInfoDialog));

        // Each pair is a tile's view id and the status value its customer query must carry; the
        // introduced tile expects -1.
        int[][] tiles = {{R.id.llIntroduced, -1}, {R.id.llNotBuyYet, 0}, {R.id.llBuy, 1}, {R.id.llNotBuy, 2}};
        for (int[] tile : tiles) {
            // Clicking a tile replaces the content with the customer list, so each pass selects
            // the overview tab again first.
            overviewTab(main);
            // Cleared so that the later anyMatch only sees the requests this tile's click caused.
            StubServer.requests.clear();
            main.findViewById(tile[0]).performClick();
            AppHost.waitFor(() -> StubServer.requests.stream().anyMatch(r -> r.contains("/api/Customer/Get?")));
            assertTrue(content(main) instanceof CustomerListFragment);
            assertTrue(StubServer.requests.stream().anyMatch(r -> r.contains("/api/Customer/Get?") && r.contains("status=" + tile[1])));
        }
    }

    @Test
    public void o2ChosenHalfYearIsSavedAndDrawnOnReturn() throws Exception {
        Activity main = signIn("ctv");
        overviewTab(main);
        main.findViewById(R.id.ibOpenPeriod).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The overview starts the filter for a result with request code 1007; the result is later
        // delivered back with the same intent.
        assertEquals(1007, started.requestCode);
        Activity filter = AppHost.start(started.intent);
        Spinner period = filter.findViewById(R.id.spnPeriod), year = filter.findViewById(R.id.spnYear);
        assertEquals(6, period.getCount());   // 4 quarters and 2 halves, no months for the commission chart
        // the half-year before the current one
        boolean firstHalf = MONTH > 6;
        int y = firstHalf ? YEAR : YEAR - 1;
        period.setSelection(firstHalf ? 4 : 5);
        // The year spinner holds strings, so the target year is matched by its text.
        for (int i = 0; i < year.getCount(); i++) if (String.valueOf(y).equals(year.getItemAtPosition(i))) year.setSelection(i);
        AppHost.idle();
        filter.findViewById(R.id.ibSave).performClick();
        // Saving both finishes the filter with RESULT_OK and writes the period into the DISCOUNT
        // chart filter cache, which the next lines check.
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertEquals(firstHalf ? PeriodType.SIX_MONTH_BEGIN : PeriodType.SIX_MONTH_LAST,
                CacheUtils.getInstance().getChartFilter(ChartFilterType.DISCOUNT).getPeriod().getType());

        StubServer.requests.clear();
        // Requests were cleared just before, so the date-range check below sees only the reload
        // this result triggers.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        LineChart chart = main.findViewById(R.id.lineChart);
        // Six entries means the chart has been redrawn for the half-year rather than the
        // three-month quarter.
        AppHost.waitFor(() -> ((LineDataSet) chart.getData().getDataSets().get(0)).getEntryCount() == 6);
        assertEquals("Hoa hồng " + (firstHalf ? "6 tháng đầu năm" : "6 tháng cuối năm") + "/" + y, text(main, R.id.tvPeriod));
        assertTrue(StubServer.requests.toString(), StubServer.requests.stream().anyMatch(r -> r.contains(
                firstHalf ? "fromDate=" + y + "-01-01&toDate=" + y + "-06-30" : "fromDate=" + y + "-07-01&toDate=" + y + "-12-31")));
        assertChart(main, "ctv", y, firstHalf ? 1 : 7, 6);
    }

    @Test
    public void o1OneMonthChartLabelsOnlyItsMonth() throws Exception {
        // The label at 0 is the only month shown; the points at -1 and 1 on the widened axis get
        // empty text.
        assertEquals(Arrays.asList("", "T 1", ""), oneMonthAxisLabels("ctv"));
    }

    @Test
    public void o3OneMonthChartLabelsOnlyItsMonth() throws Exception {
        // A partner sees the same single-month labels as the user checked above.
        assertEquals(Arrays.asList("", "T 1", ""), oneMonthAxisLabels("doitac"));
    }

    @Test
    public void o3PartnerSeesCommissionChartAndRevenuePerEmployee() throws Exception {
        Activity main = signIn("doitac");
        assertTrue(overviewTab(main) instanceof POverviewFragment);
        // the partner gets the employee's layout: no revenue and no commission-money sections
        assertEquals(View.GONE, main.findViewById(R.id.llRevenue).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llDiscountMoney).getVisibility());
        // Unlike the OverviewFragment totals, the partner's tile carries a count followed by a
        // word.
        assertEquals("7 khách hàng", text(main, R.id.tvTotalCustomer));
        assertEquals("3", text(main, R.id.tvTotalBuy));
        assertEquals("Hoa hồng Quý " + ((MONTH - 1) / 3 + 1) + "/" + YEAR, text(main, R.id.tvPeriod));

        assertTrue(main.findViewById(R.id.tvViewDetail).isShown());
        main.findViewById(R.id.tvViewDetail).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Request code 1009 is what the overview expects back when the detail screen closes.
        assertEquals(1009, started.requestCode);
        Activity detail = AppHost.start(started.intent);
        assertTrue(detail instanceof RevenueByEmployeeActivity);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, ((RecyclerView) detail.findViewById(R.id.rcvRevenue)).getAdapter().getItemCount());
        // The total is the four listed rows added together: 158983 + 604300 + 750000 + 840000 =
        // 2353283.
        assertEquals(CommonUtils.getMoney(158983 + 604300 + 750000 + 840000), text(detail, R.id.tvTotalAmount));

        // months are offered for revenue: choose March
        detail.findViewById(R.id.ibOpenRevenuePeriod).performClick();
        IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        Activity filter = AppHost.start(pick.intent);
        Spinner period = filter.findViewById(R.id.spnPeriod);
        // Eighteen entries: the six quarters and halves plus twelve months, with months first, so
        // index 2 is March as the label below confirms.
        assertEquals(18, period.getCount());
        period.setSelection(2);
        AppHost.idle();
        filter.findViewById(R.id.ibSave).performClick();
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Tháng 3/" + YEAR, text(detail, R.id.tvRevenuePeriodShowing));

        // back on the overview (1009) its statistic stays as it was
        detail.finish();
        // The detail screen returns RESULT_CANCELED with no data, and the overview's totals must
        // stay the same.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(content(main) instanceof POverviewFragment);
        assertEquals("3", text(main, R.id.tvTotalBuy));
        // and its own revenue list and pie (in percent) take the changed period's rows, once per load
        assertTrue(((PieChart) main.findViewById(R.id.revenueChart)).isUsePercentValuesEnabled());
        for (int load = 0; load < 2; load++) {
            // The second pass asks the presenter to load revenue again; the list must still hold 4
            // rows, not 8.
            if (load > 0) ((POverviewFragment) content(main)).getPresenter().getRevenue();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(4, ((RecyclerView) main.findViewById(R.id.rcvRevenue)).getAdapter().getItemCount());
        }
    }

    @Test
    public void o3EmployeeSeesRevenueLabelAndTheDetailLink() throws Exception {
        Activity main = signIn("nhanvien");
        assertTrue(overviewTab(main) instanceof POverviewFragment);
        assertEquals("Doanh số Quý " + ((MONTH - 1) / 3 + 1) + "/" + YEAR, text(main, R.id.tvPeriod));
        assertEquals(View.GONE, main.findViewById(R.id.llRevenue).getVisibility());
        assertTrue(main.findViewById(R.id.tvViewDetail).isShown());
    }

    // ---- helpers ---------------------------------------------------------------------------------------------------

    /**
     * The x labels of the overview's chart for January's commission (one point): MPAndroidChart widens the axis of a
     * single point to -1..1 and labels each whole step.
     */
    private List<String> oneMonthAxisLabels(String user) throws Exception {
        Activity main = signIn(user);
        // Written to the cache before the tab opens, so the chart is built for January alone.
        CacheUtils.getInstance().saveCacheChartFilter(new ChartFilter(String.valueOf(YEAR), new Period("Tháng 1", PeriodType.JAN)), ChartFilterType.DISCOUNT);
        overviewTab(main);
        XAxis x = ((LineChart) main.findViewById(R.id.lineChart)).getXAxis();
        return Arrays.asList(x.getValueFormatter().getFormattedValue(-1f, x), x.getValueFormatter().getFormattedValue(0f, x),
                x.getValueFormatter().getFormattedValue(1f, x));
    }

    private static Fragment overviewTab(Activity main) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_overview);
        // Both OverviewFragment and POverviewFragment pass this check; waiting for chart data
        // keeps callers from reading views before the first load ends.
        AppHost.waitFor(() -> content(main) instanceof OverviewContract.IView
                && ((LineChart) main.findViewById(R.id.lineChart)).getData() != null);
        return content(main);
    }

    private static Fragment content(Activity main) {
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.frmContent);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The commission of the user's bought orders in a month of this year (0: all months, all years), from the store. */
    private static double discount(String user, int month) {
        // Month 0 passes year 0, which turns off the date filter below, so the sum covers every
        // bought order of the user.
        return discount(user, month == 0 ? 0 : YEAR, month);
    }

    private static double discount(String user, int year, int month) {
        String id = Store.s(StubServer.store().affiliator(user), "AffiliatorID");
        double sum = 0;
        for (JsonObject c : StubServer.store().customers) {
            OffsetDateTime d = Store.date(c, "CreatedDateOrder");
            // Orders count only for the user's id, OrderStatus 1 and a known order date; customers
            // with no date are never summed.
            if (id.equals(Store.s(c, "AffiliatorID")) && c.get("OrderStatus").getAsInt() == 1 && d != null
                    && (year == 0 || d.getYear() == year && d.getMonthValue() == month)) {
                sum += c.get("DiscountAmount").getAsDouble();
            }
        }
        return sum;
    }

    /** One point per month of the period, labelled "T <m>", valued at the stand-in's commission of that month. */
    private static void assertChart(Activity main, String user, int year, int firstMonth, int months) {
        LineDataSet set = (LineDataSet) ((LineChart) main.findViewById(R.id.lineChart)).getData().getDataSets().get(0);
        assertEquals(months, set.getEntryCount());
        for (int i = 0; i < months; i++) {
            Entry e = set.getEntryForIndex(i);
            assertEquals("T " + (firstMonth + i), e.getData());
            // The entry holds a float while the sum is a double, hence the 0.5 tolerance.
            assertEquals(discount(user, year, firstMonth + i), e.getY(), 0.5);
        }
    }

    /** Taps the chart where the current month's point is and returns the marker's text. */
    private static String tapThisMonth(LineChart chart) {
        // Bitmap.createBitmap rejects a zero width or height, so each side is at least 1 even
        // before layout.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(chart.getWidth(), 1), Math.max(chart.getHeight(), 1), Bitmap.Config.ARGB_8888));
        // Drawing once first lets the chart set up its viewport before the touch is mapped to a
        // point.
        chart.draw(canvas);
        long t = SystemClock.uptimeMillis();
        // Three points span the chart's width, so the month's index in its quarter maps to 0, half
        // or full width; May gives index 1 and x = width / 2.
        float x = (MONTH - 1) % 3 * chart.getWidth() / 2f, y = chart.getHeight() / 2f;
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // Drawing again after the tap shows the marker, whose text the caller reads.
        chart.draw(canvas);
        return ((TextView) chart.getMarker().findViewById(R.id.tvContent)).getText().toString();
    }
}
