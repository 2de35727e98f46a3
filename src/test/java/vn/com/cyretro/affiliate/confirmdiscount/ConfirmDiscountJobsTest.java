/*
 * Drives the commission-period screen end to end against the seeded server: accepting the latest
 * period, being blocked while bank data is missing, refusing with a reason, choosing another
 * period and opening a period's buyers. Expected figures are recomputed from the server's store
 * rather than written in, so the tests follow the seed data. Each test signs in through JobTest
 * and opens the screen. It then waits with loaded until the period detail shows, and asserts on
 * views, toasts, dialog fragments and the requests the server recorded.
 */
package vn.com.cyretro.affiliate.confirmdiscount;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.util.Arrays;

import vn.com.cyretro.affiliate.JobTest;
import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.stub.AppHost;
import vn.com.cyretro.affiliate.stub.Store;
import vn.com.cyretro.affiliate.stub.StubServer;
import vn.com.cyretro.affiliate.ui.confirmdiscount.ConfirmDiscountActivity;
import vn.com.cyretro.affiliate.ui.confirmdiscount.DiscountPeriodDialog;
import vn.com.cyretro.affiliate.ui.customerbuylist.CustomerBuyListActivity;
import vn.com.cyretro.affiliate.ui.customerinfo.AlertUpdateInfoDialog;
import vn.com.cyretro.affiliate.ui.updateallpersonalinfo.UpdateAllInfoActivity;
import vn.com.cyretro.affiliate.util.CommonUtils;

/** D1–D4: a commission period's review, acceptance, refusal, period choice and buyers, against the stand-in. */
public class ConfirmDiscountJobsTest extends JobTest {
    /**
     * CTV is the affiliator the ctv account acts as, and acceptances are looked up under it.
     * PARTNER and EMPLOYEE are the doitac account and its employee, whose customers d4 counts
     * together.
     */
    private static final String CTV = "a1000000-0000-4000-8000-000000000001",
            PARTNER = "a1000000-0000-4000-8000-000000000002", EMPLOYEE = "a1000000-0000-4000-8000-000000000003";
    /**
     * Summary ids of seeded periods: LAST is the one the screen opens by default, and OLDEST is
     * the first row of the period list.
     */
    private static final String LAST = "b1000000-0000-4000-8000-000000000001", OLDEST = "b1000000-0000-4000-8000-000000000003";

    @Test
    public void d1AcceptTheLastPeriodFromTheOthersTab() throws Exception {
        Activity main = signIn("ctv");
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_others);
        // Reaches the screen as a user does, through the Others tab and then its commission entry.
        // The entry may not exist right after the tab switch, so the test polls for it first.
        AppHost.waitFor(() -> main.findViewById(R.id.tvDiscountTable) != null);
        main.findViewById(R.id.tvDiscountTable).performClick();
        Activity screen = AppHost.next();
        assertTrue(screen instanceof ConfirmDiscountActivity);
        loaded(screen);

        // the default period is the last one; its figures are the stand-in's new purchases of that month
        JsonObject p = Store.find(StubServer.store().periods, "SummaryID", LAST);
        // The title reads Kỳ hoa hồng followed by month/year of the period the screen chose by
        // default.
        assertEquals("Kỳ hoa hồng " + Store.s(p, "Month") + "/" + Store.s(p, "Year"), text(screen, R.id.tvPeriod));
        double bill = 0, discount = 0;
        int buyers = 0;
        // Recomputes the screen's totals from the same customers the server should count: each
        // new, non-renewal purchase by CTV in the period's month.
        for (JsonObject c : StubServer.store().customers) {
            if (boughtNew(c, p, CTV)) {
                buyers++;
                bill += c.get("TotalAmount").getAsDouble();
                discount += c.get("DiscountAmount").getAsDouble();
            }
        }
        assertEquals(String.valueOf(buyers), text(screen, R.id.tvTotalCustomerBuy));
        assertEquals(CommonUtils.getMoney(bill), text(screen, R.id.tvTotalBill));
        assertEquals(CommonUtils.getMoney(discount), text(screen, R.id.tvTotalDiscount));
        // Tax is the discount times Store.TAX_RATE, rounded, and real income is the discount less
        // that rounded tax. With a discount of 1,234,567 and a rate of 0.1, tax would be 123,457
        // and income 1,111,110.
        assertEquals(CommonUtils.getMoney(Math.round(discount * Store.TAX_RATE)), text(screen, R.id.tvReportTaxIncome));
        assertEquals(CommonUtils.getMoney(discount - Math.round(discount * Store.TAX_RATE)), text(screen, R.id.tvRealIncome));
        assertEquals(View.GONE, screen.findViewById(R.id.llContentReNew).getVisibility());

