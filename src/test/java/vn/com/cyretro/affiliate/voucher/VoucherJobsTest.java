/*
 * Drives the signed-in collaborator "ctv" through the voucher screens under Robolectric, checking
 * both the views and the StubServer store after each step. openVouchers registers a share target,
 * signs in, opens the voucher list and waits for rows. The helpers then read codes from laid-out
 * rows, click row buttons, answer the app picker and hand a finished screen's result back to the
 * list. Each test changes the shared store by creating, sending or deleting vouchers, then waits
 * on chip counts or row lists that show the reload. Assertions follow AppHost.idle or
 * AppHost.waitFor because list and chip updates only appear after those return.
 */
package vn.com.cyretro.affiliate.voucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.com.cyretro.affiliate.JobTest;
import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.stub.AppHost;
import vn.com.cyretro.affiliate.stub.StubServer;
import vn.com.cyretro.affiliate.stub.Store;

/** Jobs V1–V5: the voucher list, creating, sharing, deleting and searching vouchers (collaborator "ctv"). */
public class VoucherJobsTest extends JobTest {
    /** An installed app that takes plain-text shares, for the app picker. */
    private static final ComponentName CHAT = new ComponentName("vn.chat", "vn.chat.Share");

    /** Signs in, opens the Others tab and its voucher manager; waits for the list. */
    private Activity openVouchers() throws Exception {
        // Both package-manager calls must run before any share, so that an ACTION_SEND
        // "text/plain" query finds CHAT and the picker and later started activity can name it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(CHAT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(CHAT, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        Activity main = signIn("ctv");
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_others);
        // Lets the Others tab's content attach before its llVoucherManager view is looked up and
        // clicked.
        AppHost.idle();
        main.findViewById(R.id.llVoucherManager).performClick();
        Activity vouchers = AppHost.next();
        // Tests that assert exact row lists rely on this wait, because before the first load the
        // RecyclerView has no children.
        AppHost.waitFor(() -> !codes(vouchers).isEmpty());
        return vouchers;
    }

    /**
     * Reads only child views currently attached to the RecyclerView, not adapter data, so rows
     * outside the laid-out area are not counted. Children without tvVoucherCode, such as an
     * empty-state TextView, are skipped, so an empty list gives an empty result.
     */
    private static List<String> codes(Activity a) {
        RecyclerView rcv = a.findViewById(R.id.rcvVoucher);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rcv.getChildCount(); i++) {
            TextView code = rcv.getChildAt(i).findViewById(R.id.tvVoucherCode);
            if (code != null) out.add(code.getText().toString());
        }
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitForChip(Activity a, int id, String expected) throws InterruptedException {
        AppHost.waitFor(() -> text(a, id).equals(expected));
        assertEquals(expected, text(a, id));
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
     * only use row 0 after the list has loaded.
     */
    private static void rowAction(Activity a, int row, int action) {
        ((RecyclerView) a.findViewById(R.id.rcvVoucher)).findViewHolderForAdapterPosition(row).itemView.findViewById(action).performClick();
    }

    /**
     * Takes the most recently shown dialog and casts it, so the click just before this call must
     * have opened an AlertDialog.
     */
    private static AlertDialog alert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        return (AlertDialog) shown.get(shown.size() - 1);
    }

    /**
     * A null result means no voucher with that PromotionCode is left in the store, which the
     * delete tests rely on.
     */
    private static JsonObject voucher(String code) {
        return Store.find(StubServer.store().vouchers, "PromotionCode", code);
    }

    /** The picker the app opened (request 1900) returns the chosen app, or nothing when the user backs out. */
    private static Intent pick(Activity a, boolean choose) {
        // The next activity started for result must be the ACTION_PICK_ACTIVITY picker. Choosing
        // answers with an ACTION_SEND intent aimed at CHAT; backing out answers RESULT_CANCELED
        // with no data. The picker's EXTRA_INTENT is returned either way, so callers can check the
        // share text.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK_ACTIVITY, picker.getAction());
        shadowOf(a).receiveResult(picker, choose ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                choose ? new Intent(Intent.ACTION_SEND).setComponent(CHAT) : null);
        return picker.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Taps "Tạo mã" after the tap guard of the previous tap has passed. */
    private static void tapCreate(Activity create) throws InterruptedException {
        AppHost.idle();
        create.findViewById(R.id.btnCreateCode).performClick();
        // Idling after the click lets the field errors or toasts from validation appear before the
        // caller asserts on them.
        AppHost.idle();
    }

    /** The create screen's result goes back to the list, as the system does for request 1015. */
    private static void returnResult(Activity from, Activity to) {
        // Pops the next started-for-result intent of `to`, so it must be the one that launched
        // `from`, with `from`'s result code and data passed back.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void v1_listByStatusWithCountsOnChips() throws Exception {
        Activity vouchers = openVouchers();
        // The seeded store holds five vouchers: two not sent, one not used, one used and one
        // expired. The not-sent chip starts selected, so its two codes are listed in this order.
        assertEquals("Chưa gửi (2)", text(vouchers, R.id.chipNotSendYet));
        assertEquals("Chưa dùng (1)", text(vouchers, R.id.chipNotUseYet));
        assertEquals("Đã dùng (1)", text(vouchers, R.id.chipUsed));
        assertEquals("Hết hạn (1)", text(vouchers, R.id.chipExpired));
        assertEquals(Arrays.asList("SMEW2E5YU7", "MEINQ7K2PX"), codes(vouchers));

        vouchers.findViewById(R.id.chipUsed).performClick();
        AppHost.waitFor(() -> codes(vouchers).equals(Arrays.asList("SMEB8N3RZ5")));
        assertEquals(Arrays.asList("SMEB8N3RZ5"), codes(vouchers));
        // findViewById on the activity returns the first tvDateExpired, which is in the single
        // used row.
        assertTrue(text(vouchers, R.id.tvDateExpired).startsWith("Đã dùng ngày "));
    }

    @Test
    public void v2_percentVoucherWithSuccessDialogCopyAndShare() throws Exception {
        Activity vouchers = openVouchers();
        vouchers.findViewById(R.id.ibAddVoucher).performClick();
        Activity create = AppHost.next();
        // Two products load into the spinner; index 1 is the SME product checked below.
        AppHost.waitFor(() -> ((Spinner) create.findViewById(R.id.spnProduct)).getCount() == 2);
        ((Spinner) create.findViewById(R.id.spnProduct)).setSelection(1);
        AppHost.idle();
        assertEquals("Phần mềm kế toán doanh nghiệp SME", ((Spinner) create.findViewById(R.id.spnProduct)).getSelectedItem().toString());

        EditText rate = create.findViewById(R.id.edtDiscountRate);
        // With the rate left empty, the tap only sets the required-field error and nothing is
        // sent.
        tapCreate(create);
        assertEquals(create.getString(R.string.warning_discount_rate_required), rate.getError().toString());
        rate.setText("5");
        rate.getText().insert(0, "1");   // the rate is checked as it will read: 15, not 51
        assertEquals("15", rate.getText().toString());
        // 12 is below the SME commission that v2_rateAboveTheCommission shows refusing 20.
        rate.setText("12");
        tapCreate(create);
        AppHost.waitFor(create::isFinishing);
        assertEquals(create.getString(R.string.create_voucher_code_success), ShadowToast.getTextOfLatestToast());
        // A new voucher is appended at the end of the store's list.
        JsonObject stored = StubServer.store().vouchers.get(StubServer.store().vouchers.size() - 1);
        String code = Store.s(stored, "PromotionCode");
        assertEquals("sme", Store.s(stored, "ProductCode"));
        assertEquals(12, stored.get("PromotionRate").getAsInt());

        // Handing the result back makes the list reload: not sent goes from 2 to 3, and the new
        // code is the first row.
        returnResult(create, vouchers);
        waitForChip(vouchers, R.id.chipNotSendYet, "Chưa gửi (3)");
        assertEquals(code, codes(vouchers).get(0));
        // Advances the main looper 500 ms so the success dialog posted after the reload is shown
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog success = null;
        // Keeps the dialog of the last fragment; the cast holds only while every attached fragment
        // is a DialogFragment.
        for (Fragment f : ((AppCompatActivity) vouchers).getSupportFragmentManager().getFragments()) success = ((DialogFragment) f).getDialog();
        assertEquals(code, ((TextView) success.findViewById(R.id.tvVoucherCode)).getText().toString());

        success.findViewById(R.id.tvCopy).performClick();
        assertEquals(vouchers.getString(R.string.promotion_copied), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) vouchers.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        success.findViewById(R.id.btnShareNow).performClick();
        assertTrue(pick(vouchers, true).getStringExtra(Intent.EXTRA_TEXT).contains(code));
        // Choosing an app marks the voucher sent (SendStatus 1), moving it from not sent to not
        // used: 1 becomes 2.
        waitForChip(vouchers, R.id.chipNotUseYet, "Chưa dùng (2)");
        assertEquals(1, voucher(code).get("SendStatus").getAsInt());
        assertEquals(CHAT, shadowOf(vouchers).getNextStartedActivity().getComponent());
    }

    @Test
    public void v2_codesFromThePromotionOfAProduct() throws Exception {
        // Captured before the screen opens so the two new vouchers can be found at seeded and
        // seeded + 1.
        int seeded = StubServer.store().vouchers.size();
        Activity vouchers = openVouchers();
        vouchers.findViewById(R.id.ibAddVoucher).performClick();
        Activity create = AppHost.next();
        Spinner promotion = create.findViewById(R.id.spnPromotion);
        // Two promotions load, and the first is preselected.
        AppHost.waitFor(() -> promotion.getCount() == 2);
        assertEquals("Giảm 10% gói hóa đơn điện tử", promotion.getSelectedItem().toString());

        EditText count = create.findViewById(R.id.edtNumberOfVoucher);
        tapCreate(create);
        assertEquals(create.getString(R.string.warning_number_of_voucher_required), count.getError().toString());
        count.setText("0");
        tapCreate(create);
        // "0" passes the required check but fails the greater-than-zero check, with no request
        // made.
        assertEquals("Số lượng mã giảm giá phải lớn hơn 0", count.getError().toString());
        // Two of the project's 20 codes are already out: the stand-in refuses more than the rest, the app shows why
        count.setText("30");
        tapCreate(create);
        AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // 20 codes minus the 2 already out leaves 18, which the refusal message quotes.
        assertEquals("Số lượng mã vượt quá giới hạn, chỉ còn 18 mã", ShadowToast.getTextOfLatestToast());
        count.setText("2");
        tapCreate(create);
        AppHost.waitFor(create::isFinishing);
        assertEquals(create.getString(R.string.create_voucher_code_success), ShadowToast.getTextOfLatestToast());
        assertEquals(seeded + 2, StubServer.store().vouchers.size());
        assertEquals("Giảm 10% gói hóa đơn điện tử", Store.s(StubServer.store().vouchers.get(seeded + 1), "ProjectName"));

        returnResult(create, vouchers);
        // Both new codes join not sent: 2 becomes 4.
        waitForChip(vouchers, R.id.chipNotSendYet, "Chưa gửi (4)");
        assertTrue(codes(vouchers).contains(Store.s(StubServer.store().vouchers.get(seeded + 1), "PromotionCode")));
    }

    @Test
    public void v2_rateAboveTheCommissionAndNoPromotionToPick() throws Exception {
        // With promotions cleared the promotion spinner has nothing to select, so the wait is for
        // its adapter rather than a count.
        StubServer.store().promotions.clear();
        int seeded = StubServer.store().vouchers.size();
        Activity vouchers = openVouchers();
        // btnCreateVoucher is a second way into the create screen, besides ibAddVoucher.
        vouchers.findViewById(R.id.btnCreateVoucher).performClick();
        Activity create = AppHost.next();
        AppHost.waitFor(() -> ((Spinner) create.findViewById(R.id.spnPromotion)).getAdapter() != null);
        tapCreate(create);
        assertEquals(create.getString(R.string.warning_not_select_promotion), ShadowToast.getTextOfLatestToast());

        ((Spinner) create.findViewById(R.id.spnProduct)).setSelection(1);
        ((EditText) create.findViewById(R.id.edtDiscountRate)).setText("20");
        tapCreate(create);
        // Waits for a toast other than the earlier no-promotion warning, which means the
        // product-based request has been answered.
        AppHost.waitFor(() -> !create.getString(R.string.warning_not_select_promotion).equals(ShadowToast.getTextOfLatestToast()));
        // SME pays 15% commission: the stand-in refuses 20%, the app shows its generic message and stays
        assertEquals(create.getString(R.string.error_try_again), ShadowToast.getTextOfLatestToast());
        // The refused request adds nothing to the store, and the screen stays open for another
        // try.
        assertEquals(seeded, StubServer.store().vouchers.size());
        assertFalse(create.isFinishing());
    }

    @Test
    public void v3_shareAVoucherThroughTheAppPicker() throws Exception {
        Activity vouchers = openVouchers();
        rowAction(vouchers, 0, R.id.tvSendVoucherID);
        Intent share = pick(vouchers, false);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("SMEW2E5YU7"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://product-c.example/order/Home/Quotation"));
        AppHost.idle();
        // Backing out of the picker leaves SendStatus at 0, so the voucher stays unsent.
        assertEquals(0, voucher("SMEW2E5YU7").get("SendStatus").getAsInt());

        rowAction(vouchers, 0, R.id.tvSendVoucherID);
        pick(vouchers, true);
        // After choosing an app, not sent drops from 2 to 1 and not used rises from 1 to 2,
        // leaving one row.
        waitForChip(vouchers, R.id.chipNotSendYet, "Chưa gửi (1)");
        assertEquals("Chưa dùng (2)", text(vouchers, R.id.chipNotUseYet));
        assertEquals(1, voucher("SMEW2E5YU7").get("SendStatus").getAsInt());
        assertEquals(Arrays.asList("MEINQ7K2PX"), codes(vouchers));
        assertEquals(CHAT, shadowOf(vouchers).getNextStartedActivity().getComponent());
    }

    @Test
    public void v3_anAppOfferedFirstInThePickerGetsTheVoucherText() throws Exception {
        Activity vouchers = openVouchers();
        rowAction(vouchers, 0, R.id.tvSendVoucherID);
        Intent picker = shadowOf(vouchers).getNextStartedActivityForResult().intent;
        // Takes the first intent the app offered in EXTRA_INITIAL_INTENTS and returns a copy aimed
        // at CHAT. The started activity must then carry the voucher text.
        Intent offered = (Intent) picker.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        shadowOf(vouchers).receiveResult(picker, Activity.RESULT_OK, new Intent(offered).setComponent(CHAT));
        AppHost.idle();
        Intent started = shadowOf(vouchers).getNextStartedActivity();
        assertEquals(CHAT, started.getComponent());
        assertTrue(started.getStringExtra(Intent.EXTRA_TEXT).contains("SMEW2E5YU7"));
    }

    @Test
    public void v4_deleteAVoucherAfterConfirming() throws Exception {
        Activity vouchers = openVouchers();
        rowAction(vouchers, 0, R.id.tvDeleteVoucherID);
        // The confirmation message names the code of the row being deleted.
        assertTrue(((TextView) alert().findViewById(android.R.id.message)).getText().toString().contains("SMEW2E5YU7"));
        alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        // Cancelling the confirmation must leave the voucher in the store.
        assertTrue(voucher("SMEW2E5YU7") != null);

        rowAction(vouchers, 0, R.id.tvDeleteVoucherID);
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming deletes it: not sent drops from 2 to 1, and a success toast is shown.
        waitForChip(vouchers, R.id.chipNotSendYet, "Chưa gửi (1)");
        assertEquals(vouchers.getString(R.string.delete_voucher_success), ShadowToast.getTextOfLatestToast());
        assertNull(voucher("SMEW2E5YU7"));
        assertEquals(Arrays.asList("MEINQ7K2PX"), codes(vouchers));
    }

    @Test
    public void v5_aSearchTheServerRefusesEndsInTheEmptyList() throws Exception {
        Activity vouchers = openVouchers();
        // Registered before the search screen opens, so its first request to this path already
        // goes through StubServer.failing.
        StubServer.failing.put("/api/sumanpromotion/getlistsumanpromotionbycode", 200);
        vouchers.findViewById(R.id.ibSearchVoucher).performClick();
        Activity search = AppHost.next();
        String none = search.getString(R.string.lb_no_voucher);
        RecyclerView rcv = search.findViewById(R.id.rcvVoucher);
        // The empty state is a TextView child of the RecyclerView itself, not a row with
        // tvVoucherCode, so codes() cannot detect it.
        AppHost.waitFor(() -> rcv.getChildAt(0) instanceof TextView && ((TextView) rcv.getChildAt(0)).getText().toString().equals(none));
        assertEquals(none, ((TextView) rcv.getChildAt(0)).getText().toString());
    }

    @Test
    public void v5_searchByCodeAndReloadAfterAChange() throws Exception {
        Activity vouchers = openVouchers();
        vouchers.findViewById(R.id.ibSearchVoucher).performClick();
        Activity search = AppHost.next();
        // The search screen starts with all five seeded vouchers.
        AppHost.waitFor(() -> codes(search).size() == 5);
        EditText filter = search.findViewById(R.id.etFilter);
        filter.setText("zzz");
        // Advances the main looper 500 ms so any delayed filter work posted by the text change
        // runs before waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        String none = search.getString(R.string.lb_no_voucher);
        RecyclerView rcv = search.findViewById(R.id.rcvVoucher);
        AppHost.waitFor(() -> rcv.getChildAt(0) instanceof TextView && ((TextView) rcv.getChildAt(0)).getText().toString().equals(none));
        assertEquals(none, ((TextView) rcv.getChildAt(0)).getText().toString());

        filter.setText("meinq");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppHost.waitFor(() -> !codes(search).isEmpty());
        // "meinq" matches MEINQ7K2PX, so matching ignores case.
        assertEquals(Arrays.asList("MEINQ7K2PX"), codes(search));
        rowAction(search, 0, R.id.tvDeleteVoucherID);
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.waitFor(() -> codes(search).isEmpty());
        assertNull(voucher("MEINQ7K2PX"));
        search.findViewById(R.id.ibBack).performClick();
        // Going back after a change returns RESULT_OK. Passing it on makes the list reload without
        // the deleted code: not sent drops from 2 to 1.
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        returnResult(search, vouchers);
        waitForChip(vouchers, R.id.chipNotSendYet, "Chưa gửi (1)");
        assertEquals(Arrays.asList("SMEW2E5YU7"), codes(vouchers));
    }
}
