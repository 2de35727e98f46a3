/*
 * Tests the notification tab of the main screen for the "ctv" account: the list and its paging,
 * opening a notification by type, reading all, and a knowledge article. The notifications helper
 * can first wait out the main screen's 3-second check so the local expired-customer notices are
 * cached, then it selects the tab and waits for the list's adapter. Rows are read through row,
 * which scrolls a position into view before taking its view holder. tap clicks a row, waits until
 * that item is read and returns the intent of any screen it started. Assertions compare the
 * adapter's items and row views with the records in StubServer's store.
 */
package vn.com.cyretro.affiliate.notificationlist;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import vn.com.cyretro.affiliate.JobTest;
import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.data.enumeration.NotiType;
import vn.com.cyretro.affiliate.data.model.Notification;
import vn.com.cyretro.affiliate.stub.AppHost;
import vn.com.cyretro.affiliate.stub.Store;
import vn.com.cyretro.affiliate.stub.StubServer;
import vn.com.cyretro.affiliate.ui.confirmdiscount.ConfirmDiscountActivity;
import vn.com.cyretro.affiliate.ui.customer.CustomerListFragment;
import vn.com.cyretro.affiliate.ui.knowledge.KnowledgeActivity;
import vn.com.cyretro.affiliate.ui.notificationlist.NotificationListFragment;
import vn.com.cyretro.affiliate.ui.notificationlist.NotificationRVAdapter;
import vn.com.cyretro.affiliate.ui.updateallpersonalinfo.UpdateAllInfoActivity;

/** N1–N4: the notification list, opening a notification by type, reading all, and a knowledge article. */
public class NotificationJobsTest extends JobTest {
    /**
     * The "ctv" account's user id in the store's notification records; read-all checks only that
     * user's rows.
     */
    private static final String CTV = "a1000000-0000-4000-8000-000000000001";

