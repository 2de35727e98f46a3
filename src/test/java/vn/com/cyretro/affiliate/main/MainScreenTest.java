/*
 * Robolectric tests of the main screen. They cover which fragment each bottom tab shows, that a
 * late product reload keeps the tab the user chose, and the partner's code and overview. They also
 * cover the reminder dialog and the cached notices for customers who have not bought, the reminder
 * across a rotation, and the timed refresh of the signed-in user that stops when the screen
 * closes. `notice` reads a notice cached under a key ending in its day count. `reminder` reads the
 * reminder dialog's message, and `html` renders a string resource with its markup stripped the
 * same way, so the two can be compared.
 */
package vn.com.cyretro.affiliate.main;

import static org.junit.Assert.*;

import android.content.Intent;
import android.text.Html;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.data.model.Notification;
import vn.com.cyretro.affiliate.stub.AppHost;
import vn.com.cyretro.affiliate.stub.StubServer;
import vn.com.cyretro.affiliate.ui.customer.CustomerListFragment;
import vn.com.cyretro.affiliate.ui.customerexpired.CustomerExpiredDialog;
import vn.com.cyretro.affiliate.ui.introduce.IntroduceFragment;
import vn.com.cyretro.affiliate.ui.main.MainActivity;
import vn.com.cyretro.affiliate.ui.notificationlist.NotificationListFragment;
import vn.com.cyretro.affiliate.ui.others.OthersFragment;
import vn.com.cyretro.affiliate.ui.overview.OverviewFragment;
import vn.com.cyretro.affiliate.ui.poverview.POverviewFragment;
import vn.com.cyretro.affiliate.util.CacheUtils;
import vn.com.cyretro.affiliate.util.GsonHelper;

/** M1–M3: the main screen's tabs, the reminder of customers who have not bought, the periodic user refresh. */
public class MainScreenTest extends OnMain {

    @Test
    public void bottomTabsOpenTheirFragments() throws Exception {
        AppCompatActivity main = main("ctv");
        assertSame(IntroduceFragment.class, content(main).getClass());
        int[] tabs = {R.id.navigation_notification, R.id.navigation_customer, R.id.navigation_overview,
                R.id.navigation_others, R.id.navigation_introduce};
        Class<?>[] screens = {NotificationListFragment.class, CustomerListFragment.class, OverviewFragment.class,
                OthersFragment.class, IntroduceFragment.class};
        // The two arrays pair by index. Each tap must show that fragment and mark that tab as
        // selected, and the last tap returns to the introduce tab.
        for (int i = 0; i < tabs.length; i++) {
            tap(main.findViewById(tabs[i]));
            assertSame(screens[i], content(main).getClass());
            assertEquals(tabs[i], ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId());
        }
    }

    @Test
    public void productsLoadedLateLeaveTheTabTheUserSwitchedTo() throws Exception {
        AppCompatActivity main = main("ctv");
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // Records the request count so that the wait below can tell when the new reload has
        // arrived.
        long loads = calls("/api/Affiliator/GetProductsByAffiliator");
        navigation.setSelectedItemId(R.id.navigation_introduce);  // reloads the products
        navigation.setSelectedItemId(R.id.navigation_notification);  // before they arrive
        // Waits until the reload has been made and no request is pending, then idles so its answer
        // is fully handled.
        until(() -> calls("/api/Affiliator/GetProductsByAffiliator") > loads && StubServer.inFlight() == 0);
        AppHost.idle();
        assertSame(NotificationListFragment.class, content(main).getClass());
    }

    @Test
    public void partnerSeesSalesAgentCodeAndPartnerOverview() throws Exception {
        AppCompatActivity main = main("doitac");
        // For a partner, the code field shows the sales agent code rather than an affiliator code.
        assertEquals("BINHMINH", text(content(main).requireView(), R.id.edtCode));
        tap(main.findViewById(R.id.navigation_overview));
        assertSame(POverviewFragment.class, content(main).getClass());
    }

