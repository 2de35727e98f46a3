/*
 * Walks the registration screens against the stub server: the type choice and agreement, the
 * profile, organization, bank and identity steps, the end on the main screen, and the standalone
 * partner form. The signed-in user decides where a test starts: a new user lands on the option
 * screen, the step users on later steps, as each test's first assertion shows. Most checks go
 * through fix(), which sets a wrong value, presses the screen's forward button, reads the field's
 * error, then sets the right value and presses again, so each call checks one message and moves on
 * to the next check or submits the step. Images go through pickImage, list fields through
 * pickFromList, and results are read back from the stub store. Native graphics mode is set so the
 * bitmaps the helpers draw and compress are real.
 */
package vn.com.cyretro.affiliate.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import vn.com.cyretro.affiliate.JobTest;
import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.stub.AppHost;
import vn.com.cyretro.affiliate.stub.Store;
import vn.com.cyretro.affiliate.stub.StubServer;
import vn.com.cyretro.affiliate.ui.finishregister.FinishRegisterDialog;
import vn.com.cyretro.affiliate.ui.main.MainActivity;
import vn.com.cyretro.affiliate.ui.partnerinfo.PartnerInfoActivity;
import vn.com.cyretro.affiliate.ui.register.RegisterOptionActivity;
import vn.com.cyretro.affiliate.ui.registerresult.RegisterResultActivity;
import vn.com.cyretro.affiliate.ui.stepupdateinfo.StepUpdateBankInfoActivity;
import vn.com.cyretro.affiliate.ui.stepupdateinfo.StepUpdateIdentityInfoActivity;
import vn.com.cyretro.affiliate.ui.stepupdateinfo.StepUpdateInfoActivity;
import vn.com.cyretro.affiliate.ui.stepupdateinfo.StepUpdateOrganizationUnitInfoActivity;

