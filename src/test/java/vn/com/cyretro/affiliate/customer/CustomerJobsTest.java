/*
 * Robolectric tests that walk the customer screens against a stub server: they sign in, switch
 * bottom tabs, tap, type and pull on real views, then check both what the lists show and what the
 * stub store holds. Screens opened for a result are passed along by hand. `open` starts the
 * requested screen and saves its intent in the `opened` map. `back` later gives that intent back
 * as the request together with the finished screen's result, so `back` for a screen works only
 * after `open` started it. Waiting relies on `waitFor` polling a condition, plus `idle` and
 * `later` running the main looper. `items` and `rows` read the adapter's item list, where customer
 * rows sit alongside loading, searching and empty items.
 */
package vn.com.cyretro.affiliate.customer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.com.cyretro.affiliate.stub.AppHost.idle;
import static vn.com.cyretro.affiliate.stub.AppHost.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import vn.com.cyretro.affiliate.JobTest;
import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.data.enumeration.Status;
import vn.com.cyretro.affiliate.data.model.Affiliator;
import vn.com.cyretro.affiliate.data.model.AffiliatorProduct;
import vn.com.cyretro.affiliate.data.model.BaseItem;
import vn.com.cyretro.affiliate.data.model.Customer;
import vn.com.cyretro.affiliate.data.model.EmptyData;
import vn.com.cyretro.affiliate.data.model.param.CustomerFilter;
import vn.com.cyretro.affiliate.stub.AppHost;
import vn.com.cyretro.affiliate.stub.Store;
import vn.com.cyretro.affiliate.stub.StubServer;
import vn.com.cyretro.affiliate.ui.base.BaseRVAdapter;
import vn.com.cyretro.affiliate.ui.customer.CustomerListFragment;
import vn.com.cyretro.affiliate.ui.customer.FilterDialog;
import vn.com.cyretro.affiliate.ui.customerinfo.CustomerInfoActivity;
import vn.com.cyretro.affiliate.ui.customerinfo.CustomerResultDialog;
import vn.com.cyretro.affiliate.ui.customerinfo.GuidelineSendCusInfoDialog;
import vn.com.cyretro.affiliate.util.CommonUtils;
import vn.com.cyretro.affiliate.util.DateTimeUtils;

/** Jobs C1–C7: the customer list, delete, add, detail and diary, edit, chat, and who bought in a period. */
public class CustomerJobsTest extends JobTest {
    /**
     * Contact name of the customer several tests use as their reference row.
     */
    private static final String LAN = "Nguyễn Thị Lan";
    /** The intent each screen opened for a result was started with. */
    private final Map<Activity, Intent> opened = new HashMap<>();

