/*
 * Drives the profile screens end to end against the stub server, then checks the toast each save
 * shows and the user's record in the stub store. Each test signs in a seeded user and reaches the
 * all-info screen through profile(). It then opens one section with open(), enters wrong and right
 * values, and saves with save(), which waits for the screen to close before reading the latest
 * toast. Image changes go through pickAndCrop, which answers the picker with a freshly written PNG
 * and hands the crop screen's result back. Document type 0 is the avatar and types 1 and 2 are the
 * identity front and back, as the tests show.
 */
package vn.com.cyretro.affiliate.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import vn.com.cyretro.affiliate.JobTest;
import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.stub.AppHost;
import vn.com.cyretro.affiliate.stub.Store;
import vn.com.cyretro.affiliate.stub.StubServer;
import vn.com.cyretro.affiliate.ui.pupdatepersonalinfo.PUpdatePersonalInfoActivity;
import vn.com.cyretro.affiliate.ui.updateallpersonalinfo.UpdateAllInfoActivity;
import vn.com.cyretro.affiliate.ui.updateallpersonalinfo.UpdateDetailsInfoActivity;
import vn.com.cyretro.affiliate.ui.updatepersonalinfo.UpdatePersonalInfoActivity;

/** Jobs U1–U3: profile completeness and avatar, the section editors, the older editors. */
public class ProfileJobsTest extends JobTest {

    /** The user has allowed the camera, so the image picker opens at once. */
    @Before
    public void allowCamera() {
        // The grant is made on the application's shadow before every test, so a permission check
        // returns granted and the screens open the picker without asking; the avatar test revokes
        // it to reach the request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Signs in and opens the profile screen from the Others tab. */
    private Activity profile(String user) throws Exception {
        // signIn comes from JobTest and returns the main screen for a user whose profile is
        // complete enough to reach it.
        Activity main = signIn(user);
        // The Others tab is only tapped once the sign-in's product and document loads have landed
        // in AppSettings, so the profile screen reads settled data.
        AppHost.waitFor(() -> AppSettings.getProducts() != null && AppSettings.getDocuments() != null);
        main.findViewById(R.id.navigation_others).performClick();
        // Flushes the main looper after the tab switch, so the Others page's views exist before
        // rlUpdatePersonalInfo is looked up.
        AppHost.idle();
        main.findViewById(R.id.rlUpdatePersonalInfo).performClick();
        // AppHost.next yields the activity the row tap started; the instanceof check fails early
        // if the row leads somewhere else.
        Activity all = AppHost.next();
        assertTrue(all instanceof UpdateAllInfoActivity);
        return all;
    }

    /**
     * Taps a row or button and returns the activity that tap started; the caller asserts its type
     * or title.
     */
    private Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return AppHost.next();
    }