        Button accept = screen.findViewById(R.id.btnAccept);
        assertTrue(accept.isEnabled());
        accept.performClick();
        // The toast is the sign that the server accepted, so the test polls until it appears
        // before checking the button.
        AppHost.waitFor(() -> "Xác nhận hoa hồng thành công".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Đã xác nhận", accept.getText().toString());
        assertFalse(accept.isEnabled());
        // AcceptStatus 1 marks an acceptance in the server's store; d2 expects -1 for a refusal.
        assertEquals(1, acceptance(LAST).get("AcceptStatus").getAsInt());
    }

    @Test
    public void d1AcceptIsRefusedWhileTheProfileLacksBankData() throws Exception {
        // Removing the bank branch from ctv's stored profile before sign-in means the app loads an
        // incomplete profile.
        StubServer.store().affiliator("ctv").remove("BankBranchName");
        Activity screen = open(signIn("ctv"));
        screen.findViewById(R.id.btnAccept).performClick();
        AppHost.idle();
        AlertUpdateInfoDialog dialog = dialog(screen, AlertUpdateInfoDialog.class);
        assertEquals("Vui lòng cập nhật đầy đủ thông tin xác thực và tài khoản ngân hàng để nhận hoa hồng.",
                ((TextView) dialog.getDialog().findViewById(R.id.tvMsg)).getText().toString());
        dialog.getDialog().onBackPressed();
        assertTrue(dialog.getDialog().isShowing());   // it closes only from its buttons
        dialog.getDialog().findViewById(R.id.btnUpdateNow).performClick();
        // The update-now button must open the full profile form.
        assertEquals(UpdateAllInfoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // No acceptance is stored and no PaymentAccept call reaches the server, so the check runs
        // in the app before any request.
        assertNull(acceptance(LAST));
        assertFalse(StubServer.requests.stream().anyMatch(r -> r.contains("PaymentAccept")));
    }

    @Test
    public void d1TheUpdateAlertOutlivesARotation() throws Exception {
        StubServer.store().affiliator("ctv").remove("BankBranchName");
        signIn("ctv");
        // Builds the screen with a controller so it can be recreated as on rotation; signIn only
        // sets up the session.
        ActivityController<ConfirmDiscountActivity> screen = Robolectric.buildActivity(ConfirmDiscountActivity.class).setup();
        loaded(screen.get()).findViewById(R.id.btnAccept).performClick();
        AppHost.idle();
        // recreate destroys and rebuilds the activity, so the alert must return as a restored
        // dialog fragment.
        screen.recreate();
        AppHost.idle();
        assertEquals("Vui lòng cập nhật đầy đủ thông tin xác thực và tài khoản ngân hàng để nhận hoa hồng.",
                ((TextView) dialog(screen.get(), AlertUpdateInfoDialog.class).getDialog().findViewById(R.id.tvMsg)).getText().toString());
    }

    @Test
    public void d1ANoticeOfAPeriodNoLongerListedOpensTheLastOne() throws Exception {
        Activity main = signIn("ctv");
        // An id that is not among the listed periods must fall back to the latest one.
        Activity screen = loaded(AppHost.start(new Intent(main, ConfirmDiscountActivity.class)
                .putExtra("KEY_BUNDLE_SUM_ID", "b1000000-0000-4000-8000-000000000009")));
        JsonObject p = Store.find(StubServer.store().periods, "SummaryID", LAST);
        assertEquals("Kỳ hoa hồng " + Store.s(p, "Month") + "/" + Store.s(p, "Year"), text(screen, R.id.tvPeriod));
        // The detail request for LAST shows the fallback reached the server, not just the title.
        assertTrue(StubServer.requests.stream().anyMatch(r -> r.contains("summaryID=" + LAST)));
    }

    @Test
    public void d2RefuseWithAReasonAfterAnEmptyOne() throws Exception {
        Activity main = signIn("ctv");
        Activity screen = open(main);
        screen.findViewById(R.id.btnNotAccept).performClick();
        AppHost.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText reason = dialog.findViewById(R.id.edtReason);
        // Confirming with an empty reason must set an error on the field and keep the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Vui lòng nhập lý do", reason.getError().toString());
        assertTrue(dialog.isShowing());

        reason.setText("Thiếu đơn hàng của khách Minh Phát");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));   // typing takes longer than the button's 0.5 s lock
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> "Đã gửi lý do".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // After a refusal the refuse button is disabled at once, without reopening the screen.
        assertFalse(screen.findViewById(R.id.btnNotAccept).isEnabled());
        JsonObject stored = acceptance(LAST);
        assertEquals(-1, stored.get("AcceptStatus").getAsInt());
        assertEquals("Thiếu đơn hàng của khách Minh Phát", Store.s(stored, "Description"));

