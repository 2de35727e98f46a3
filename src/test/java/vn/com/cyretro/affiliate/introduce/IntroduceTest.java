/*
 * Robolectric tests of the main screen's introduce tab and the dialogs and screens it opens. They
 * cover the shown code, the QR code (decoded from its bitmap with ZXing), the product logos, the
 * banner pager and swiping between products, and the code-change dialogs with their checks and
 * server errors. The rest covers saved-state re-creation, sharing and copying banners, saving the
 * QR image behind the storage permission, the overflow menu, the profile reminder and the guide
 * dialogs. Tests that need a changed seed record edit the stub store before `main` signs in.
 * Server failures are switched on through `StubServer.failing` and cleared again within the same
 * test.
 */
package vn.com.cyretro.affiliate.introduce;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.main.OnMain;
import vn.com.cyretro.affiliate.stub.AppHost;
import vn.com.cyretro.affiliate.stub.Store;
import vn.com.cyretro.affiliate.stub.StubServer;
import vn.com.cyretro.affiliate.ui.SwipeGuidelineDialog;
import vn.com.cyretro.affiliate.ui.customerinfo.CustomerInfoActivity;
import vn.com.cyretro.affiliate.ui.customerinfo.GuidelineSendCusInfoDialog;
import vn.com.cyretro.affiliate.ui.editcode.EditCodeDialog;
import vn.com.cyretro.affiliate.ui.guideline.GuidelineDialog;
import vn.com.cyretro.affiliate.ui.introduce.InputCodeDialog;
import vn.com.cyretro.affiliate.ui.introduce.ShareQRCodeActivity;
import vn.com.cyretro.affiliate.ui.main.MainActivity;
import vn.com.cyretro.affiliate.ui.updateallpersonalinfo.UpdateAllInfoActivity;
import vn.com.cyretro.affiliate.ui.voucher.createvoucher.CreateVoucherActivity;

/** I1–I5, I7: the introduce tab (code, QR, product swipe, banners), changing the code, sharing, the menu, the reminder. */
public class IntroduceTest extends OnMain {