    private static TextView field(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Tests use this record both to preset fields before signing in (removing BankAccount, setting
     * IsVerify) and to read saved values after a save.
     */
    private static JsonObject stored(String user) {
        return StubServer.store().affiliator(user);
    }

    /**
     * Linear scan over every stored document, matching the user's AffiliatorID and the given
     * DocumentType; returns the first match, or null when the user has none of that type.
     */
    private static JsonObject document(String user, int type) {
        for (JsonObject d : StubServer.store().documents) {
            if (Store.s(d, "AffiliatorID").equals(Store.s(stored(user), "AffiliatorID")) && d.get("DocumentType").getAsInt() == type) return d;
        }
        return null;
    }

    private static int iconOf(Activity a, int id) {
        // Compares icons by the drawable resource id Robolectric remembers, so the assertion
        // checks which icon the screen set, not its pixels.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Saves and waits for the screen to close; returns the message it showed. */
    private static String save(Activity screen, int button) throws Exception {
        // Lets pending main-looper work settle before the click, so the save sees the loaded form.
        AppHost.idle();
        screen.findViewById(button).performClick();
        // The toast is read only after the screen finishes, so it is the save's message and not an
        // earlier validation one.
        AppHost.waitFor(screen::isFinishing);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The user answers the image picker the screen opened with a photo, then presses "Cắt" on the crop screen;
     * the crop result goes back to the screen.
     */
    private static void pickAndCrop(Activity screen) throws Exception {
        // Takes, and removes from the queue, the picker request the screen started for result; its
        // intent is the key the result must be delivered against.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The uptime in the name gives each call its own file, so two picks in one test (identity
        // front then back) don't write to the same file.
        File photo = new File(screen.getCacheDir(), "photo-" + SystemClock.uptimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 64x48 bitmap written as PNG; the quality argument is ignored for lossless PNG.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the file URI as RESULT_OK makes the screen start the crop activity, which is
        // queued as the next request for result.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropRequest = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity crop = AppHost.start(cropRequest);
        // The crop button is found by position: child 1 of the content root. A change to the crop
        // layout's child order breaks this lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) root.getChildAt(1)).performClick();
        // Replays the crop screen's own result code and data to the calling screen, as the system
        // would on return.
        shadowOf(screen).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Lets the upload started from the crop result proceed on the main looper.
        AppHost.idle();
    }

    @Test
    public void profileShowsEachSectionStateAndChangesTheAvatar() throws Exception {
        // Removing BankAccount before sign-in leaves only the bank section incomplete, so its row
        // shows the warning icon while the other three show the check.
        stored("ctv").remove("BankAccount");
        Activity all = profile("ctv");
        assertEquals("Nguyễn Văn An", field(all, R.id.tvUserName).getText().toString());
        assertEquals(R.drawable.ic_check_1, iconOf(all, R.id.ivContactDone));
        assertEquals(R.drawable.ic_check_1, iconOf(all, R.id.ivIdentityDone));
        assertEquals(R.drawable.ic_warning, iconOf(all, R.id.ivBankDone));
        assertEquals(R.drawable.ic_check_1, iconOf(all, R.id.ivOrganizationUnitInfoDone));
        ImageView avatar = all.findViewById(R.id.ivAvatar);
        // The avatar is downloaded in the background; the test waits until a bitmap replaces the
        // placeholder, then confirms the download request named avatar.png.
        AppHost.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
        assertTrue(StubServer.requests.stream().anyMatch(r -> r.contains("/api/document/download") && r.contains("avatar.png")));

        // The avatar document's object key is taken before the change, so a new upload can be told
        // apart by a different key.
        String oldKey = Store.s(document("ctv", 0), "ObjectKey");
        // With the camera denied, tapping the avatar must ask for the permission instead of
        // opening the picker.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        all.findViewById(R.id.llAvatar).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(all).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Delivers the grant under the request code the screen asked with; the next line shows the
        // screen reacts by starting a chooser.
        all.onRequestPermissionsResult(2011, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(all).peekNextStartedActivityForResult().intent.getAction());  // the picker opens
        pickAndCrop(all);
        // The upload finishes asynchronously, so the test waits for the done toast before reading
        // the store.
        AppHost.waitFor(() -> all.getString(R.string.update_avatar_done).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(all.getString(R.string.update_avatar_done), ShadowToast.getTextOfLatestToast());
        String newKey = Store.s(document("ctv", 0), "ObjectKey");
        assertNotEquals(oldKey, newKey);
        // A new key alone would not show an upload; the stored file under that key must also hold
        // bytes.
        assertTrue(StubServer.store().files.get(newKey).length > 0);
    }

    @Test
    public void editContactChecksTheFieldsAndSaves() throws Exception {
        Activity all = profile("ctv");
        Activity contact = open(all, R.id.rlContactInfo);
        assertTrue(contact instanceof UpdateDetailsInfoActivity);
        assertEquals(contact.getString(R.string.update_contact_info), field(contact, R.id.tvTitle).getText().toString());
        assertEquals("15/03/1985", field(contact, R.id.edtUserDateOfBirth).getText().toString());
        // Waits until the province field is filled from its asynchronous load, so the saved City
        // is the loaded value, as checked at the end.
        AppHost.waitFor(() -> field(contact, R.id.actProvince).getText().length() > 0);
        field(contact, R.id.edtUserFullname).setText("");
        // With the name empty the save is refused on the spot: the screen stays open and the error
        // sits on the name field.
        contact.findViewById(R.id.btnSave).performClick();
        assertEquals(contact.getString(R.string.input_contact_fullname_is_required), field(contact, R.id.edtUserFullname).getError().toString());

        field(contact, R.id.edtUserFullname).setText("Nguyễn Văn Anh");
        field(contact, R.id.edtPhone).setText("0912000111");
        assertEquals(contact.getString(R.string.update_personal_info_done), save(contact, R.id.btnSave));
        assertEquals("Nguyễn Văn Anh", Store.s(stored("ctv"), "FullName"));
        assertEquals("0912000111", Store.s(stored("ctv"), "Mobile"));
        assertEquals("Hà Nội", Store.s(stored("ctv"), "City"));
    }

    @Test
    public void partnerEditsTheRepresentativeContact() throws Exception {
        // For the partner user the organization-unit row opens the contact editor in its
        // representative mode: a different title and no personal income tax code field.
        Activity contact = open(profile("doitac"), R.id.rlOrganizationUnitInfo);
        assertEquals(contact.getString(R.string.update_contact_info_salesagent), field(contact, R.id.tvTitle).getText().toString());
        assertEquals(View.GONE, contact.findViewById(R.id.edtTaxCodeIncome).getVisibility());
        // Here the phone is the required field under test; an empty phone is refused before
        // anything is sent.
        field(contact, R.id.edtPhone).setText("");
        contact.findViewById(R.id.btnSave).performClick();
        assertEquals(contact.getString(R.string.input_phone_is_required), field(contact, R.id.edtPhone).getError().toString());
        field(contact, R.id.edtPhone).setText("0903000999");
        assertEquals(contact.getString(R.string.update_personal_info_done), save(contact, R.id.btnSave));
        assertEquals("0903000999", Store.s(stored("doitac"), "Mobile"));
    }

    @Test
    public void editIdentityWithBothImages() throws Exception {
        Activity all = profile("ctv");
        Activity identity = open(all, R.id.rlConfirmidentityInfo);
        assertEquals(identity.getString(R.string.confirm_identity_info), field(identity, R.id.tvTitle).getText().toString());
        field(identity, R.id.edtPlaceIssued).setText("");
        identity.findViewById(R.id.btnSave).performClick();
        assertEquals(identity.getString(R.string.place_issued_required), field(identity, R.id.edtPlaceIssued).getError().toString());

        // Keys of the front (type 1) and back (type 2) identity images before the change; each
        // image area runs its own pick and crop, and both keys must change.
        String front = Store.s(document("ctv", 1), "ObjectKey"), back = Store.s(document("ctv", 2), "ObjectKey");
        identity.findViewById(R.id.flImageBefore).performClick();
        pickAndCrop(identity);
        identity.findViewById(R.id.flImageAfter).performClick();
        pickAndCrop(identity);
        field(identity, R.id.edtUserId).setText("001085099999");
        field(identity, R.id.edtPlaceIssued).setText("Công an Hà Nội");
        assertEquals(identity.getString(R.string.update_personal_info_done), save(identity, R.id.btnSave));
        assertEquals("001085099999", Store.s(stored("ctv"), "CMTCard"));
        assertEquals("Công an Hà Nội", Store.s(stored("ctv"), "CMTCardPlace"));
        assertNotEquals(front, Store.s(document("ctv", 1), "ObjectKey"));
        assertNotEquals(back, Store.s(document("ctv", 2), "ObjectKey"));
    }

    /** A verified user's change waits for confirmation: the screen says so. */
    @Test
    public void editOrganisationOfAVerifiedUser() throws Exception {
        // Marking the user verified before sign-in makes the save answer with the
        // wait-for-confirmation message instead of the done message, though the new company name
        // is still stored.
        stored("ctv").addProperty("IsVerify", 1);
        Activity all = profile("ctv");
        Activity org = open(all, R.id.rlOrganizationUnitInfo);
        assertEquals(org.getString(R.string.organization_unit_info), field(org, R.id.tvTitle).getText().toString());
        field(org, R.id.edtCompany).setText("");
        org.findViewById(R.id.btnSave).performClick();
        assertEquals(org.getString(R.string.input_company_name_required), field(org, R.id.edtCompany).getError().toString());

        field(org, R.id.edtCompany).setText("Công ty TNHH An Phát Mới");
        assertEquals(org.getString(R.string.wait_for_change_confirm), save(org, R.id.btnSave));
        assertEquals("Công ty TNHH An Phát Mới", Store.s(stored("ctv"), "OrganizationUnit"));
    }

    @Test
    public void editBankThroughTheBankPicker() throws Exception {
        Activity all = profile("ctv");
        Activity bank = open(all, R.id.rlBankInfo);
        assertEquals(bank.getString(R.string.update_bank_info), field(bank, R.id.tvTitle).getText().toString());
        field(bank, R.id.edtBankNumber).setText("");
        bank.findViewById(R.id.btnSave).performClick();
        assertEquals(bank.getString(R.string.bank_number_is_not_empty), field(bank, R.id.edtBankNumber).getError().toString());

        // The bank field opens its picker on a touch-down event, so a down event is dispatched
        // rather than a click.
        bank.findViewById(R.id.edtBank).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Intent pickBank = shadowOf(bank).getNextStartedActivityForResult().intent;
        Activity banks = AppHost.start(pickBank);
        ListView list = banks.findViewById(R.id.lvBank);
        AppHost.waitFor(() -> list.getAdapter() != null);
        // Picks the list row at position 2; the name expected just below is the stub's bank at
        // that position.
        list.performItemClick(null, 2, 2);
        // Hands the picker's result code and data back to the bank screen, which fills edtBank
        // from it.
        shadowOf(bank).receiveResult(pickBank, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("Ngân hàng TMCP Đầu tư và Phát triển Việt Nam", field(bank, R.id.edtBank).getText().toString());
        field(bank, R.id.edtBankNumber).setText("21510000123456");
        assertEquals(bank.getString(R.string.update_personal_info_done), save(bank, R.id.btnSave));
        assertEquals("Ngân hàng TMCP Đầu tư và Phát triển Việt Nam", Store.s(stored("ctv"), "BankName"));
        assertEquals("21510000123456", Store.s(stored("ctv"), "BankAccount"));
    }

    /** Nothing in the app starts the older editors: they are opened directly. */
    @Test
    public void olderPersonalInfoEditor() throws Exception {
        signIn("ctv");
        // Starts the older editor with an explicit intent after sign-in; it fills its fields from
        // the signed-in user.
        Activity form = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UpdatePersonalInfoActivity.class));
        assertEquals("Nguyễn Văn An", field(form, R.id.edtUserFullname).getText().toString());
        assertEquals("20/05/2016", field(form, R.id.edtDateIssued).getText().toString());
        // District is filled asynchronously; waiting for it keeps the later save from racing the
        // load.
        AppHost.waitFor(() -> field(form, R.id.actDistrict).getText().length() > 0);
        field(form, R.id.edtPhone).setText("");
        form.findViewById(R.id.ibSave).performClick();
        assertEquals(form.getString(R.string.input_phone_is_required), field(form, R.id.edtPhone).getError().toString());

        field(form, R.id.edtPhone).setText("0988777666");
        field(form, R.id.edtCompany).setText("Công ty An Phát");
        assertEquals(form.getString(R.string.update_personal_info_done), save(form, R.id.ibSave));
        assertEquals("0988777666", Store.s(stored("ctv"), "Mobile"));
        assertEquals("Công ty An Phát", Store.s(stored("ctv"), "OrganizationUnit"));
        // Besides the server record, the in-memory affiliator in AppSettings must show the new
        // phone after the save.
        assertEquals("0988777666", AppSettings.getAffiliator().getMobile());
    }

    @Test
    public void olderPartnerInfoEditor() throws Exception {
        signIn("doitac");
        // The partner editor is started the same way and is prefilled from the signed-in partner's
        // record.
        Activity form = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PUpdatePersonalInfoActivity.class));
        assertEquals("Trần Thị Bình", field(form, R.id.edtFullname).getText().toString());
        assertEquals("45 Lê Lợi", field(form, R.id.edtAddress).getText().toString());
        field(form, R.id.edtFullname).setText("");
        form.findViewById(R.id.btnSave).performClick();
        assertEquals(form.getString(R.string.input_contact_fullname_is_required), field(form, R.id.edtFullname).getError().toString());

        field(form, R.id.edtFullname).setText("Trần Thị Bình An");
        field(form, R.id.edtAddress).setText("47 Lê Lợi");
        assertEquals(form.getString(R.string.update_personal_info_done), save(form, R.id.btnSave));
        assertEquals("Trần Thị Bình An", Store.s(stored("doitac"), "FullName"));
        assertEquals("47 Lê Lợi", Store.s(stored("doitac"), "Address"));
    }
}