    @Test
    public void n1ListPagesRefreshesAndAppendsTheExpiredCustomerNotices() throws Exception {
        Activity main = notifications(signIn("ctv"), true);
        List<Notification> rows = adapter(main).getItems();
        // the first page of 10, newest first, then the three local notices of the 29/23/15-day windows
        assertEquals(13, rows.size());
        assertEquals("Cập nhật thông tin tài khoản", rows.get(0).getTitle());
        // Index 12, the last row, is the 15-day local notice.
        assertEquals(NotiType.NOTI_CUSTOMER_EXPIRED, rows.get(12).getNotificationType());
        assertEquals("Khách hàng Trần Văn Nam và 2 khách hàng khác đã quá 15 ngày mà chưa mua hàng.",
                ((TextView) row(main, 12).findViewById(R.id.tvTitle)).getText().toString());
        // The newest notification starts unread, with its unread dot visible.
        assertEquals(View.VISIBLE, row(main, 0).findViewById(R.id.vUnread).getVisibility());

        // paging: the last row in view asks for the rest of the server's notifications
        RecyclerView list = main.findViewById(R.id.rcvNotification);
        // Scrolling to the last row triggers the next page; the wait looks for a title that only
        // the second page holds.
        list.scrollToPosition(12);
        AppHost.waitFor(() -> adapter(main).getItems().stream().anyMatch(n -> "Đăng ký sản phẩm Hóa đơn điện tử đã được duyệt".equals(n.getTitle())));
        long server = adapter(main).getItems().stream().filter(n -> n.getNotificationType() != NotiType.NOTI_CUSTOMER_EXPIRED).count();
        // 12 server rows: the first page of 10 plus 2 more from the second page.
        assertEquals(12, server);
        assertEquals(15, adapter(main).getItems().size());  // the three local notices once, not once per page

        // pull to refresh shows a new status notification on top, its amount as content
        StubServer.store().buy("c0000000-0000-4000-8000-000000000001", 1_000_000, false);
        NotificationListFragment fragment = (NotificationListFragment) content(main);
        // Calls onRefresh directly, as a pull to refresh would.
        fragment.onRefresh();
        AppHost.waitFor(() -> adapter(main).getItems().get(0).getTitle().startsWith("Khách hàng Công ty TNHH Minh Phát"));
        // Refresh reloads only the first page, so the second page's rows are gone: 10 server rows,
        // the new one among them, plus the 3 local notices gives 13.
        assertEquals(13, adapter(main).getItems().size());
        // The content shows the commission the store recorded for that purchase, with dots as
        // thousands separators.
        assertEquals("Hoa hồng: 200.000 VNĐ", ((TextView) row(main, 0).findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void n2OpeningMarksReadThenRoutesByType() throws Exception {
        Activity main = notifications(signIn("ctv"), true);
        // update-info → the profile editor
        Intent opened = tap(main, 0);
        // The update-info row opens the profile editor.
        assertEquals(UpdateAllInfoActivity.class.getName(), opened.getComponent().getClassName());
        // Opening a row marks its record in the store as read (IsRead 1).
        assertEquals(1, stored("Cập nhật thông tin tài khoản").get("IsRead").getAsInt());
        // The unread dot becomes INVISIBLE rather than GONE, so the row keeps its layout.
        assertEquals(View.INVISIBLE, row(main, 0).findViewById(R.id.vUnread).getVisibility());

        // commission announcement → the commission screen with its period
        opened = tap(main, 1);
        // The commission notice passes its period's SummaryID as an extra.
        assertEquals("b1000000-0000-4000-8000-000000000001", opened.getStringExtra("KEY_BUNDLE_SUM_ID"));
        Activity discount = AppHost.start(opened);
        assertTrue(discount instanceof ConfirmDiscountActivity);
        JsonObject period = Store.find(StubServer.store().periods, "SummaryID", "b1000000-0000-4000-8000-000000000001");
        // The commission screen titles the period with the Month and Year from the store's period
        // record.
        assertEquals("Kỳ hoa hồng " + Store.s(period, "Month") + "/" + Store.s(period, "Year"),
                ((TextView) discount.findViewById(R.id.tvPeriod)).getText().toString());

        // shared knowledge → the article
        opened = tap(main, 2);
        assertEquals(KnowledgeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Bí quyết giới thiệu khách hàng hiệu quả", opened.getStringExtra("KEY_BUNDLE_TITLE"));

        // an announcement without the commission title opens nothing, but is read
        assertNull(tap(main, 4));
        // The row still counts as read on the server even though it opens nothing.
        assertEquals(1, stored("Chương trình ưu đãi dành cho cộng tác viên").get("IsRead").getAsInt());

        // an expired-customers notice → the customers not bought yet
        StubServer.requests.clear();
        // The expired notice starts no activity; instead it switches the main screen to the
        // customer list, which asks for customers with status=0.
        assertNull(tap(main, 12));
        AppHost.waitFor(() -> content(main) instanceof CustomerListFragment);
        AppHost.waitFor(() -> StubServer.requests.stream().anyMatch(r -> r.contains("/api/Customer/Get?") && r.contains("status=0")));
    }

    @Test
    public void n3ReadAllMarksEveryRowAndOpensNothing() throws Exception {
        Activity main = notifications(signIn("ctv"), true);
        main.findViewById(R.id.ibReadAll).performClick();
        // Waits until no notification of this user in the store is unread, then idles so the list
        // can take the change.
        AppHost.waitFor(() -> StubServer.store().notifications.stream()
                .noneMatch(n -> CTV.equals(Store.s(n, "UserID")) && n.get("IsRead").getAsInt() == 0));
        AppHost.idle();
        assertTrue(StubServer.store().notifications.stream()
                .noneMatch(n -> CTV.equals(Store.s(n, "UserID")) && n.get("IsRead").getAsInt() == 0));
        assertTrue(adapter(main).getItems().stream().allMatch(Notification::isRead));
        assertEquals(View.INVISIBLE, row(main, 0).findViewById(R.id.vUnread).getVisibility());
        // Read-all must not have started any screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(content(main) instanceof NotificationListFragment);
        // still read after a refresh, the local notices too
        Notification before = adapter(main).getItems().get(0);
        ((NotificationListFragment) content(main)).onRefresh();
        // The old first item is kept and the test waits for a different object, which shows
        // refresh really rebuilt the list.
        AppHost.waitFor(() -> adapter(main).getItems().get(0) != before);
        // Still 13 rows and all read after refresh, so the local notices keep their read state
        // too.
        assertEquals(13, adapter(main).getItems().size());
        assertTrue(adapter(main).getItems().stream().allMatch(Notification::isRead));
    }

    @Test
    public void n4KnowledgeArticleShowsItsHtmlWithWorkingLinks() throws Exception {
        // The local notices are not awaited here; row 2 is still the knowledge item because local
        // notices go at the end of the list.
        Activity main = notifications(signIn("ctv"), false);
        Activity article = AppHost.start(tap(main, 2));
        assertEquals("Bí quyết giới thiệu khách hàng hiệu quả", ((TextView) article.findViewById(R.id.tvTitle)).getText().toString());
        TextView body = article.findViewById(R.id.tvContent);
        assertTrue(body.getText().toString().startsWith("Ba bước để giới thiệu sản phẩm thành công:"));
        // LinkMovementMethod is what lets the text's link spans react to clicks.
        assertTrue(body.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] links = ((Spanned) body.getText()).getSpans(0, body.length(), URLSpan.class);
        assertEquals(1, links.length);
        // Clicking the only URLSpan must start an ACTION_VIEW intent with the link as its data.
        links[0].onClick(body);
        Intent browser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://partner.affiliate-partner.example/huong-dan.html", browser.getDataString());
    }

    // ---- helpers ---------------------------------------------------------------------------------------------------

    /** The notifications tab; with expired, after the main screen's 3-second check has cached its local notices. */
    private static Activity notifications(Activity main, boolean expired) throws Exception {
        if (expired) {
            // Moves the main looper's clock 3 seconds so the delayed check runs; its results
            // arrive on another thread, so the test waits until the 15-day cache key is non-empty.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            AppHost.waitFor(() -> !vn.com.cyretro.affiliate.util.CacheUtils.getInstance().getString("CACHED_KEY_NOTI_CUS_EXPIRED_15").isEmpty());
        }
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_notification);
        // Both checks are needed because the fragment can be attached before its RecyclerView has
        // an adapter.
        AppHost.waitFor(() -> content(main) instanceof NotificationListFragment && adapter(main) != null);
        return main;
    }

    /**
     * Reads the fragment in the content frame without running pending transactions, so callers
     * poll it inside waitFor.
     */
    private static Fragment content(Activity main) {
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.frmContent);
    }

    private static NotificationRVAdapter adapter(Activity main) {
        RecyclerView list = main.findViewById(R.id.rcvNotification);
        // Returns null while the list view is not in the screen, for example when another tab
        // shows; tap's wait relies on that.
        return list == null ? null : (NotificationRVAdapter) list.getAdapter();
    }

    /** The row at a position, scrolled into view. */
    private static View row(Activity main, int position) throws Exception {
        RecyclerView list = main.findViewById(R.id.rcvNotification);
        // Scrolling and idling bind the view holder; findViewHolderForAdapterPosition returns null
        // for a position that is not bound, and that would throw here.
        list.scrollToPosition(position);
        AppHost.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row; returns the activity it opened, or null. */
    private static Intent tap(Activity main, int position) throws Exception {
        row(main, position).performClick();
        // Waits until the tapped item reads as read, or until the list is gone, as when the
        // expired notice switches tab.
        AppHost.waitFor(() -> adapter(main) == null || adapter(main).getItems().get(position).isRead());
        AppHost.idle();
        // getNextStartedActivity removes the intent from the queue, so each tap sees only what it
        // started itself.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static JsonObject stored(String title) {
        return Store.find(StubServer.store().notifications, "Title", title);
    }
}