        // opened again, the period reads as refused: it can still be accepted, not refused twice
        Activity again = open(main);
        assertFalse(again.findViewById(R.id.btnNotAccept).isEnabled());
        assertTrue(again.findViewById(R.id.btnAccept).isEnabled());
    }

    @Test
    public void d3PickTheOldestPeriodShowsItsAcceptance() throws Exception {
        Activity screen = open(signIn("ctv"));
        // Tapping the title opens the period picker dialog.
        screen.findViewById(R.id.llTitle).performClick();
        AppHost.idle();
        ListView list = dialog(screen, DiscountPeriodDialog.class).getDialog().findViewById(R.id.lvPeriod);
        // The three seeded periods are listed oldest first, with the last one, at position 2,
        // checked as current.
        assertEquals(3, list.getCount());
        assertEquals(2, list.getCheckedItemPosition());
        JsonObject p = Store.find(StubServer.store().periods, "SummaryID", OLDEST);
        // Picker rows read Tháng followed by month/year.
        assertEquals("Tháng " + Store.s(p, "Month") + "/" + Store.s(p, "Year"), list.getItemAtPosition(0).toString());

        // Choosing row 0 reloads the screen for OLDEST, whose stored acceptance turns the accept
        // button into a disabled "done" state.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Button accept = screen.findViewById(R.id.btnAccept);
        // The button text changes only after the new period's detail loads, so it is the signal to
        // wait on.
        AppHost.waitFor(() -> "Đã xác nhận".contentEquals(accept.getText()));
        assertEquals("Kỳ hoa hồng " + Store.s(p, "Month") + "/" + Store.s(p, "Year"), text(screen, R.id.tvPeriod));
        assertFalse(accept.isEnabled());
        assertTrue(StubServer.requests.stream().anyMatch(r -> r.contains("summaryID=" + OLDEST)));
    }

    @Test
    public void d4APartnerOpensTheBuyersOfThePeriod() throws Exception {
        Activity screen = open(signIn("doitac"));
        screen.findViewById(R.id.llTotalBuy).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The click must pass discount type 1 to the buyer list; the default of 0 would mean the
        // extra is missing.
        assertEquals(1, intent.getIntExtra("KEY_BUNDLE_DISCOUNT_TYPE", 0));
        // The intent is started by hand so the test holds the new activity.
        Activity buyers = AppHost.start(intent);
        assertTrue(buyers instanceof CustomerBuyListActivity);
        // the partner's new purchases of the month, its employee's included
        JsonObject p = Store.find(StubServer.store().periods, "SummaryID", LAST);
        // Counts the purchases the list should hold, across both affiliator ids.
        long expected = StubServer.store().customers.stream().filter(c -> boughtNew(c, p, PARTNER, EMPLOYEE)).count();
        RecyclerView rows = buyers.findViewById(R.id.rcvCustomer);
        AppHost.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == expected);
        // Also pins the count at two, so a seed change that shifts both the server and this
        // recount still fails.
        assertEquals(2, rows.getAdapter().getItemCount());
        // The list request must carry the period's year and month together with discountType=1.
        assertTrue(StubServer.requests.stream().anyMatch(r -> r.contains("GetListCustomerByDiscountType") && r.contains(
                "year=" + Store.s(p, "Year") + "&month=" + Store.s(p, "Month") + "&discountType=1")));
    }

    // ---- helpers ---------------------------------------------------------------------------------------------------

    /** The commission screen as the Others tab opens it, once its period and detail are shown. */
    private static Activity open(Activity main) throws Exception {
        // Starts without extras, so the screen picks its default period.
        return loaded(AppHost.start(new Intent(main, ConfirmDiscountActivity.class)));
    }

    private static Activity loaded(Activity screen) throws Exception {
        // Waits until the content block is visible and the buyer count has text, which marks the
        // period and its detail as shown.
        AppHost.waitFor(() -> screen.findViewById(R.id.llContent).getVisibility() == View.VISIBLE
                && text(screen, R.id.tvTotalCustomerBuy).length() > 0);
        return screen;
    }

    private static <T extends Fragment> T dialog(Activity screen, Class<T> type) {
        // Dialogs are looked up among the activity's support fragments, so only fragment-based
        // dialogs are found; a missing one fails the test.
        for (Fragment f : ((AppCompatActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A new purchase (no renewal) in the period's month by a customer of one of these affiliators. */
    private static boolean boughtNew(JsonObject c, JsonObject p, String... affiliators) {
        // A customer without an order date is skipped by the null check below.
        OffsetDateTime d = Store.date(c, "CreatedDateOrder");
        // Only OrderStatus 1 counts, and any IsRenewal other than the text "true" counts as a new
        // purchase.
        return Arrays.asList(affiliators).contains(Store.s(c, "AffiliatorID")) && c.get("OrderStatus").getAsInt() == 1 && d != null
                && !"true".equals(Store.s(c, "IsRenewal"))
                && d.getYear() == p.get("Year").getAsInt() && d.getMonthValue() == p.get("Month").getAsInt();
    }

    private static JsonObject acceptance(String summaryId) {
        for (JsonObject a : StubServer.store().acceptances) {
            // Matches both the period and CTV's id, so another affiliator's record for the same
            // period is ignored; null means nothing is stored.
            if (summaryId.equals(Store.s(a, "SummaryID")) && CTV.equals(Store.s(a, "AffiliatorID"))) return a;
        }
        return null;
    }
}