    /**
     * The collaborator "ctv" has 15 customers, served ten per page.
     */
    @Test
    public void listPagesByTenColoursFiltersAndSearches() throws Exception {
        Activity main = customers();
        RecyclerView rcv = main.findViewById(R.id.rcvCustomer);
        assertEquals(10, rows(rcv).size());
        // Scrolling to the end loads the second page: all 15 customers of ctv, none twice
        rcv.scrollToPosition(9);
        // Loading rows are not `Customer` items, so the count of 15 is trusted only once every
        // item is a customer.
        waitFor(() -> rows(rcv).size() == 15 && items(rcv).stream().allMatch(i -> i instanceof Customer));
        // A set of names the same size as the list shows the second page brought no row twice.
        assertEquals(15, new HashSet<>(rows(rcv)).size());
        // Not bought for 15 days or more turns the status colour
        assertEquals(ContextCompat.getColor(main, R.color.colorOver15Days), status(rcv, "Trần Văn Nam").getCurrentTextColor());
        assertEquals(ContextCompat.getColor(main, R.color.colorNotBuyYet), status(rcv, LAN).getCurrentTextColor());
        assertEquals("Đã mua", text(status(rcv, "Bùi Văn Hải")));

        // Filter: not bought yet, for meInvoice
        click(main, R.id.llFilter);
        // The filter is a `DialogFragment`, found in the fragment manager by its class.
        Dialog filter = dialog(main, FilterDialog.class).getDialog();
        ListView statuses = filter.findViewById(R.id.lvStatus), products = filter.findViewById(R.id.lvProduct);
        // Position 0 of the status list is the not-bought choice named in the comment above.
        statuses.performItemClick(statuses.getChildAt(0), 0, 0);
        // Each product row whose code is "meinvoice.vn" is tapped; `getChildAt(i)` stands in for
        // position i because the dialog's product list is fully laid out.
        for (int i = 0; i < products.getCount(); i++) {
            if (((AffiliatorProduct) products.getItemAtPosition(i)).getProductCode().equals("meinvoice.vn")) {
                products.performItemClick(products.getChildAt(i), i, i);
            }
        }
        filter.findViewById(R.id.btnApply).performClick();
        // Applying the filter reloads the list, so `settle` waits until only customer or empty
        // items remain.
        settle(rcv);
        assertEquals(set(LAN, "Lê Thị Mai", "Ngô Thị Thu", "Đỗ Thị Hằng"), new HashSet<>(rows(rcv)));
        // Keyword search (debounced) within the filter, then one that finds nobody: the empty row
        search(main, "lan");
        assertEquals(Arrays.asList(LAN), rows(rcv));
        search(main, "không có ai");
        // A search with no match leaves one `EmptyData` item, shown as a row holding the
        // no-customer text.
        assertEquals(main.getString(R.string.no_customer), text(rcv.getChildAt(0).findViewById(R.id.textEmptyData)));
        assertTrue(rows(rcv).isEmpty());
    }

    @Test
    public void overviewTileOpensTheListOfItsStatusAndPullRefreshes() throws Exception {
        // The not-bought tile on the overview tab opens the customer list already filtered to that
        // status.
        Activity main = tab(signIn("ctv"), R.id.navigation_overview);
        click(main, R.id.llNotBuy);
        RecyclerView rcv = list(main);
        assertEquals(set("Kiều Văn Phúc", "Dương Thị Quyên"), new HashSet<>(rows(rcv)));
        assertEquals("Không mua", text(status(rcv, "Kiều Văn Phúc")));
        // A customer turned down elsewhere shows up after pulling to refresh
        stored("ContactName", LAN).addProperty("OrderStatus", 2);
        // The stored record is changed straight in the stub store, so only a reload from the
        // server can add it to the list. The pull waits 600 ms before checking the spinner.
        pull(main.findViewById(R.id.swCustomer), 600);
        assertEquals(set("Kiều Văn Phúc", "Dương Thị Quyên", LAN), new HashSet<>(rows(rcv)));
    }

    @Test
    public void slideARowToDeleteRefusedForABuyerConfirmedOtherwise() throws Exception {
        Activity main = customers();
        RecyclerView rcv = main.findViewById(R.id.rcvCustomer);
        // With `first`, `buyer` has order status 1 and `other` does not.
        String buyer = first(rcv, true), other = first(rcv, false);
        // Store size before any delete, compared at the end to show exactly one record was
        // removed.
        int count = StubServer.store().customers.size();
        // Deleting a buyer shows a warning toast instead of a confirm dialog.
        slide(rcv, buyer).findViewById(R.id.ibDelete).performClick();
        assertEquals(main.getString(R.string.warning_delete_customer), ShadowToast.getTextOfLatestToast());

        // A delete the server refuses keeps the row and says so
        StubServer.failing.put("/api/customer/delete/" + customer(rcv, other).getCustomerID().toLowerCase(), 200);
        slide(rcv, other).findViewById(R.id.ibDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> main.getString(R.string.error_try_again).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(main.getString(R.string.error_try_again), ShadowToast.getTextOfLatestToast());
        // The refused delete leaves all ten rows of the first page.
        assertEquals(10, rows(rcv).size());
        // Clearing the failures lets the second try go through.
        StubServer.failing.clear();

        slide(rcv, other).findViewById(R.id.ibDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.confirm_delete_customer_msg), text(confirm.findViewById(android.R.id.message)));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row goes only after the server answers, so the test waits for it to leave.
        waitFor(() -> !rows(rcv).contains(other));
        assertEquals(9, rows(rcv).size());
        // `stored` returns null once the record is no longer in the stub store.
        assertNull(stored("ContactName", other));
        assertNotNull(stored("ContactName", buyer));
        assertEquals(count - 1, StubServer.store().customers.size());
    }

