/*
 * Signs in as ctv and runs the product list, a product's agreement screen and the registration
 * flow, checking what the UI shows against the stub server's store. Most tests start from
 * products, which opens the list from the introduce tab, and read rows through row, which scrolls
 * so the view holder exists. register drives the registration screen, optionally picks a staff
 * member, taps register and returns the main screen the app reopens once its message shows. Store
 * fields are read back through registration, which finds the ctv user's row for a product code,
 * and failures are set up through StubServer flags before the flow begins.
 */
package vn.com.cyretro.affiliate.productlist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.main.OnMain;
import vn.com.cyretro.affiliate.stub.AppHost;
import vn.com.cyretro.affiliate.stub.Store;
import vn.com.cyretro.affiliate.stub.StubServer;
import vn.com.cyretro.affiliate.ui.SwipeGuidelineDialog;
import vn.com.cyretro.affiliate.ui.dialogmessage.MessageDialog;
import vn.com.cyretro.affiliate.ui.guideline.GuidelineDialog;
import vn.com.cyretro.affiliate.ui.introduce.IntroduceFragment;
import vn.com.cyretro.affiliate.ui.introduceproduct.IntroduceProductActivity;
import vn.com.cyretro.affiliate.ui.productlist.PolicyActivity;
import vn.com.cyretro.affiliate.ui.productlist.ProductListFragment;
import vn.com.cyretro.affiliate.util.CacheUtils;

/** P1–P3 and I6: the product list, a product's agreement, registering for a product and what the main screen shows then. */
public class ProductTest extends OnMain {
    // rows in seed order: meinvoice.vn, sme (both registered), cukcuk (waiting), startbooks (stopped), mshopkeeper

    @Test
    public void listsProductsWithRatesAndStates() throws Exception {
        // Only the sme row is changed, so the second expected rate is 18% while the other rows
        // keep their product's own rate.
        registration("sme").addProperty("DiscountRate", 0.18);  // a registered product shows its own rate
        AppCompatActivity main = products();
        // Both arrays follow the row order of the seed, one entry per row.
        String[] rates = {"20%", "18%", "25%", "20%", "25%"};
        int[] actions = {R.string.share_voucher, R.string.share_voucher, R.string.waiting_approve, R.string.register_again, R.string.register};
        for (int i = 0; i < rates.length; i++) {
            assertEquals(rates[i], text(row(main, i), R.id.tvDiscountRate));
            assertEquals(main.getString(actions[i]), text(row(main, i), R.id.btnAction));
        }
        tap(row(main, 1).findViewById(R.id.btnAction));  // registered: share its link
        // The shared link must match the product URL exactly, path included.
        assertEquals("https://sme.partner.example/order/Home/Quotation", shared(main).getStringExtra(Intent.EXTRA_TEXT));
        tap(row(main, 2).findViewById(R.id.btnAction));  // waiting: nothing
        // A row still waiting for approval starts no activity when its button is tapped.
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(content(main).requireView().findViewById(R.id.ibBack));
        assertSame(IntroduceFragment.class, content(main).getClass());
    }

    @Test
    public void showsProductAgreement() throws Exception {
        AppCompatActivity main = products();
        tap(row(main, 0).findViewById(R.id.tvPolicy));
        // The policy screen is started through the application, so the test waits for it there
        // before taking it.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity policy = AppHost.next();
        assertSame(PolicyActivity.class, policy.getClass());
        assertEquals("Hóa đơn điện tử meInvoice", text(policy.getWindow().getDecorView(), R.id.tvTitle));
        // The agreement is loaded into the WebView as data, and it must equal the first product's
        // Agreement field unchanged.
        assertEquals(Store.s(StubServer.store().products.get(0), "Agreement"),
                shadowOf((WebView) policy.findViewById(R.id.wvPolicy)).getLastLoadDataWithBaseURL().data);
        tap(policy.findViewById(R.id.ibBack));
        assertTrue(policy.isFinishing());
    }

    @Test
    public void registersForProductAndWaitsForApproval() throws Exception {
        // Row 4 is mshopkeeper; the search text NV01 finds the staff member whose code is NV0131.
        AppCompatActivity main = register(4, "NV01");
        assertEquals("0", Store.s(registration("mshopkeeper"), "Status"));
        assertEquals("NV0131", Store.s(registration("mshopkeeper"), "OwnerCode"));  // the staff member picked
        // The owner code also has to come back in the product list the app reloads after
        // registering.
        assertEquals("NV0131", AppSettings.getProducts().get(4).getOwnerCode());  // and read back with the products
        assertSame(ProductListFragment.class, content(main).getClass());
        // Html.fromHtml strips the markup from the string resource, so the comparison is against
        // plain dialog text.
        assertEquals(Html.fromHtml(main.getString(R.string.register_success_mshopkeeper)).toString(), message(main));
        assertEquals(main.getString(R.string.waiting_approve), text(row(main, 4), R.id.btnAction));
    }