/** Jobs A3-A10: registration type, agreement, the four registration steps, the bank picker, the partner form. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistrationJobsTest extends JobTest {

    /** A3 + A4: each policy word opens its agreement; Agree works only at the end of the page, then step 1 opens. */
    @Test
    public void policyWordOpensAgreementThenStepOne() throws Exception {
        Activity option = signIn("moi");
        assertTrue(option instanceof RegisterOptionActivity);
        assertEquals("Xin chào Phạm Thị Dung", text(option, R.id.tvHelloUser));
        TextView policy = option.findViewById(R.id.tvRegisterPolicy);
        Spanned words = (Spanned) policy.getText();
        // Spans come back in text order: the collaborator policy first, the partner policy second,
        // which the text check on the second span confirms.
        ClickableSpan[] spans = words.getSpans(0, words.length(), ClickableSpan.class);
        assertEquals("Đối tác", words.subSequence(words.getSpanStart(spans[1]), words.getSpanEnd(spans[1])).toString());
        // Calling the span's onClick stands for a tap on the word; the first span only shows the
        // collaborator policy.
        spans[0].onClick(policy);
        Activity read = AppHost.start(shadowOf(option).getNextStartedActivityForResult().intent);
        assertEquals("Điều khoản cộng tác viên", text(read, R.id.tvTitle));
        assertEquals("file:///android_asset/policy_collaborator.html", shadowOf((WebView) read.findViewById(R.id.wvPolicy)).getLastLoadedUrl());
        // Close just finishes the reading screen; it sets no result the option screen acts on.
        read.findViewById(R.id.btnClose).performClick();
        assertTrue(read.isFinishing());
        spans[1].onClick(policy);
        IntentForResult open = shadowOf(option).getNextStartedActivityForResult();
        // The partner span asks for the agreement with request code 1207; the result is later fed
        // back under the same intent.
        assertEquals(1207, open.requestCode);

        Activity agreement = AppHost.start(open.intent);
        assertEquals("Điều khoản đối tác", text(agreement, R.id.tvTitle));
        WebView page = agreement.findViewById(R.id.wvPolicy);
        assertEquals("file:///android_asset/policy_partner.html", shadowOf(page).getLastLoadedUrl());
        // Agree stays disabled until the page is scrolled; scrolling to a large offset stands for
        // reading to the end and enables it without any tap.
        assertFalse(agreement.findViewById(R.id.btnAgree).isEnabled());   // not read to the end yet
        page.scrollTo(0, 5000);
        assertTrue(agreement.findViewById(R.id.btnAgree).isEnabled());
        agreement.findViewById(R.id.btnAgree).performClick();
        AppHost.waitFor(agreement::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(agreement).getResultCode());
        // Accepting is recorded on the user's server record before the agreement screen returns
        // RESULT_OK.
        assertTrue(stored("moi").get("AccepedAgreement").getAsBoolean());

        // A RESULT_OK with no data is enough: the option screen finishes and starts step one.
        shadowOf(option).receiveResult(open.intent, Activity.RESULT_OK, null);
        assertTrue(option.isFinishing());
        assertTrue(AppHost.next() instanceof StepUpdateInfoActivity);
    }

    /** A3 + A5 (collaborator): avatar through the cropper, every check in order, address picked from the lists. */
    @Test
    public void collaboratorStepOne() throws Exception {
        Activity option = signIn("moi");
        option.findViewById(R.id.llCollaborator).performClick();
        Activity step = AppHost.next();
        assertTrue(step instanceof StepUpdateInfoActivity);
        assertEquals("Phạm Thị Dung", text(step, R.id.edtUserFullname));
        View next = step.findViewById(R.id.btnNext);
        // The avatar is checked before any field, so the first press reports it as a toast, not as
        // a field error.
        next.performClick();
        assertEquals(step.getString(R.string.avatar_image_required), ShadowToast.getTextOfLatestToast());
        pickImage(step, R.id.rlAvatar);
        AppHost.waitFor(() -> step.getString(R.string.update_avatar_done).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(step.getString(R.string.update_avatar_done), ShadowToast.getTextOfLatestToast());
        assertNotNull(doc("moi", 0));

        // The second press inside fix passes the avatar and name checks and stops at the birth
        // date, which is the error asserted next.
        fix(step, R.id.edtUserFullname, "", R.string.input_contact_fullname_is_required, "Phạm Thị Dung");
        next.performClick();
        assertEquals(step.getString(R.string.birthday_required), error(step, R.id.edtUserDateOfBirth));
        // The birth-date field opens a date picker on touch-down rather than on click.
        touch(step.findViewById(R.id.edtUserDateOfBirth));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in DatePicker, so (1990, 2, 5) is 5 March 1990, shown as
        // 05/03/1990.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals("05/03/1990", text(step, R.id.edtUserDateOfBirth));
        // Four digits are refused as a malformed date, while eight digits without slashes pass.
        fix(step, R.id.edtUserDateOfBirth, "0503", R.string.date_of_birth_must_be_formal, "05031990");
        fix(step, R.id.edtPhone, "", R.string.input_phone_is_required, "0945678901");
        fix(step, R.id.edtEmail, "", R.string.input_email_is_required, "dung.pham@example.vn");
        // An address with nothing after the at sign fails the email check, distinct from the
        // empty-email message just before.
        fix(step, R.id.edtEmail, "dung.pham@", R.string.email_is_not_valid, "dung.pham@example.vn");
        fix(step, R.id.edtTaxCodeIncome, "", R.string.personal_tax_code_is_not_empty, "8012345678");
        next.performClick();
        assertEquals(step.getString(R.string.province_required), error(step, R.id.actProvince));
        // typed, not picked from the list: refused and cleared
        ((TextView) step.findViewById(R.id.actProvince)).setText("Đà Nẵng");
        ((TextView) step.findViewById(R.id.actDistrict)).setText("Quận Hải Châu");
        next.performClick();
        assertEquals(step.getString(R.string.alert_must_select_province_from_list), error(step, R.id.actProvince));
        assertEquals("", text(step, R.id.actProvince));
        pickFromList(step, R.id.actProvince, "Đà");
        // The prefix picks the first suggestion; for this stub that is the district stored at the
        // end as Quận Thanh Khê.
        pickFromList(step, R.id.actDistrict, "Quận T");
        fix(step, R.id.edtAddress, "", R.string.address_required, "12 Lê Duẩn");
        // The last fix submits step one; the save is asynchronous, so the test waits until the app
        // has queued the next activity.
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(AppHost.next() instanceof StepUpdateOrganizationUnitInfoActivity);
        JsonObject user = stored("moi");
        // After step one the status is 1, the type is 0 for a collaborator, and the phone number
        // becomes AffiliatorCode.
        assertEquals(1, user.get("RegisterStatus").getAsInt());
        assertEquals(0, user.get("AffiliatorType").getAsInt());
        assertEquals("Đà Nẵng|Quận Thanh Khê|12 Lê Duẩn|8012345678|0945678901", Store.s(user, "City") + "|"
                + Store.s(user, "District") + "|" + Store.s(user, "Address") + "|" + Store.s(user, "AffiliatorTaxCode")
                + "|" + Store.s(user, "AffiliatorCode"));
    }

    /** A3 + A5 + A6 (partner): company details, then the personal contact of the partner. */
    @Test
    public void partnerStepsOneAndTwo() throws Exception {
        Activity option = signIn("moi");
        option.findViewById(R.id.llPartner).performClick();
        Activity step = AppHost.next();
        // The partner variant of step one carries a company field the collaborator variant does
        // not.
        assertNotNull(step.findViewById(R.id.edtCompany));
        pickImage(step, R.id.rlAvatar);
        AppHost.waitFor(() -> doc("moi", 0) != null);
        fix(step, R.id.edtCompany, "", R.string.input_company_name_required, "Công ty TNHH Dung Phạm");
        fix(step, R.id.edtOrganizationTaxCode, "", R.string.tax_code_is_not_empty, "0401234567");
        next(step);
        pickFromList(step, R.id.actProvince, "Hà N");
        pickFromList(step, R.id.actDistrict, "Quận Ba");
        fix(step, R.id.edtAddress, "", R.string.address_required, "1 Tràng Tiền");
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        JsonObject user = stored("moi");
        assertEquals(1, user.get("AffiliatorType").getAsInt());
        assertEquals("Công ty TNHH Dung Phạm", Store.s(user, "OrganizationUnit"));
        // The company tax code goes to the sales-agent record linked by the user's SalesAgentID,
        // not to the user record.
        assertEquals("0401234567", Store.s(Store.find(StubServer.store().salesAgents, "SalesAgentID",
                Store.s(user, "SalesAgentID")), "TaxCode"));

        Activity contact = AppHost.next();
        assertTrue(contact instanceof StepUpdateOrganizationUnitInfoActivity);
        assertEquals("Phạm Thị Dung", text(contact, R.id.edtUserFullname));
        // The date typed as eight digits is stored as 1990-03-05 on the user, as checked at the
        // end.
        fix(contact, R.id.edtUserDateOfBirth, "", R.string.birthday_required, "05031990");
        fix(contact, R.id.edtEmail, "dung@", R.string.email_is_not_valid, "dung.pham@example.vn");
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(AppHost.next() instanceof StepUpdateBankInfoActivity);
        // After the contact step the status is 4, the same value the collaborator's organization
        // step leaves.
        assertEquals(4, stored("moi").get("RegisterStatus").getAsInt());
        assertEquals("1990-03-05", Store.s(stored("moi"), "DateOfBirth"));
    }

    /** A6 (collaborator): the organization unit. */
    @Test
    public void collaboratorStepTwo() throws Exception {
        // A user at this stage is sent straight to the organization step on sign-in.
        Activity step = signIn("buoc1");
        assertTrue(step instanceof StepUpdateOrganizationUnitInfoActivity);
        fix(step, R.id.edtCompany, "", R.string.input_company_name_required, "Công ty TNHH Em Hoàng");
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(AppHost.next() instanceof StepUpdateBankInfoActivity);
        assertEquals(4, stored("buoc1").get("RegisterStatus").getAsInt());
        assertEquals("Công ty TNHH Em Hoàng", Store.s(stored("buoc1"), "OrganizationUnit"));
    }

    /** A7 + A9: the bank picker (close by its pinned id, filter, pick), then the account checks. */
    @Test
    public void bankStepWithPicker() throws Exception {
        Activity step = signIn("buoc2");
        assertTrue(step instanceof StepUpdateBankInfoActivity);
        // A press with no bank chosen stops at the bank field first.
        next(step);
        assertEquals(step.getString(R.string.bank_required), error(step, R.id.edtBank));

        touch(step.findViewById(R.id.edtBank));
        IntentForResult open = shadowOf(step).getNextStartedActivityForResult();
        // The bank picker is started for result with request code 1012.
        assertEquals(1012, open.requestCode);
        Activity banks = AppHost.start(open.intent);
        // Ties the raw id used on the next line to the generated resource id; if resource ids
        // shift, this assertion fails first.
        assertEquals(2131296540, R.id.ibFinish);   // the close button carries the id the code binds
        banks.findViewById(2131296540).performClick();
        assertTrue(banks.isFinishing());
        // Closing the picker returns RESULT_CANCELED, and the step screen gets no bank.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(banks).getResultCode());

        // The picker is started again from the same intent for the real choice.
        banks = AppHost.start(open.intent);
        ListView list = banks.findViewById(R.id.lvBank);
        // The stub serves eight banks; the count is awaited because the list loads asynchronously.
        AppHost.waitFor(() -> list.getCount() == 8);
        ((EditText) banks.findViewById(R.id.etFilter)).setText("quân");
        // Advances the main looper clock by 500 ms so filter work posted with a delay gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppHost.waitFor(() -> list.getCount() == 1);
        // Tapping the only remaining row sets RESULT_OK with the bank, which is handed back to the
        // step screen.
        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(banks).getResultCode());
        shadowOf(step).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
        assertEquals("Ngân hàng TMCP Quân đội", text(step, R.id.edtBank));

        // Empty gives the required message; the second press with x, typed and not picked, gives
        // the must-pick-from-list message checked on the next line.
        fix(step, R.id.actProvince, "", R.string.bank_province_required, "x");
        assertEquals(step.getString(R.string.alert_must_select_province_from_list), error(step, R.id.actProvince));
        pickFromList(step, R.id.actProvince, "Cần");
        fix(step, R.id.edtBranch, "", R.string.bank_branch_is_not_empty, "Chi nhánh Cần Thơ");
        fix(step, R.id.edtBankNumber, "", R.string.bank_number_is_not_empty, "0701000123456");
        fix(step, R.id.edtFullName, "", R.string.bank_user_full_name_is_not_empty, "CONG TY TNHH PHUONG NAM");
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(AppHost.next() instanceof StepUpdateIdentityInfoActivity);
        JsonObject user = stored("buoc2");
        // After the bank step the status is 2, with bank name, province and account on the user
        // record.
        assertEquals(2, user.get("RegisterStatus").getAsInt());
        assertEquals("Ngân hàng TMCP Quân đội|Cần Thơ|0701000123456", Store.s(user, "BankName") + "|"
                + Store.s(user, "BankCardProvider") + "|" + Store.s(user, "BankAccount"));
    }

    /** A8: both identity images and the card data; registration ends on the main screen with its dialog. */
    @Test
    public void identityStepEndsRegistration() throws Exception {
        Activity step = signIn("buoc3");
        assertTrue(step instanceof StepUpdateIdentityInfoActivity);
        View complete = step.findViewById(R.id.btnComplete);
        // Without images, Complete reports the missing front image as a toast.
        complete.performClick();
        assertEquals(step.getString(R.string.msg_not_have_identity_card_before), ShadowToast.getTextOfLatestToast());
        // Makes the stub answer the base64 upload with HTTP 500 until cleared; the screen then
        // shows the try-again toast and stores nothing.
        StubServer.failing.put("/api/document/uploadasyncbase64android", 500);  // the upload fails: the user is told
        pickImage(step, R.id.flImageBefore);
        AppHost.waitFor(() -> step.getString(R.string.error_try_again).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(step.getString(R.string.error_try_again), ShadowToast.getTextOfLatestToast());
        StubServer.failing.clear();
        pickImage(step, R.id.flImageBefore);
        // With the failure cleared, a second pick uploads the front image as document type 1.
        AppHost.waitFor(() -> doc("buoc3", 1) != null);
        assertEquals(step.getString(R.string.upload_image_success), ShadowToast.getTextOfLatestToast());
        // a gallery image readable only with the storage permission: once granted, it goes to the crop screen
        step.findViewById(R.id.flImageAfter).performClick();
        Uri gallery = Uri.parse("content://media/external/images/media/7");
        // A content URI from the media store is returned; the screen asks for the storage
        // permission before it reads it.
        shadowOf(step).receiveResult(shadowOf(step).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(gallery));
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(step).getLastRequestedPermission().requestedPermissions[0]);
        // The grant, delivered under request code 201, makes the screen start the crop screen with
        // the gallery URI as its source extra.
        step.onRequestPermissionsResult(201, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(gallery, shadowOf(step).getNextStartedActivityForResult().intent.getParcelableExtra("CROP_IMAGE_EXTRA_SOURCE"));
        // That crop request is never answered, so the back image is still missing and Complete
        // reports it.
        complete.performClick();
        assertEquals(step.getString(R.string.msg_not_have_identity_card_after), ShadowToast.getTextOfLatestToast());
        pickImage(step, R.id.flImageAfter);
        AppHost.waitFor(() -> doc("buoc3", 2) != null);

        fix(step, R.id.edtUserId, "", R.string.user_identity_required, "031088001234");
        // Empty gives the required message; x only gets past that check, and the format check is
        // exercised on the next line.
        fix(step, R.id.edtDateIssued, "", R.string.date_issued_required, "x");
        // A short date such as 1/5/15 fails the format check; 10/05/2015 passes.
        fix(step, R.id.edtDateIssued, "1/5/15", R.string.date_must_be_formal, "10/05/2015");
        fix(step, R.id.edtPlaceIssued, "", R.string.place_issued_required, "Hải Phòng");
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The main screen is opened with clear-task and new-task, so the registration screens do
        // not stay behind it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, open.getFlags());
        JsonObject user = stored("buoc3");
        // Finishing registration sets RegisterStatus 9 and Status 1.
        assertEquals(9, user.get("RegisterStatus").getAsInt());
        assertEquals(1, user.get("Status").getAsInt());
        assertEquals("031088001234", Store.s(user, "CMTCard"));

        AppCompatActivity main = (AppCompatActivity) AppHost.next();
        assertTrue(main instanceof MainActivity);
        // The finish dialog is added asynchronously by the main screen; the test waits until
        // dialog() finds it.
        AppHost.waitFor(() -> dialog(main) != null);
        TextView msg = dialog(main).requireView().findViewById(R.id.tvMsg);
        assertTrue(msg.getText().toString().startsWith("Bạn đã hoàn tất đăng ký cộng tác viên"));
    }

    /** A10: the partner info form (started directly: nothing in the app opens it) and its checks. */
    @Test
    public void partnerInfoForm() throws Exception {
        // Opened without signing in; the form's checks need no user.
        Activity form = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PartnerInfoActivity.class));
        View save = form.findViewById(R.id.btnSave);
        save.performClick();
        assertEquals(form.getString(R.string.tax_code_is_not_empty), error(form, R.id.edtTAXCode));
        fix(form, R.id.edtTAXCode, "", R.string.tax_code_is_not_empty, "0401234567");
        fix(form, R.id.edtCompanyName, "", R.string.company_name_is_not_empty, "Công ty TNHH Dung Phạm");
        fix(form, R.id.edtBankNumber, "", R.string.bank_number_is_not_empty, "0701000123456");
        fix(form, R.id.edtFullName, "", R.string.bank_user_full_name_is_not_empty, "PHAM THI DUNG");
        // The last fix submits the form, which finishes and starts the result screen.
        assertTrue(form.isFinishing());
        Activity result = AppHost.next();
        assertTrue(result instanceof RegisterResultActivity);
        // The text the result screen shows must contain the success phrase.
        assertTrue(AppHost.show(result).contains("Đăng ký thành công"));
    }

    // ---- the user's hands ----------------------------------------------------------------------------------------

    /** Sets the field to the mistake, taps the screen's button and sees the code's message on it, then corrects it and taps again. */
    private static void fix(Activity a, int field, String wrong, int message, String right) throws Exception {
        ((TextView) a.findViewById(field)).setText(wrong);
        // The first press must stop on this field; its message is read from the field's error.
        next(a);
        assertEquals(a.getString(message), error(a, field));
        ((TextView) a.findViewById(field)).setText(right);
        // The second press either stops at the next check or submits the screen.
        next(a);
    }

    /**
     * Presses the first forward button the screen has, trying btnNext, btnComplete and btnSave in
     * that order, then idles; a screen with none of them is left untouched.
     */
    private static void next(Activity a) throws Exception {
        for (int id : new int[]{R.id.btnNext, R.id.btnComplete, R.id.btnSave}) {
            if (a.findViewById(id) != null) {
                a.findViewById(id).performClick();
                AppHost.idle();
                return;
            }
        }
    }

    /** Types the start of a name, waits for the suggestions and picks the first, as a tap on the list does. */
    private static void pickFromList(Activity a, int field, String start) throws Exception {
        AutoCompleteTextView view = a.findViewById(field);
        // The suggestion adapter is set only after the list loads, so its arrival is awaited
        // before typing.
        AppHost.waitFor(() -> view.getAdapter() != null);
        // the screen in front has the window focus, as on a device
        ((ShadowViewRootImpl) Shadow.extract(a.getWindow().getDecorView().getParent())).callWindowFocusChanged(true);
        view.requestFocus();
        view.setText(start);
        AppHost.waitFor(view::isPopupShowing);
        // While the popup shows, committing completion position 0 clicks the first suggestion, as
        // a tap would.
        view.onCommitCompletion(new CompletionInfo(0, 0, null));
        AppHost.idle();
    }

    /**
     * Sends only a touch-down at the current uptime; the fields it targets open their pickers on
     * that event.
     */
    private static void touch(View v) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** Taps the image area (granting the camera the first time), picks a PNG from the gallery, crops it. */
    private static void pickImage(Activity screen, int area) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // When the camera isn't granted yet, the first tap must ask for it; the grant is then
        // applied and the area tapped again.
        if (app.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            screen.findViewById(area).performClick();
            assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        }
        screen.findViewById(area).performClick();
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // The same file name is reused, so each call overwrites the previous image.
        File png = new File(app.getExternalCacheDir(), "anh.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        Activity cropper = AppHost.start(crop.intent);
        ViewGroup root = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        // The crop button is child 1 of the content root, found by position as in the crop
        // screen's layout.
        root.getChildAt(1).performClick();
        // Replays the crop screen's result to the calling screen, which then uploads the image.
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        AppHost.idle();
    }

    /**
     * Looks for the finish dialog among the main screen's fragments and one level of their child
     * fragments; anything nested deeper is not found and null is returned.
     */
    private static DialogFragment dialog(AppCompatActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FinishRegisterDialog) return (DialogFragment) f;
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (c instanceof FinishRegisterDialog) return (DialogFragment) c;
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        // Null when the field has no error, so an assertion against a message fails rather than
        // throwing.
        return e == null ? null : e.toString();
    }

    private static JsonObject stored(String user) {
        return StubServer.store().affiliator(user);
    }

    /**
     * First stored document of this type for the user's AffiliatorID, or null when the upload has
     * not landed yet.
     */
    private static JsonObject doc(String user, int type) {
        for (JsonObject d : StubServer.store().documents) {
            if (Store.s(d, "AffiliatorID").equals(Store.s(stored(user), "AffiliatorID")) && d.get("DocumentType").getAsInt() == type) return d;
        }
        return null;
    }
}