    @Test
    public void anAnswerAfterTheListIsLeftReachesNoScreen() throws Exception {
        Activity main = customers();
        CustomerListFragment list = (CustomerListFragment) ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.frmContent);
        List<Throwable> errors = new ArrayList<>();
        // Errors RxJava cannot deliver go to this list instead of the default handler, which would
        // throw.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            // The refresh is started, 600 ms pass, and then the presenter detaches while the reply
            // is still on its way. An empty error list shows the late reply was dropped without an
            // undeliverable error.
            list.onRefresh();
            later(600);  // the reload is on its way
            list.getPresenter().onDetach();  // the list is left before it answers
            idle();
            assertEquals(new ArrayList<Throwable>(), errors);
        } finally {
            // Resetting in `finally` restores the default RxJava handlers even when an assertion
            // fails.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void filterDialogWithoutAFilterTakesTheEmployeeAndApplies() throws Exception {
        AppCompatActivity main = (AppCompatActivity) customers();
        CustomerFilter[] applied = new CustomerFilter[1];
        // A null first argument opens the dialog with no earlier filter. The listener copies the
        // applied filter into a one-slot array, since the anonymous class can only capture
        // effectively final locals.
        FilterDialog filter = new FilterDialog(null, new FilterDialog.OnFilterListener() {
            public void onAcceptBtnClick(FilterDialog dialog, CustomerFilter chosen) { applied[0] = chosen; }
            public void onClearFilterClick(FilterDialog dialog) { }
            public void onOpenSelectEmployee() { }
        });
        filter.show(main.getSupportFragmentManager(), null);
        idle();
        Dialog shown = filter.getDialog();
        ListView statuses = shown.findViewById(R.id.lvStatus);
        // Position 1 of the status list is the choice the last assertion expects to be
        // `Status.BUY`.
        statuses.performItemClick(statuses.getChildAt(1), 1, 1);
        Affiliator an = AppSettings.getAffiliator();
        filter.setSelectAff(an);
        assertEquals(main.getString(R.string.aff_code_name, an.getFullName(), an.getAffiliatorCode()), text(shown.findViewById(R.id.tvEmployee)));
        shown.findViewById(R.id.btnApply).performClick();
        // Status and employee code are joined into one string so a failure shows both.
        assertEquals(Status.BUY + "|" + an.getAffiliatorCode(), applied[0].getStatus() + "|" + applied[0].getAffiliator().getAffiliatorCode());
    }

    @Test
    public void addACustomerAfterTheGuideShownOnceAndSeeItInTheList() throws Exception {
        Activity main = customers();
        Activity form = openAddForm(main);
        assertEquals(form.getString(R.string.send_customer_info), text(form.findViewById(R.id.tvTitle)));
        type(form, R.id.edtUserContact, "Phạm Thị Hoa");
        type(form, R.id.edtPhone, "0912000111");
        type(form, R.id.edtCompany, "Công ty TNHH Hoa Sen");
        type(form, R.id.edtEmail, "hoa@hoasen.vn");
        pick(form, R.id.actProvince, "Hà");
        pick(form, R.id.actDistrict, "");
        click(form, R.id.btnSend);
        assertEquals(form.getString(R.string.send_customer_success), resultMessage(form));
        JsonObject c = stored("ContactName", "Phạm Thị Hoa");
        // Typing "Hà" and taking the first suggestion gives "Hà Nội". An empty district text lists
        // every district, and the first is "Quận Ba Đình". The product code comes from the
        // signed-in collaborator, not from the form.
        assertEquals("Hà Nội|Quận Ba Đình|Công ty TNHH Hoa Sen|meinvoice.vn",
                String.join("|", Store.s(c, "City"), Store.s(c, "District"), Store.s(c, "CustomerName"), Store.s(c, "ProductCode")));
        // `resultMessage` has already let the form close itself, so its result can be passed back
        // to the list.
        back(main, form);
        RecyclerView rcv = main.findViewById(R.id.rcvCustomer);
        waitFor(() -> rows(rcv).contains("Phạm Thị Hoa"));
        assertTrue(rows(rcv).contains("Phạm Thị Hoa"));
        // The guide is shown only the first time
        click(main, R.id.ibAddCustomer);
        // On the second tap no guide dialog is attached, and the form is requested straight away.
        assertNull(dialog(main, GuidelineSendCusInfoDialog.class));
        assertEquals(CustomerInfoActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void addFormChecksEachFieldInTurnWithItsMessage() throws Exception {
        Activity form = openAddForm(customers());
        // Each press of Send stops at the first field that fails, so the fields are filled one by
        // one and the next message is checked each time.
        click(form, R.id.btnSend);
        assertEquals(form.getString(R.string.input_contact_user_is_required), error(form, R.id.edtUserContact));
        type(form, R.id.edtUserContact, "Phạm Thị Hoa");
        click(form, R.id.btnSend);
        assertEquals(form.getString(R.string.input_phone_is_required), error(form, R.id.edtPhone));
        type(form, R.id.edtPhone, "0912000111");
        click(form, R.id.btnSend);
        assertEquals(form.getString(R.string.province_required), error(form, R.id.actProvince));
        // A typed province that was not picked from the list is wiped when the field is left
        type(form, R.id.actProvince, "Hà Nội");
        // Moving focus away from the province field runs its check. Text that was typed and not
        // picked is then cleared and flagged.
        form.findViewById(R.id.edtCompany).requestFocus();
        assertEquals(form.getString(R.string.alert_must_select_province_from_list), error(form, R.id.actProvince));
        assertEquals("", text(form.findViewById(R.id.actProvince)));
        pick(form, R.id.actProvince, "Hà");
        click(form, R.id.btnSend);
        assertEquals(form.getString(R.string.district_required), error(form, R.id.actDistrict));
        pick(form, R.id.actDistrict, "");
        click(form, R.id.btnSend);
        assertEquals(form.getString(R.string.company_name_is_not_empty), error(form, R.id.edtCompany));
        type(form, R.id.edtCompany, "Công ty TNHH Hoa Sen");
        type(form, R.id.edtEmail, "hoa@");
        click(form, R.id.btnSend);
        assertEquals(form.getString(R.string.email_is_not_valid), error(form, R.id.edtEmail));
        // None of these failed checks reached the server's insert endpoint.
        assertFalse(StubServer.requests.stream().anyMatch(r -> r.contains("/api/Customer/Insert")));
    }

    @Test
    public void detailShowsInfoAndDiaryCallsSavesToContactsAndPicksAnEmployee() throws Exception {
        Activity detail = openLan(customers());
        assertEquals(LAN + "|0901000001|Công ty TNHH Minh Phát", text(detail.findViewById(R.id.tvContactName)) + "|"
                + text(detail.findViewById(R.id.tvContactMobile)) + "|" + text(detail.findViewById(R.id.edtCompanyName)));
        // Child 1 is the second of the customer's two diary entries.
        View entry = ((RecyclerView) detail.findViewById(R.id.rcvDiaryTransaction)).getChildAt(1);
        assertEquals("Nguyễn Hữu Thắng: Nhân viên kinh doanh đã liên hệ, khách hẹn demo vào thứ Năm.",
                text(entry.findViewById(R.id.tvName)) + ": " + text(entry.findViewById(R.id.tvMsg)));
        // The extra details stay hidden until "view more" is tapped.
        assertEquals(View.GONE, detail.findViewById(R.id.llMoreInfo).getVisibility());
        click(detail, R.id.llViewMore);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llMoreInfo).getVisibility());
        assertEquals("Hà Nội", text(detail.findViewById(R.id.actProvince)));
        // Call: without the permission the code says why it needs it; once granted the call is placed
        click(detail, R.id.llPhone);
        // Without CALL_PHONE, tapping the phone first shows a dialog with the reason.
        assertEquals(detail.getString(R.string.call_permission_reason), text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The permission is granted in the shadow application, and then a result of 0
        // (`PackageManager.PERMISSION_GRANTED`) is handed to the screen, as the system would do.
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:0901000001", call.getAction() + " " + call.getData());
        click(detail, R.id.llAddContact);
        Intent contact = shadowOf(detail).getNextStartedActivity();
        // The contact insert intent carries the company name as the contact's name, with the
        // customer's mobile number as the phone.
        assertEquals(Intent.ACTION_INSERT + " " + ContactsContract.Contacts.CONTENT_TYPE, contact.getAction() + " " + contact.getType());
        assertEquals("Công ty TNHH Minh Phát|0901000001", contact.getCharSequenceExtra(ContactsContract.Intents.Insert.NAME)
                + "|" + contact.getCharSequenceExtra(ContactsContract.Intents.Insert.PHONE));
        // Pick an employee (the picker's list comes with a pull)
        click(detail, R.id.llSelectEmployee);
        // The employee picker is opened for a result, so it goes through `open` and `back`.
        Activity picker = open(detail);
        // The picker's list arrives only after a refresh, and the 1600 ms delay lets that load
        // finish before the spinner is checked.
        pull(picker.findViewById(R.id.swEmployee), 1600);
        ((RecyclerView) picker.findViewById(R.id.rcvEmployee)).getChildAt(0).findViewById(R.id.flEmployee).performClick();
        back(detail, picker);
        assertEquals("ANNV01 - Nguyễn Văn An", text(detail.findViewById(R.id.tvEmployeeName)));
    }

    @Test
    public void editFromTheDetailShowsOnTheDetailAndTheList() throws Exception {
        Activity main = customers();
        Activity detail = openLan(main);
        click(detail, R.id.ibEdit);
        Activity form = open(detail);
        // The same form opened from the detail screen is in edit mode: it has the edit title, an
        // Update button, and the stored district filled in.
        assertEquals(form.getString(R.string.edit_customer_info) + "|" + form.getString(R.string.update) + "|Quận Cầu Giấy",
                text(form.findViewById(R.id.tvTitle)) + "|" + text(form.findViewById(R.id.btnSend)) + "|" + text(form.findViewById(R.id.actDistrict)));
        // Clearing the company name in edit mode fails the same check as in the add form.
        type(form, R.id.edtCompany, "");
        click(form, R.id.btnSend);
        assertEquals(form.getString(R.string.company_name_is_not_empty), error(form, R.id.edtCompany));
        type(form, R.id.edtCompany, "Công ty CP Minh Phát Mới");
        click(form, R.id.btnSend);
        assertEquals(form.getString(R.string.update_customer_success), resultMessage(form));
        assertEquals("Công ty CP Minh Phát Mới", Store.s(stored("ContactName", LAN), "CustomerName"));
        back(detail, form);
        assertEquals("Công ty CP Minh Phát Mới", text(detail.findViewById(R.id.edtCompanyName)));
        // Closing the detail screen hands its result to the list, which then reloads that
        // customer's row.
        click(detail, R.id.ibBack);
        back(main, detail);
        RecyclerView rcv = main.findViewById(R.id.rcvCustomer);
        waitFor(() -> "Công ty CP Minh Phát Mới".equals(customer(rcv, LAN).getCustomerName()));
        assertEquals("Công ty CP Minh Phát Mới", text(row(rcv, LAN).findViewById(R.id.tvCusName)));
    }

    @Test
    public void chatAboutTheCustomerShowsInTheDiary() throws Exception {
        Activity detail = openLan(customers());
        click(detail, R.id.llMessage);
        Activity chat = open(detail);
        RecyclerView messages = chat.findViewById(R.id.rcvChat);
        // The chat begins with the two messages that also fill the diary.
        assertEquals(2, messages.getAdapter().getItemCount());
        // An empty message is not sent
        click(chat, R.id.ibSend);
        // Tapping Send with an empty box makes no insert request.
        assertFalse(StubServer.requests.stream().anyMatch(r -> r.contains("/api/Conversation/Insert")));
        type(chat, R.id.edtMessage, "Khách hẹn gặp thứ Hai");
        click(chat, R.id.ibSend);
        // The sent message shows up only after the server replies, so the test waits for the third
        // item before reading its view.
        waitFor(() -> messages.getAdapter().getItemCount() == 3);
        idle();
        View mine = messages.getChildAt(2);
        // The user's own message is labelled with the "mine" string, not with a name.
        assertEquals(chat.getString(R.string.mine) + ": Khách hẹn gặp thứ Hai", text(mine.findViewById(R.id.tvName)) + ": " + text(mine.findViewById(R.id.tvMsg)));
        assertNotNull(Store.find(StubServer.store().conversations, "Content", "Khách hẹn gặp thứ Hai"));
        click(chat, R.id.ibBack);
        back(detail, chat);
        RecyclerView diary = detail.findViewById(R.id.rcvDiaryTransaction);
        // Coming back from the chat reloads the diary, which then holds the new message as its
        // third entry.
        waitFor(() -> diary.getAdapter().getItemCount() == 3);
        idle();
        assertEquals("Khách hẹn gặp thứ Hai", text(diary.getChildAt(2).findViewById(R.id.tvMsg)));
    }

    @Test
    public void boughtCustomersWithTheirTotalsPagedByTen() throws Exception {
        Activity main = tab(signIn("ctv"), R.id.navigation_others);
        // The discount table opens a confirm screen, and the period text there appears once its
        // data has loaded.
        main.findViewById(R.id.tvDiscountTable).performClick();
        Activity confirm = AppHost.next();
        waitFor(() -> text(confirm.findViewById(R.id.tvPeriod)).length() > 0);
        confirm.findViewById(R.id.llTotalBuy).performClick();
        Activity buyers = AppHost.next();
        RecyclerView rcv = list(buyers);
        // Six customers have bought in the period.
        assertEquals(6, rows(rcv).size());
        assertEquals("Tổng: 6|31.500.000", text(buyers.findViewById(R.id.tvTotalBill)) + "|" + text(buyers.findViewById(R.id.tvTotalAmount)));
        Customer first = (Customer) items(rcv).get(0);  // the row tells the order's date, not the customer's
        assertEquals("Đơn hàng " + first.getOrderNo() + " ngày " + DateTimeUtils.formatDate(first.getCreatedDateOrder()),
                text(rcv.getChildAt(0).findViewById(R.id.tvOrderNo)));
        // Seven more buy: after a pull the list pages by ten, and scrolling to the end brings the other three
        for (int i = 1; i <= 7; i++) StubServer.store().buy("c0000000-0000-4000-8000-00000000000" + i, 1_000_000, false);
        // A delay of 0 goes straight to waiting for the spinner to stop.
        pull(buyers.findViewById(R.id.swCustomer), 0);
        assertEquals(10, rows(rcv).size());
        rcv.scrollToPosition(9);
        // As on the customer list, the 13 is checked only once the loading row at the end has
        // gone.
        waitFor(() -> rows(rcv).size() == 13 && items(rcv).stream().allMatch(i -> i instanceof Customer));
        assertEquals(13, new HashSet<>(rows(rcv)).size());
        // The sum is taken over all 13 loaded rows, so the total shown has to cover both pages.
        double sum = items(rcv).stream().mapToDouble(i -> ((Customer) i).getTotalAmount()).sum();
        assertEquals(CommonUtils.getMoney(sum), text(buyers.findViewById(R.id.tvTotalAmount)));  // every row, not the last page
        assertEquals("Tổng: 13", text(buyers.findViewById(R.id.tvTotalBill)));
    }

    /**
     * Picks the bottom navigation item and runs the looper so the tab's fragment gets attached.
     */
    private static Activity tab(Activity main, int item) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        idle();
        return main;
    }

    /** Signs in as the collaborator and opens the customers tab. */
    private Activity customers() throws Exception {
        // Waiting on `list` makes sure the first page's adapter is in place before any test reads
        // rows.
        Activity main = tab(signIn("ctv"), R.id.navigation_customer);
        list(main);
        return main;
    }

    /**
     * The adapter is set only once the first load has answered, so its presence shows the list is
     * ready. The later `idle` lays out the rows.
     */
    private static RecyclerView list(Activity a) throws Exception {
        RecyclerView rcv = a.findViewById(R.id.rcvCustomer);
        waitFor(() -> rcv.getAdapter() != null);
        idle();
        return rcv;
    }

    /**
     * The first tap on Add shows the guide. Confirming it sends the request for the form, and
     * `open` then starts the form.
     */
    private Activity openAddForm(Activity main) throws Exception {
        click(main, R.id.ibAddCustomer);
        dialog(main, GuidelineSendCusInfoDialog.class).getDialog().findViewById(R.id.btnUnderstand).performClick();
        return open(main);
    }

    /**
     * Taps the reference customer's row and waits until the detail screen has loaded both diary
     * entries, so tests can read them at once.
     */
    private Activity openLan(Activity main) throws Exception {
        row(main.findViewById(R.id.rcvCustomer), LAN).findViewById(R.id.llCustomer).performClick();
        Activity detail = open(main);
        waitFor(() -> ((RecyclerView) detail.findViewById(R.id.rcvDiaryTransaction)).getAdapter().getItemCount() == 2);
        idle();
        return detail;
    }

    /** Starts the screen the activity asked for with a result. */
    private Activity open(Activity from) throws Exception {
        // Running the looper first lets any pending `startActivityForResult` reach the shadow.
        idle();
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The screen is keyed to its request intent so `back` can give that intent back as the
        // request the result answers.
        Activity screen = AppHost.start(intent);
        opened.put(screen, intent);
        return screen;
    }

    /** Hands the finished screen's result back to the one that opened it. */
    private void back(Activity to, Activity from) throws Exception {
        // The screen must already have called `finish`. Otherwise it has no result to pass on.
        assertTrue(from.isFinishing());
        // The saved intent lets the shadow match the result to the request that started the
        // screen.
        shadowOf(to).receiveResult(opened.get(from), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // The 600 ms plus idle let the receiving screen finish whatever reload the result started.
        later(600);
        idle();
    }

    /** The form's result dialog message; the form closes itself a second later. */
    private static String resultMessage(Activity form) throws Exception {
        // The dialog is attached only after the server answers, so the test waits for it by class.
        waitFor(() -> dialog(form, CustomerResultDialog.class) != null);
        String message = text(dialog(form, CustomerResultDialog.class).getDialog().findViewById(R.id.tvMsg));
        // Moving the clock 1000 ms lets the form close itself, so `back` can follow.
        later(1000);
        return message;
    }

    /**
     * Idling after the click runs whatever the click queued, such as dialogs, starts and reloads.
     */
    private static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Focus moves to the field before typing, so leaving the previous field runs its focus-lost
     * check, as the province test relies on.
     */
    private static void type(Activity a, int id, String text) {
        a.findViewById(id).requestFocus();
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Types into a place field and taps the first suggestion of its drop-down. */
    private static void pick(Activity a, int id, String typed) throws Exception {
        // The place lists load asynchronously, so the test waits until the field has an adapter
        // before typing.
        AutoCompleteTextView field = a.findViewById(id);
        waitFor(() -> field.getAdapter() != null);
        type(a, id, typed);
        idle();
        field.showDropDown();
        idle();
        // `AutoCompleteTextView` keeps its drop-down in the private field `mPopup`. Reflection
        // reads it to reach the list view holding the suggestions.
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ListView list = ((ListPopupWindow) popup.get(field)).getListView();
        // Tapping suggestion 0 is a real pick. A typed value alone is cleared when the field loses
        // focus.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
    }

    /**
     * The search text starts a debounced query. 600 ms runs the wait out, and `settle` then waits
     * for the results.
     */
    private static void search(Activity main, String keyword) throws Exception {
        ((TextView) main.findViewById(R.id.etFilter)).setText(keyword);
        later(600);
        settle(main.findViewById(R.id.rcvCustomer));
    }

    /** Pulls the list down, as the SwipeRefreshLayout does when its spinner is let go. */
    private static void pull(SwipeRefreshLayout sw, long delay) throws Exception {
        // The refresh listener is read from the private `mListener` field and called straight
        // away, the same call a let-go pull gesture would make.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(sw)).onRefresh();
        // `delay` moves the clock before the wait, for loads that the stub answers only after a
        // set time.
        later(delay);
        waitFor(() -> !sw.isRefreshing());
        idle();
    }

    /** Slides the customer's row to the left with the finger until it opens. */
    private static View slide(RecyclerView rcv, String name) throws Exception {
        View row = row(rcv, name);
        // The gesture starts 10 px inside the row's right edge, at half its height.
        float y = row.getTop() + row.getHeight() / 2f, x = row.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        // Seven events go out 10 ms apart: a down, five moves each 50 px further left (250 px by
        // step 5), and an up at that same point, because `Math.min(i, 5)` holds x at step 6.
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            rcv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x - Math.min(i, 5) * 50, y, 0));
        }
        // 300 ms lets the row's reveal animation finish before `isOpened` is checked. The row's
        // item view is the `SwipeRevealLayout` itself.
        later(300);
        assertTrue(((SwipeRevealLayout) row).isOpened());
        return row;
    }

    /**
     * Moves the paused main looper's clock forward by `ms` and runs every task that falls due.
     */
    private static void later(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits until the list shows results (no searching or loading row). */
    private static void settle(RecyclerView rcv) throws Exception {
        // While a query is running, the list holds a searching or loading item, and only customer
        // and empty items remain once it has finished.
        waitFor(() -> items(rcv).stream().allMatch(i -> i instanceof Customer || i instanceof EmptyData));
        idle();
    }

    @SuppressWarnings("unchecked")
    private static List<BaseItem> items(RecyclerView rcv) {
        // The adapter's items are exposed as `BaseItem`, the common type of customer, empty and
        // loading rows.
        return (List<BaseItem>) ((BaseRVAdapter<?>) rcv.getAdapter()).getItems();
    }

    /** Contact names of the customer rows in the list. */
    private static List<String> rows(RecyclerView rcv) {
        // Items that are not customers are skipped, so the names follow customer rows in adapter
        // order.
        List<String> names = new ArrayList<>();
        for (BaseItem i : items(rcv)) if (i instanceof Customer) names.add(((Customer) i).getContactName());
        return names;
    }

    /** Contact name of the first row whose customer bought (or did not). */
    private static String first(RecyclerView rcv, boolean bought) {
        // An order status value of 1 counts as bought. Calling `first(rcv, false)` returns the
        // first customer with any other value, and the method returns null when none matches.
        for (String name : rows(rcv)) if ((customer(rcv, name).getOrderStatus().getValue() == 1) == bought) return name;
        return null;
    }

    private static Customer customer(RecyclerView rcv, String name) {
        // The index among customer names is used as the adapter index, so the two line up only
        // while no other item comes before the customers. With a repeated name, the first match
        // wins.
        return (Customer) items(rcv).get(rows(rcv).indexOf(name));
    }

    /** Scrolls the customer's row into view and returns it. */
    private static View row(RecyclerView rcv, String name) throws Exception {
        // The list scrolls to the row before reading its view holder, because views are bound only
        // for visible positions.
        int position = items(rcv).indexOf(customer(rcv, name));
        rcv.scrollToPosition(position);
        idle();
        return rcv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView status(RecyclerView rcv, String name) throws Exception {
        return row(rcv, name).findViewById(R.id.tvStatus);
    }

    private static DialogFragment dialog(Activity a, Class<?> type) {
        for (Fragment f : ((AppCompatActivity) a).getSupportFragmentManager().getFragments()) {
            // Returns the first attached fragment of the given class, or null when no such dialog
            // is showing.
            if (type.isInstance(f)) return (DialogFragment) f;
        }
        return null;
    }

    private static JsonObject stored(String key, String value) {
        // Searches the stub store's customer records for one whose `key` property equals `value`.
        // It is null once that customer has been deleted.
        return Store.find(StubServer.store().customers, key, value);
    }

    private static Set<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        // Returns null when the field shows no error, so a passed check can be told apart from an
        // empty message.
        return e == null ? null : e.toString();
    }
}