    @Test
    public void showsCodeQrAndBannersAndSwitchesProductBySwipe() throws Exception {
        // The tab is the view of whichever fragment fills the main screen's content.
        View tab = content(main("ctv")).requireView();
        assertEquals("ANNV01", text(tab, R.id.edtCode));
        assertEquals(View.GONE, tab.findViewById(R.id.ibEdit).getVisibility());  // ctv has buying customers
        assertProduct(tab, "https://www.invoice.example", R.drawable.ic_logo_meinvoicevn, R.drawable.ic_header_meinvoicevn);
        ViewPager pager = tab.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.llSlider).getVisibility());
        assertEquals(3, pager.getAdapter().getCount());  // the banners of ctv's registered products: meinvoice.vn's two, sme's one
        // The width only has to exceed 45 px, so the check is that the dots, one per banner, take
        // up room.
        assertTrue(tab.findViewById(R.id.indicator).getMeasuredWidth() > 3 * 3 * 5);  // a dot per banner

        // A leftward swipe on the code area selects the next registered product.
        swipe(tab.findViewById(R.id.edtCode), -300);  // to the next registered product
        assertEquals("sme", AppSettings.getSelectedProduct().getProductCode());
        assertProduct(tab, "https://sme.partner.example/order/Home/Quotation", R.drawable.ic_logo_sme, R.drawable.ic_header_sme);
        // The pager holds every product's banners in one list: the first product's two at 0 and 1,
        // then the second's at 2, which the pager jumps to.
        assertEquals(2, pager.getCurrentItem());  // the product's first banner
        swipe(tab.findViewById(R.id.edtCode), 300);
        assertEquals("meinvoice.vn", AppSettings.getSelectedProduct().getProductCode());
        // Swiping back returns to the first product and its first banner at index 0.
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void deactivatedAccountSeesWarningAndNoCode() throws Exception {
        AppCompatActivity main = main("ngung");
        View tab = content(main).requireView();
        // The warning names the collaborator role, and the code container is hidden.
        assertEquals(main.getString(R.string.warning_inactive_account, main.getString(R.string.collaborator)), text(tab, R.id.tvMsg));
        assertEquals(View.GONE, tab.findViewById(R.id.llCodeContainer).getVisibility());
        // A deactivated account never requests banners, so the stub server counts no calls to that
        // path.
        assertEquals(0, calls("/api/Banner/GetListBanner"));
    }

    @Test
    public void changesCodeAfterEachCheck() throws Exception {
        // The seed record is kept so the stored code can be checked after each attempt.
        JsonObject ctv = StubServer.store().affiliator("ctv");
        AppCompatActivity main = withoutBuyers();
        View tab = content(main).requireView();
        until(() -> tab.findViewById(R.id.ibEdit).getVisibility() == View.VISIBLE);  // nobody bought through the code yet
        tap(tab.findViewById(R.id.ibEdit));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.edtCode);
        assertEquals("ANNV01", field.getText().toString());
        // These codes pair by index with the errors below. An empty code is required; "annv01"
        // differs from the current code only in case, so the check ignores case and rejects it as
        // unchanged; "-" is a special character; and "A" plus 20 digits makes 21 characters, one
        // over the limit.
        String[] codes = {"", "annv01", "AN-01", "A12345678901234567890"};
        int[] errors = {R.string.alert_code_required, R.string.alert_new_code_must_diff_to_old,
                R.string.alert_new_code_contain_special, R.string.new_code_not_over_20_character};
        for (int i = 0; i < codes.length; i++) {
            field.setText(codes[i]);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals(main.getString(errors[i]), String.valueOf(field.getError()));
            // The field's error clears itself after a delay, which this wait covers; the next
            // check confirms it.
            advance(1500);
            assertNull(field.getError());
        }
        field.setText("BINHMINH");  // in use: the server's message on the field
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The taken-code answer comes back asynchronously, so the test waits for the server's
        // message on the field.
        until(() -> field.getError() != null);
        assertEquals("Mã giới thiệu BINHMINH đã được sử dụng", field.getError().toString());
        // A rejected code leaves the stored code untouched.
        assertEquals("ANNV01", Store.s(ctv, "AffiliatorCode"));
        advance(1500);
        // Makes the stub answer 500 for the update call. It is cleared after the check so that the
        // retry can succeed.
        StubServer.failing.put("/api/affiliator/updateaffiliatorcode", 500);  // the server fails: the dialog stays, saying so
        field.setText("ANNV2024");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> field.getError() != null);
        assertEquals(main.getString(R.string.msg_update_code_failed), field.getError().toString());
        assertTrue(dialog.isShowing());
        StubServer.failing.clear();

        // Retries the same text, which the server now accepts.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shown(main, EditCodeDialog.class).onResume();  // the user leaves and comes back before the answer: the old code is back in the field
        until(() -> !dialog.isShowing());
        assertEquals(main.getString(R.string.msg_update_code_success), ShadowToast.getTextOfLatestToast());
        assertEquals("ANNV2024", Store.s(ctv, "AffiliatorCode"));
        // The new code reaches the stub store, the tab and the cached affiliator in AppSettings.
        assertEquals("ANNV2024", text(tab, R.id.edtCode));
        assertEquals("ANNV2024", AppSettings.getAffiliator().getAffiliatorCode());
    }

    @Test
    public void codeDialogComesBackWhenTheScreenIsRecreated() throws Exception {
        AppCompatActivity main = withoutBuyers();
        View tab = content(main).requireView();
        until(() -> tab.findViewById(R.id.ibEdit).getVisibility() == View.VISIBLE);
        tap(tab.findViewById(R.id.ibEdit));
        Bundle state = new Bundle();  // a rotation or a restart of the app: the screen and its dialog are rebuilt from saved state
        // Writes the screen's saved state into the bundle, as the system does before rebuilding
        // it.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, state);
        // Builds a new MainActivity from the same intent and the saved state; the fragment manager
        // restores the open code dialog into it.
        AppCompatActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(state).get();
        AlertDialog dialog = (AlertDialog) shown(again, EditCodeDialog.class).getDialog();
        EditText field = dialog.findViewById(R.id.edtCode);
        // The restored dialog shows the current code again, and saving from it still reaches the
        // server.
        assertEquals("ANNV01", field.getText().toString());
        field.setText("ANNV2024");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> !dialog.isShowing());
        assertEquals("ANNV2024", Store.s(StubServer.store().affiliator("ctv"), "AffiliatorCode"));
    }

    @Test
    public void setCodeDialogStaysOpenUntilTheCodeIsSaved() throws Exception {
        AppCompatActivity main = withoutBuyers();
        String[] saved = {null};
        // The callback writes into a one-element array because a lambda can only capture
        // effectively final locals.
        InputCodeDialog dialog = new InputCodeDialog(main, code -> saved[0] = code);
        dialog.show();
        advance(50);  // its save button gets the dialog's own handler once shown
        EditText field = dialog.getInput();
        field.setText("BINHMINH");  // in use: the server's message on the field
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        until(() -> field.getError() != null);
        assertEquals("Mã giới thiệu BINHMINH đã được sử dụng", field.getError().toString());
        // A taken code keeps the dialog open with the server's message.
        assertTrue(dialog.isShowing());
        StubServer.failing.put("/api/affiliator/updateaffiliatorcode", 500);  // the server fails
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Waits for the exact failure message. `String.valueOf` turns a missing error into "null",
        // so the check never throws while it waits.
        until(() -> main.getString(R.string.msg_update_code_failed).equals(String.valueOf(field.getError())));
        assertTrue(dialog.isShowing());
        StubServer.failing.clear();
        field.setText("ANNV2024");
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        until(() -> !dialog.isShowing());
        // The callback receives the code only once the save succeeded, and the dialog closes at
        // that point.
        assertEquals("ANNV2024", saved[0]);
    }

    @Test
    public void sharesBannerAndCopiesItsText() throws Exception {
        AppCompatActivity main = main("ctv");
        ViewPager pager = content(main).requireView().findViewById(R.id.pager);
        // Takes the first banner page's fragment straight from the pager's adapter and uses its
        // image view.
        View banner = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).requireView().findViewById(R.id.ivInfo);
        String text = "Dùng thử hóa đơn điện tử meInvoice miễn phí 30 ngày. Nhập mã giới thiệu ANNV01 khi đăng ký để được giảm 10%."
                + " https://www.invoice.example";
        // Tapping the banner shares its promotion text, which ends with the product's website,
        // together with a subject.
        tap(banner);
        Intent send = shared(main);
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Hóa đơn điện tử meInvoice", send.getStringExtra(Intent.EXTRA_SUBJECT));

        // A long click is handled (true) and copies the same text to the clipboard with a toast.
        assertTrue(banner.performLongClick());
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.promotion_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savesAndSharesTheQrImage() throws Exception {
        AppCompatActivity main = main("ctv");
        tap(content(main).requireView().findViewById(R.id.ivBarcode));
        AppCompatActivity screen = (AppCompatActivity) AppHost.next();
        // assertSame demands exactly ShareQRCodeActivity, not a subclass.
        assertSame(ShareQRCodeActivity.class, screen.getClass());
        // The large QR image on the share screen encodes the product's website.
        assertEquals("https://www.invoice.example", qr(screen.findViewById(R.id.ivBarcode)));
        // as on a device, the public DCIM folder lies under the external storage root (the FileProvider's external-path)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // The save step writes to this file in the public DCIM folder.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "misa_qr_code.jpg");

        tap(screen.findViewById(R.id.btnSaveImage));  // no storage permission yet: the code's message, nothing saved
        assertEquals(screen.getString(R.string.write_storage_permission_required),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        // Without the permission, the screen asks for it through the permission request activity,
        // and no file is written.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        assertFalse(saved.exists());

        // Once the permission is granted, saving succeeds with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(screen.findViewById(R.id.btnSaveImage));
        assertEquals(screen.getString(R.string.save_image_success), ShadowToast.getTextOfLatestToast());
        // `delete` returns true only if the file existed, which proves the save. Deleting it also
        // lets the share step prove that it writes the file again.
        assertTrue(saved.delete());

        tap(screen.findViewById(R.id.btnShare));  // the shared file is the saved one, written again for the share
        Intent send = shared(screen);
        assertEquals("image/jpeg", send.getType());
        // The stream URI must come from the FileProvider authority given here and point at the
        // same file.
        assertEquals(FileProvider.getUriForFile(screen, "vn.com.cyretro.affiliate.provider", saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void menuSendsCustomerAndCreatesVoucher() throws Exception {
        AppCompatActivity main = main("ctv");
        View option = content(main).requireView().findViewById(R.id.ibOption);
        // Each `menu` call reopens the popup; the share-link item only raises the
        // feature_developing toast.
        menu(option, main.getString(R.string.create_share_link));
        assertEquals(main.getString(R.string.feature_developing), ShadowToast.getTextOfLatestToast());
        menu(option, main.getString(R.string.create_voucher));
        assertEquals(CreateVoucherActivity.class.getName(), started(main));
        menu(option, main.getString(R.string.send_cus_to_misa));
        // Sending a customer first shows the guideline dialog; its Understand button opens the
        // customer info screen.
        tap(shown(main, GuidelineSendCusInfoDialog.class).requireView().findViewById(R.id.btnUnderstand));
        assertEquals(CustomerInfoActivity.class.getName(), started(main));
    }

    @Test
    public void remindsToCompleteProfile() throws Exception {
        // Blanking the bank account before sign-in leaves the profile incomplete, which shows the
        // reminder.
        StubServer.store().affiliator("ctv").addProperty("BankAccount", "");
        AppCompatActivity main = main("ctv");
        TextView remind = content(main).requireView().findViewById(R.id.tvRemindUpdate);
        // The reminder appears asynchronously, so the test waits for it.
        until(() -> remind.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.need_update_info_with_link), remind.getText().toString());
        tap(remind);
        assertEquals(UpdateAllInfoActivity.class.getName(), started(main));
    }

    /** The code guide and the swipe guide outlive the screen's re-creation (rotation) and still close. */
    @Test
    public void guidesSurviveTheScreensRecreation() throws Exception {
        AppCompatActivity main = main("ctv");
        FrameLayout frame = content(main).requireView().findViewById(R.id.flBarcode);
        // Both guides are given callbacks that dismiss them and are added to the screen's fragment
        // manager before re-creation.
        new GuidelineDialog("ANNV01", frame, d -> d.dismiss()).show(main.getSupportFragmentManager(), null);
        SwipeGuidelineDialog.Companion.newInstance(d -> d.dismiss()).show(main.getSupportFragmentManager(), null);
        advance(100);
        // Reads the activity controller from the activity's shadow by reflection, so that the same
        // activity can be recreated.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(main), "controller");
        AppCompatActivity again = (AppCompatActivity) controller.recreate().get();
        advance(100);
        GuidelineDialog guide = shown(again, GuidelineDialog.class);
        // The recreated code guide still shows the code it was built with.
        assertEquals("ANNV01", text(guide.requireView(), R.id.edtAffCode));
        tap(guide.requireView().findViewById(R.id.btnUnderstand));  // step 1 to step 2
        tap(guide.requireView().findViewById(R.id.btnUnderstand));
        tap(shown(again, SwipeGuidelineDialog.class).requireView().findViewById(R.id.btnUnderstand));
        // After the last taps, neither guide remains shown.
        assertNull(shown(again, GuidelineDialog.class));
        assertNull(shown(again, SwipeGuidelineDialog.class));
    }

    /** Signs in as ctv with nobody bought through the code yet, so the code may change. */
    private AppCompatActivity withoutBuyers() throws Exception {
        JsonObject ctv = StubServer.store().affiliator("ctv");
        for (JsonObject c : StubServer.store().customers) {
            // Every seed customer with ctv's AffiliatorID gets OrderStatus 0. This must happen
            // before `main` signs in so that the tab reads the changed store.
            if (Store.s(c, "AffiliatorID").equals(Store.s(ctv, "AffiliatorID"))) c.addProperty("OrderStatus", 0);
        }
        return main("ctv");
    }

    /** Opens the tab's menu and picks the item with that title, as a tap in the popup list does. */
    private static void menu(View option, String title) {
        tap(option);
        // Finds the list inside the latest popup window of the application.
        ListView list = list(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(String.valueOf(((MenuItem) list.getItemAtPosition(i)).getTitle()))) {
                // Clicks the row by position and id with no row view, which is enough to run the
                // item's action.
                list.performItemClick(null, i, list.getItemIdAtPosition(i));
                // Gives the item's action time to run before the caller checks its effect.
                advance(600);
                return;
            }
        }
        // Fails the test when no item carries the title.
        fail("no menu item " + title);
    }

    /**
     * Searches depth-first. The loop stops when v itself is a ListView or is no ViewGroup, and it
     * returns the first list found among the children in order. It returns null when the tree
     * holds no list.
     */
    private static ListView list(View v) {
        for (int i = 0; !(v instanceof ListView) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = list(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return v instanceof ListView ? (ListView) v : null;
    }

    private static void assertProduct(View tab, String website, int logo, int header) throws Exception {
        // Checks the QR text, then the drawable resources that the logo and the header were
        // created from.
        assertEquals(website, qr(tab.findViewById(R.id.ivBarcode)));
        assertEquals(logo, shadowOf(((ImageView) tab.findViewById(R.id.ivLogo)).getDrawable()).getCreatedFromResId());
        assertEquals(header, shadowOf(((ImageView) tab.findViewById(R.id.ivBannerHeader)).getDrawable()).getCreatedFromResId());
    }

    /** The text the QR code shown in the view reads as. */
    private static String qr(ImageView view) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Copies the bitmap's pixels row by row into a width × height array. The ZXing reader
        // decodes them and throws if it finds no QR code.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /** A horizontal swipe of dx pixels on the view. */
    private static void swipe(View view, float dx) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Sends down, move and up events at 0, 50 and 100 ms, each at y 20. The x value goes from
        // 200 to 200 + dx/2 to 200 + dx; for dx -300 that is 200, 50, -100.
        for (int i = 0; i < 3; i++) view.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 200 + i * dx / 2, 20, 0));
        // Runs the work the gesture posted, such as the product switch and the pager moving.
        advance(100);
    }
}
