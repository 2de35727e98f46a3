/*
 * Robolectric tests that drive the employee screens through their views and then check the views,
 * the activity results and the stub server's records. Each test signs in, opens a screen by
 * tapping or by starting it with an intent, fills fields or taps rows, and runs queued main-thread
 * work. Waits use three mechanisms: `later` advances the main looper's clock for delayed work such
 * as presenter answers and filter delays, and `AppHost.idle` and `AppHost.waitFor` are used around
 * clicks and for asynchronous loads. Results that an opened screen returns are handed back to its
 * caller with `receiveResult`, because no activity delivers them here by itself.
 */
package vn.com.cyretro.affiliate.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;

import vn.com.cyretro.affiliate.JobTest;
import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.data.model.AffiliatorProduct;
import vn.com.cyretro.affiliate.stub.AppHost;
import vn.com.cyretro.affiliate.stub.StubServer;
import vn.com.cyretro.affiliate.stub.Store;
import vn.com.cyretro.affiliate.ui.introduceproduct.IntroduceProductActivity;
import vn.com.cyretro.affiliate.ui.resultemployee.ResultEmployeeDialog;
import vn.com.cyretro.affiliate.ui.suggestemployee.SuggestEmployeePopup;
import vn.com.cyretro.affiliate.ui.updatecompany.UpdateCompanyActivity;
import vn.com.cyretro.affiliate.util.GsonHelper;

/** Jobs E1–E5: employees, company staff, the partner's company and bank, revenue by employee. */
public class EmployeeJobsTest extends JobTest {