    @Test
    public void approvedRegistrationOpensIntroduceTabWithGuidance() throws Exception {
        // With autoApprove on, the registration comes back approved, so the app moves to the
        // introduce tab instead of staying on the list.
        StubServer.store().autoApprove = true;
        AppCompatActivity main = register(3, null);  // startbooks again, after it stopped
        assertEquals("1", Store.s(registration("startbooks"), "Status"));
        // startbooks had been registered once and stopped, so this is its second registration.
        assertEquals("2", Store.s(registration("startbooks"), "NumbRegister"));
        assertSame(IntroduceFragment.class, content(main).getClass());
        assertEquals("startbooks", AppSettings.getSelectedProduct().getProductCode());
        assertEquals(Html.fromHtml(main.getString(R.string.register_success_startbooks)).toString(), message(main));
        advance(2600);  // the message closes, then the first-run guides show, once
        assertNull(shown(main, MessageDialog.class));
        until(() -> shown(main, GuidelineDialog.class) != null && shown(main, SwipeGuidelineDialog.class) != null);
        // Both flags are false once the guides show, which is why they appear a single time.
        assertFalse(CacheUtils.getInstance().getBoolean("CACHED_KEY_SHOULD_SHOW_GUIDELINE", true));
        assertFalse(CacheUtils.getInstance().getBoolean("CACHED_KEY_SHOULD_SHOW_SWIPE_GUIDELINE", true));
    }

    @Test
    public void leavingTheAppWhileTheRegistrationMessageShows() throws Exception {
        StubServer.store().autoApprove = true;
        AppCompatActivity main = register(3, null);
        // Saving instance state before the message's timed close checks that the close still
        // happens after the activity's state is saved.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, new Bundle());  // the user leaves the app
        advance(2600);  // the message's close falls due meanwhile
        assertNull(shown(main, MessageDialog.class));
    }

    @Test
    public void failedRegistrationEndsTheLoadingAndSaysSo() throws Exception {
        // Every call to the update endpoint answers 500 from now on in this test.
        StubServer.failing.put("/api/affiliator/updateaffiliatorproduct", 500);
        tap(row(products(), 3).findViewById(R.id.btnAction));
        Activity screen = AppHost.next();
        tap(screen.findViewById(R.id.btnRegister));
        until(() -> screen.getString(R.string.error_try_again).equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be hidden again after the failure, not left showing over the
        // screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Signs in as ctv and opens the product list with the introduce tab's register-product button. */
    private AppCompatActivity products() throws Exception {
        AppCompatActivity main = main("ctv");
        tap(content(main).requireView().findViewById(R.id.ibOpenRegisterProduct));
        assertSame(ProductListFragment.class, content(main).getClass());
        return main;
    }

    /**
     * Registers the row's product on its screen, with the staff member that a search for staff finds (none if null);
     * returns the main screen the app reopens, once its message shows.
     */
    private AppCompatActivity register(int row, String staff) throws Exception {
        // products signs in again, so each registration starts from a fresh main screen.
        tap(row(products(), row).findViewById(R.id.btnAction));
        Activity screen = AppHost.next();
        assertSame(IntroduceProductActivity.class, screen.getClass());
        assertEquals(AppSettings.getProducts().get(row).getProductName(), text(screen.getWindow().getDecorView(), R.id.tvProductName));
        if (staff != null) {
            tap(screen.findViewById(R.id.llEmployee));
            Activity picker = AppHost.next();
            ((EditText) picker.findViewById(R.id.etFilter)).setText(staff);
            RecyclerView found = picker.findViewById(R.id.rcvEmployee);
            // The picker filters as the user types; the wait lasts until at least one matching
            // employee row is bound.
            until(() -> found.findViewById(R.id.tvEmployeeID) != null);
            found.getChildAt(0).performClick();
            // The picker's result is handed to the registration screen by hand, as its
            // start-for-result is not completed automatically.
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                    shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        tap(screen.findViewById(R.id.btnRegister));
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AppCompatActivity again = (AppCompatActivity) AppHost.next();
        // The main screen is returned only after its message dialog shows and settled holds, so
        // callers can read the message at once.
        until(() -> shown(again, MessageDialog.class) != null && settled(again));
        return again;
    }

    private static String message(Activity main) {
        return text(shown(main, MessageDialog.class).requireView(), R.id.tvMsg);
    }

    private static View row(Activity main, int position) {
        RecyclerView list = content(main).requireView().findViewById(R.id.rcvProduct);
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the list is
        // scrolled and given 100 ms first.
        list.scrollToPosition(position);
        advance(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static JsonObject registration(String product) {
        String ctv = Store.s(StubServer.store().affiliator("ctv"), "AffiliatorID");
        for (JsonObject r : StubServer.store().registrations) {
            // The first row matching both the ctv user's id and the product code is returned; null
            // means no registration exists.
            if (Store.s(r, "AffiliatorID").equals(ctv) && Store.s(r, "ProductCode").equals(product)) return r;
        }
        return null;
    }
}