    @Test
    public void remindsOfCustomersNotBoughtFor29Then23Days() throws Exception {
        // seed: ctv's customers not bought for 15 (Trần Văn Nam), 23 (Lê Thị Mai) and 29 days (Phạm Văn Tú)
        AppCompatActivity main = main("ctv");
        until(() -> shown(main, CustomerExpiredDialog.class) != null);
        // The dialog shows the 29-day reminder rendered from its HTML string, which names a single
        // customer.
        assertEquals(html(main, R.string.customer_expired, "Phạm Văn Tú", 29), reminder(main));
        // the notices for the notification list: one per window, its newest customer named
        assertEquals(main.getString(R.string.customer_expired, "Phạm Văn Tú", 29), notice(29));
        // The 23-day and 15-day notices use the plural string with a name, a count and the day
        // window; the counts in the seed are 1 and 2.
        assertEquals(main.getString(R.string.customers_expired, "Lê Thị Mai", 1, 23), notice(23));
        assertEquals(main.getString(R.string.customers_expired, "Trần Văn Nam", 2, 15), notice(15));
        tap(shown(main, CustomerExpiredDialog.class).requireView().findViewById(R.id.btnViewDetail));
        assertSame(CustomerListFragment.class, content(main).getClass());
        // Viewing the detail switches to the customer list and closes the reminder.
        assertNull(shown(main, CustomerExpiredDialog.class));

        // the next start skips the customer already shown and reminds of the 23-day window
        AppCompatActivity again = (AppCompatActivity) AppHost.start(new Intent(main, MainActivity.class));
        until(() -> shown(again, CustomerExpiredDialog.class) != null);
        // The second start shows the plural 23-day message instead of the 29-day one.
        assertEquals(html(main, R.string.customers_expired, "Lê Thị Mai", 1, 23), reminder(again));
    }

    @Test
    public void theReminderOutlivesARotation() throws Exception {
        // Signs in, then finishes the screen that the sign-in opened, so only the screen built
        // here shows the reminder.
        signIn("ctv").finish();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        until(() -> shown(main.get(), CustomerExpiredDialog.class) != null);
        String shownBefore = reminder(main.get());
        // After re-creation, the restored dialog shows the same message.
        main.recreate();
        until(() -> shown(main.get(), CustomerExpiredDialog.class) != null);
        assertEquals(shownBefore, reminder(main.get()));
        main.get().finish();
    }

    @Test
    public void refreshesTheSignedInUserUntilTheScreenCloses() throws Exception {
        AppCompatActivity main = main("ctv");
        // Changes the name on the server only after the screen has started, so only a timed
        // refresh can bring it in.
        StubServer.store().affiliator("ctv").addProperty("FullName", "Nguyễn Văn An (mới)");
        advance(5 * 60_000 + 3_000);  // UpdateRunnable: 3 s after start-up, then every 5 minutes
        until(() -> "Nguyễn Văn An (mới)".equals(AppSettings.getAffiliator().getFullName()));
        // The refresh also rewrites the cached affiliator JSON.
        assertTrue(CacheUtils.getInstance().getString("CACHED_KEY_AFFILIATOR").contains("Nguyễn Văn An (mới)"));
        long calls = calls("/api/Affiliator/GetUser");
        assertTrue(calls >= 3);  // sign-in, 3 s, 5 min
        main.finish();
        advance(10 * 60_000);
        AppHost.idle();
        // After the screen finishes, ten more minutes bring no further user requests.
        assertEquals(calls, calls("/api/Affiliator/GetUser"));
    }

    private static String notice(int day) {
        String json = CacheUtils.getInstance().getString("CACHED_KEY_NOTI_CUS_EXPIRED_" + day);
        // The cached value is a Notification in JSON, and its title is the notice text.
        return GsonHelper.getInstance().convertJsonToObj(json, Notification.class).getTitle();
    }

    private static String reminder(AppCompatActivity a) {
        return text(shown(a, CustomerExpiredDialog.class).requireView(), R.id.tvMsg);
    }

    private static String html(AppCompatActivity a, int res, Object... args) {
        // `fromHtml` drops the markup, which leaves the plain text that the dialog's TextView
        // shows.
        return Html.fromHtml(a.getString(res, args)).toString();
    }
}