    /**
     * Advances the main looper's simulated clock by ms and runs every task that falls due within
     * that span; tasks posted for later stay queued, so each wait below must cover the delay of
     * the work the next assertion needs.
     */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The cast throws if the id names a non-text view, and a missing id gives a null pointer. On a
     * RecyclerView, `findViewById` returns the first match in its children, so the tests read the
     * first row this way.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Partner "doitac" opens the Others tab and taps one of its rows. */
    private Activity fromOthers(int row) throws Exception {
        Activity main = signIn("doitac");
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_others);
        // Lets the Others fragment attach its views before the row is looked up; without it the
        // row's view may not exist yet.
        AppHost.idle();
        main.findViewById(row).performClick();
        // The caller treats the activity handed back after the row's click as the screen that row
        // opened.
        return AppHost.next();
    }

    /** Clicks one of the screen's buttons after the tap guard of the previous tap has passed. */
    private static void tap(Activity a, int id) throws InterruptedException {
        AppHost.idle();
        a.findViewById(id).performClick();
        // The second idle runs work the click posted, so the caller's assertions see its effects.
        AppHost.idle();
    }

    @Test
    public void e1_employeeListAsItsPresenterFillsItAndPickingOne() throws Exception {
        Activity list = fromOthers(R.id.llManageEmployee);
        RecyclerView rcv = list.findViewById(R.id.rcvEmployee);
        // pulling the list down: the presenter answers with the signed-in partner after its delay
        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
        // Waits longer than the refresh's delayed answer; the next line then proves the refresh
        // spinner was stopped.
        later(1600);
        assertFalse(((SwipeRefreshLayout) list.findViewById(R.id.swEmployee)).isRefreshing());
        assertEquals("Trần Thị Bình", text(rcv, R.id.tvName));
        assertEquals("BINHMINH", text(rcv, R.id.tvId));

        ((EditText) list.findViewById(R.id.etFilter)).setText("Lan");
        // No employee matches "Lan", so the first row is the message row and shows no_employee in
        // its tvMsg.
        later(1600);
        assertEquals(list.getString(R.string.no_employee), text(rcv, R.id.tvMsg));

        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
        // A fresh refresh brings back an employee row with flEmployee, which the next line clicks.
        later(1600);
        rcv.findViewById(R.id.flEmployee).performClick();
        assertTrue(list.isFinishing());
        // Picking a row finishes the list with RESULT_OK and puts the chosen employee into the
        // result intent as JSON, checked here by its AffiliatorCode.
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(shadowOf(list).getResultIntent().getStringExtra("KEY_BUNDLE_EMPLOYEE").contains("\"AffiliatorCode\":\"BINHMINH\""));
    }

    @Test
    public void e2_addAnEmployeeWithItsChecksAdminSuggestionAndResult() throws Exception {
        Activity list = fromOthers(R.id.llManageEmployee);
        list.findViewById(R.id.ibAddEmployee).performClick();
        Activity info = AppHost.next();
        EditText phone = info.findViewById(R.id.edtPhone), email = info.findViewById(R.id.edtEmail),
                name = info.findViewById(R.id.edtUserFullname), id = info.findViewById(R.id.edtEmployeeId);
        // Each row holds a field, a valid value for it and the error expected while it is the
        // first invalid field. The loop taps Save, expects that field's error, then fills the
        // field so the next tap moves on to the next field in the table.
        Object[][] steps = {{phone, "0911222333", R.string.input_phone_is_required}, {email, "khoa@binhminh.vn", R.string.email_is_not_valid},
                {name, "Ngô Văn Khoa", R.string.input_contact_fullname_is_required}, {id, "NV01", R.string.input_employee_id_required}};
        // A half-typed email makes the second tap report email_is_not_valid rather than a missing
        // value. The trace: Save with nothing filled flags the phone; once the phone is filled, it
        // flags this email; then the name; then the employee id.
        email.setText("khoa@");
        for (Object[] step : steps) {
            tap(info, R.id.btnSave);
            assertEquals(info.getString((Integer) step[2]), ((EditText) step[0]).getError().toString());
            ((EditText) step[0]).setText((String) step[1]);
        }

        ((CompoundButton) info.findViewById(R.id.swAdmin)).setChecked(true);
        // Switching admin on shows the suggestion popup; idling lets it reach the window manager.
        AppHost.idle();
        View popup = null;
        // Finds the window whose view tree holds btnYes. The last match wins, and if none matches,
        // popup stays null and the next line throws.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(info.getWindowManager())).getViews()) {
            if (root.findViewById(R.id.btnYes) != null) popup = root;
        }
        // the popup's own fields are bound to its layout
        Field outer = popup.getClass().getDeclaredField("this$0"), tvName = SuggestEmployeePopup.class.getDeclaredField("tvName");
        // The found root view is an inner class of the popup window, so its synthetic this$0 field
        // holds the enclosing PopupWindow instance.
        outer.setAccessible(true);
        tvName.setAccessible(true);
        PopupWindow window = (PopupWindow) outer.get(popup);
        assertTrue(window.isShowing());
        // A non-null tvName shows the popup bound its field to the layout.
        assertNotNull(tvName.get(window));
        popup.findViewById(R.id.btnYes).performClick();
        // The Yes button only raises the feature_developing toast.
        assertEquals(info.getString(R.string.feature_developing), ShadowToast.getTextOfLatestToast());

        // With every field valid and admin on, Save shows the result dialog.
        tap(info, R.id.btnSave);
        ResultEmployeeDialog result = null;
        // Keeps the last fragment and casts it; any other fragment type in the manager would throw
        // here.
        for (Fragment f : ((AppCompatActivity) info).getSupportFragmentManager().getFragments()) result = (ResultEmployeeDialog) f;
        assertEquals(info.getString(R.string.add_manager_success), text(result.getDialog().getWindow().getDecorView(), R.id.tvMsg));
        result.getDialog().findViewById(R.id.btnUnderstand).performClick();
        // Idling lets the dismissal finish removing the dialog before isAdded is checked.
        AppHost.idle();
        assertFalse(result.isAdded());
    }

    @Test
    public void e3_searchCompanyStaffByKeywordAndProduct() throws Exception {
        signIn("ctv");
        AffiliatorProduct product = null;
        // Picks the product by its code from the signed-in user's settings; product stays null if
        // no code matches.
        for (AffiliatorProduct p : AppSettings.getProducts()) if (p.getProductCode().equals("mshopkeeper")) product = p;
        // the product screen opens as the product list opens it
        Activity intro = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), IntroduceProductActivity.class)
                .putExtra("BUNDLE_KEY_PRODUCT", GsonHelper.getInstance().convertObjToJson(product)));
        // The employee row of the product screen opens the staff search.
        intro.findViewById(R.id.llEmployee).performClick();
        Activity staff = AppHost.next();
        RecyclerView rcv = staff.findViewById(R.id.rcvEmployee);
        EditText filter = staff.findViewById(R.id.etFilter);
        filter.setText("zzz");
        // Passes the filter's delay, then waits for the asynchronous search to render the empty
        // row.
        later(300);
        AppHost.waitFor(() -> rcv.findViewById(R.id.tvEmpty) != null);
        assertEquals(staff.getString(R.string.no_employee), text(rcv, R.id.tvEmpty));

        // four staff codes start with NV01, one of them sells this product
        filter.setText("NV01");
        later(300);
        AppHost.waitFor(() -> rcv.findViewById(R.id.tvEmployeeID) != null);
        // The stub store holds four codes starting with NV01, and only one of them sells this
        // product, so a single row is left.
        assertEquals(1, rcv.getAdapter().getItemCount());
        assertEquals("Lê Thị Kim Anh", text(rcv, R.id.tvName));
        assertEquals("02838765432", text(rcv, R.id.tvPhone));
        rcv.getChildAt(0).performClick();
        assertTrue(staff.isFinishing());
        // Hands the staff screen's result code and intent to the product screen as the answer to
        // the intent it started, which the test environment does not do by itself.
        shadowOf(intro).receiveResult(shadowOf(intro).getNextStartedActivityForResult().intent, shadowOf(staff).getResultCode(), shadowOf(staff).getResultIntent());
        // The product screen shows the picked staff member as "code - name".
        assertEquals("NV0131 - Lê Thị Kim Anh", text(intro.getWindow().getDecorView(), R.id.tvEmployeeName));
    }

    @Test
    public void e4_updateThePartnersCompanyAndBank() throws Exception {
        signIn("doitac");
        Activity update = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UpdateCompanyActivity.class));
        EditText company = update.findViewById(R.id.edtCompany);
        // The screen fills the company from the server asynchronously, so the test waits for text
        // before clearing it.
        AppHost.waitFor(() -> company.getText().length() > 0);
        company.setText("");
        tap(update, R.id.ibSave);
        // An empty company name blocks saving and puts company_name_is_not_empty on the field.
        assertEquals(update.getString(R.string.company_name_is_not_empty), company.getError().toString());
        company.setText("Công ty CP Bình Minh Xanh");

        View bank = update.findViewById(R.id.edtBank);
        // The bank field reacts to a touch-down at (1, 1) rather than to a click, and that opens
        // the bank list.
        bank.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        Activity banks = AppHost.next();
        ListView lv = banks.findViewById(R.id.lvBank);
        // Waits for the bank list to load, then picks its first entry.
        AppHost.waitFor(() -> lv.getCount() > 0);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        // Passes the bank list's result back to the update screen, which puts the chosen bank's
        // name into the field.
        shadowOf(update).receiveResult(shadowOf(update).getNextStartedActivityForResult().intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("Ngân hàng TMCP Ngoại thương Việt Nam", ((EditText) bank).getText().toString());
        ((EditText) update.findViewById(R.id.edtBankNumber)).setText("0071000888999");

        tap(update, R.id.ibConfirm);
        // Confirming saves asynchronously; the screen finishing marks the end of the save.
        AppHost.waitFor(update::isFinishing);
        assertEquals(update.getString(R.string.update_organization_success), ShadowToast.getTextOfLatestToast());
        // The stub server's sales-agent record for BINHMINH must hold the new company, bank and
        // account number.
        JsonObject agent = Store.find(StubServer.store().salesAgents, "SalesAgentCode", "BINHMINH");
        assertEquals("Công ty CP Bình Minh Xanh", Store.s(agent, "OrganizationUnit"));
        assertEquals("Ngân hàng TMCP Ngoại thương Việt Nam", Store.s(agent, "BankName"));
        assertEquals("0071000888999", Store.s(agent, "BankAccount"));
        // The signed-in sales agent kept in AppSettings is updated too, not only the server
        // record.
        assertEquals("Công ty CP Bình Minh Xanh", AppSettings.getSalesAgent().getOrganizationUnit());
    }

    @Test
    public void e5_revenueByEmployeeFromThePartnerOverview() throws Exception {
        Activity main = signIn("doitac");
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_overview);
        // Lets the overview fragment attach before its detail link is looked up.
        AppHost.idle();
        main.findViewById(R.id.tvViewDetail).performClick();
        Activity revenue = AppHost.next();
        // The revenue screen is started for a result, and its request code is checked as it is.
        assertEquals(1009, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // Gives the revenue load time to render its rows and total.
        later(1000);
        RecyclerView rcv = revenue.findViewById(R.id.rcvRevenue);
        assertEquals(4, rcv.getAdapter().getItemCount());
        // The total is formatted with dots as thousands separators.
        assertEquals("2.353.283", text(revenue.getWindow().getDecorView(), R.id.tvTotalAmount));
        assertEquals(View.GONE, revenue.findViewById(R.id.tvEmpty).getVisibility());
    }
}
