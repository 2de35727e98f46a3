/*
 * Tests the Others tab and the screens it opens: the profile summary and entries, logout that
 * fails, share and rate, feedback and its history, about, product guides and the guide video. The
 * main screen is kept in the field main, which signInAndSettle sets. othersTab clicks the tab and
 * idles, open clicks an entry and returns AppHost.next, and started idles and then takes the next
 * start request off the application's queue. Some tests change StubServer's store before a screen
 * loads, to prove the screen reads from the server. StubServer.failing forces a status code on a
 * path.
 */
package vn.com.cyretro.affiliate.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vn.com.cyretro.affiliate.JobTest;
import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.data.model.AffiliatorProduct;
import vn.com.cyretro.affiliate.misaid.AuthActivity;
import vn.com.cyretro.affiliate.stub.AppHost;
import vn.com.cyretro.affiliate.stub.Store;
import vn.com.cyretro.affiliate.stub.StubServer;
import vn.com.cyretro.affiliate.ui.about.AboutActivity;
import vn.com.cyretro.affiliate.ui.confirmdiscount.ConfirmDiscountActivity;
import vn.com.cyretro.affiliate.ui.employeelist.EmployeeListActivity;
import vn.com.cyretro.affiliate.ui.feedback.FeedbackActivity;
import vn.com.cyretro.affiliate.ui.guide.GuideDetailActivity;
import vn.com.cyretro.affiliate.ui.guide.introduceguide.IntroduceGuideActivity;
import vn.com.cyretro.affiliate.ui.guide.video.VideoActivity;
import vn.com.cyretro.affiliate.ui.introduceproduct.IntroduceProductActivity;
import vn.com.cyretro.affiliate.ui.updateallpersonalinfo.UpdateAllInfoActivity;
import vn.com.cyretro.affiliate.ui.voucher.VoucherActivity;
import vn.com.cyretro.affiliate.util.GsonHelper;

/** Jobs X1–X7: the others tab, feedback, about, guides and the guide video. */
public class OthersJobsTest extends JobTest {

    /**
     * Set by signInAndSettle; open and the tests read views from it.
     */
    private Activity main;

    /** Signs in; the main screen is settled once products and documents are loaded. */
    private Activity signInAndSettle(String user) throws Exception {
        main = signIn(user);
        // Products and documents load after sign-in, and waiting for both keeps the tabs from
        // reading them before they are set.
        AppHost.waitFor(() -> AppSettings.getProducts() != null && AppSettings.getDocuments() != null);
        return main;
    }

    /** Signs in and opens the Others tab of the bottom navigation. */
    private Activity othersTab(String user) throws Exception {
        // Clicking the navigation item's view selects the tab, as a user would.
        signInAndSettle(user).findViewById(R.id.navigation_others).performClick();
        AppHost.idle();
        return main;
    }

    /**
     * Idles first so the click's posted work has run, then takes the next start request off the
     * queue, so back-to-back calls each see a new one.
     */
    private Intent started() throws Exception {
        AppHost.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private Activity open(int id) throws Exception {
        main.findViewById(id).performClick();
        // AppHost.next returns the activity for the start request that the click made.
        return AppHost.next();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void othersTabShowsTheUserFromTheServerAndOpensEachEntry() throws Exception {
        Activity main = signInAndSettle("ctv");
        // Removing the bank account after sign-in means the tab must fetch the user again; one
        // field fewer gives progress 4/5.
        StubServer.store().affiliator("ctv").remove("BankAccount");   // changed on the server since sign-in
        main.findViewById(R.id.navigation_others).performClick();
        // The tab's values come from a fetch on another thread, so the test waits for them before
        // asserting.
        AppHost.waitFor(() -> "4/5".equals(text(main, R.id.tvUpdateProgress)));
        assertEquals("4/5", text(main, R.id.tvUpdateProgress));
        assertEquals("Nguyễn Văn An", text(main, R.id.tvFullName));
        assertEquals("0912345678", text(main, R.id.tvPhone));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llWarningUpdateInfo).getVisibility());
        assertTrue(text(main, R.id.tvNeedUpdateInfo).contains("Nguyễn Văn An"));
        // The avatar loads on its own, so the test waits until the image view holds a decoded
        // bitmap.
        AppHost.waitFor(() -> ((ImageView) main.findViewById(R.id.ivAvatar)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) main.findViewById(R.id.ivAvatar)).getDrawable() instanceof BitmapDrawable);

        // Each row pairs the id of a clickable view with the activity class it must start.
        Object[][] entries = {{R.id.tvDiscountTable, ConfirmDiscountActivity.class}, {R.id.rlUpdatePersonalInfo, UpdateAllInfoActivity.class},
                {R.id.llVoucherManager, VoucherActivity.class}, {R.id.tvGuide, IntroduceGuideActivity.class},
                {R.id.tvFeedback, FeedbackActivity.class}, {R.id.tvAppInfo, AboutActivity.class},
                {R.id.llManageEmployee, EmployeeListActivity.class}};
        for (Object[] e : entries) {
            main.findViewById((Integer) e[0]).performClick();
            // started consumes each intent, so the next pass through the loop sees only its own
            // click's screen.
            assertEquals(((Class<?>) e[1]).getName(), started().getComponent().getClassName());
        }
        main.findViewById(R.id.tvChangePassword).performClick();
        // Change password only shows a toast and starts no screen.
        assertEquals(main.getString(R.string.feature_developing), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.tvLogout).performClick();
        // Logout ends by starting the auth screen once the server call returns; peeking leaves
        // that intent for started to read.
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(AuthActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void logoutThatTheServerRefusesSaysSoAndKeepsTheUserSignedIn() throws Exception {
        othersTab("ctv");
        // Both a forced 500 and a forced 200 on the unregister path must end in the same error
        // toast with the user kept signed in.
        for (int status : new int[]{500, 200}) {
            StubServer.failing.put("/api/notification/unregisterdevice", status);
            main.findViewById(R.id.tvLogout).performClick();
            assertEquals(main.getString(R.string.logging_out), ShadowToast.getTextOfLatestToast());
            AppHost.waitFor(() -> main.getString(R.string.error_try_again).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(main.getString(R.string.error_try_again), ShadowToast.getTextOfLatestToast());
            // The cached affiliator is unchanged, so the session was not cleared.
            assertEquals("Nguyễn Văn An", AppSettings.getAffiliator().getFullName());
            // Moves the clock 600 ms so the screen's 500 ms lock on the clicked view is over
            // before the next pass clicks again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
    }

    @Test
    public void shareAndRateTheApp() throws Exception {
        othersTab("ctv");
        main.findViewById(R.id.tvShareFriend).performClick();
        // Share goes through a chooser that wraps a SEND intent whose text carries the download
        // link.
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://partner.example/download-mobile-app.html"));

        main.findViewById(R.id.tvRateApp).performClick();
        // Rate opens a market URI built from the app's package name.
        assertEquals("market://details?id=" + main.getPackageName(), started().getDataString());
    }

    @Test
    public void sendFeedbackOfTheChosenType() throws Exception {
        othersTab("ctv");
        Activity feedback = open(R.id.tvFeedback);
        EditText content = feedback.findViewById(R.id.edContent);
        // Sending with empty content gives a toast and puts the focus on the content field.
        feedback.findViewById(R.id.ibDone).performClick();
        assertEquals(feedback.getString(R.string.feedback_content_required), ShadowToast.getTextOfLatestToast());
        assertTrue(content.hasFocus());

        ((Spinner) feedback.findViewById(R.id.spnFeedbackType)).setSelection(2);
        AppHost.idle();
        // Choosing the type at position 2 changes the field's hint to the error-report hint.
        assertEquals(feedback.getString(R.string.feedback_hint_error), content.getHint().toString());
        content.setText("Ứng dụng bị đóng khi mở danh sách khách hàng");
        feedback.findViewById(R.id.ibDone).performClick();
        // Sending runs on another thread; on success the screen finishes.
        AppHost.waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.send_feedback_success), ShadowToast.getTextOfLatestToast());
        JsonObject sent = StubServer.store().feedback.get(0);
        // The stored FeedbackType "2" matches the spinner position chosen above.
        assertEquals("2", sent.get("FeedbackType").getAsString());
        assertEquals("Ứng dụng bị đóng khi mở danh sách khách hàng", sent.get("FeedbackDetail").getAsString());
        // CustomerName is filled from the signed-in affiliator's full name.
        assertEquals("Nguyễn Văn An", sent.get("CustomerName").getAsString());
    }

    @Test
    public void feedbackHistoryOpensTheLinkTheFeedbackServerGives() throws Exception {
        othersTab("ctv");
        main.findViewById(R.id.tvFeedbackHistory).performClick();
        // The screen first asks the feedback server for the link, so the test waits for the view
        // intent.
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent web = started();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The link carries the user's name and company, both URL-encoded as UTF-8.
        assertEquals("https://feedback.affiliate.example/Feedback/history?username=" + URLEncoder.encode("Nguyễn Văn An", "UTF-8")
                + "&userapp=" + URLEncoder.encode("Công ty TNHH Thương mại An Phát", "UTF-8"), web.getDataString());
    }

    @Test
    public void aboutShowsVersionAndHelpAndCloses() throws Exception {
        othersTab("ctv");
        Activity about = open(R.id.tvAppInfo);
        // The version number is formatted into the about_version string.
        assertEquals(about.getString(R.string.about_version, "14.3.6"), text(about, R.id.tvVersion));
        assertTrue(text(about, R.id.tvCopyright).contains(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR))));
        about.findViewById(R.id.tvHelp).performClick();
        // Help opens the screen's LINK_HELP address in a view intent.
        assertEquals(AboutActivity.LINK_HELP, shadowOf(about).getNextStartedActivity().getDataString());
        AppHost.idle();
        about.findViewById(2131296542).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void productGuidesOpenTheGuidePageWithItsRetryPanel() throws Exception {
        othersTab("ctv");
        Activity guides = open(R.id.tvGuide);
        RecyclerView list = guides.findViewById(R.id.rcvProduct);
        // The guide list shows one row for each product in the store.
        assertEquals(StubServer.store().products.size(), list.getAdapter().getItemCount());
        // Position 1 is the second product, whose name and document page are checked below.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = AppHost.next();
        assertTrue(detail instanceof GuideDetailActivity);
        assertEquals("Phần mềm kế toán doanh nghiệp SME", text(detail, R.id.tvProductName));
        WebView web = detail.findViewById(R.id.wvContent);
        assertEquals("https://docs.partner-app.example/smeDocument.html", shadowOf(web).getLastLoadedUrl());
        // the page fails to load: the error panel replaces it; retry hides the panel and loads again
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llError).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        // Retry hides the panel and loads the same URL again, but the WebView stays hidden until
        // onPageFinished, which the test calls by hand.
        detail.findViewById(R.id.btnTryAgain).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.llError).getVisibility());
        assertEquals("https://docs.partner-app.example/smeDocument.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    /** The product screen (P3) opens the video; the host's config answer gives the 720p stream to the player. */
    @Test
    public void guideVideoPlaysThe720pStreamAndAnInvalidIdOrNo720pShowsTheError() throws Exception {
        signInAndSettle("ctv");
        AffiliatorProduct product = AppSettings.getProducts().get(0);
        // The first product's video URL gives the id whose config the host is asked for.
        assertEquals("https://player.vimeo.com/video/334865968", product.getVideoUrl());
        VideoView player = video(product).findViewById(R.id.videoGuide);
        // The screen fetches the config on another thread and only then passes the 720p stream to
        // the player, so the test waits for a path.
        AppHost.waitFor(() -> shadowOf(player).getVideoPath() != null);
        assertEquals("https://player.vimeo.com/play/334865968/720.mp4", shadowOf(player).getVideoPath());
        assertTrue(StubServer.requests.contains("GET player.vimeo.com /video/334865968/config"));

        // JsonObject.add replaces the qualities with only 360p, so the real id has no 720p stream
        // left.
        Store.find(StubServer.store().videos, "id", "334865968").add("qualities", GsonHelper.getGson().toJsonTree(new String[]{"360p"}));
        for (String url : new String[]{"https://player.vimeo.com/video/huong-dan", product.getVideoUrl()}) {  // no such id; no 720p stream
            // The same product object is changed, and video() serializes it into the intent afresh
            // on each pass.
            product.setVideoUrl(url);
            Activity failed = video(product);
            // A failure hides the player and shows tvMsg with the try-again text instead.
            AppHost.waitFor(() -> failed.findViewById(R.id.videoGuide).getVisibility() == View.GONE);
            assertEquals(failed.getString(R.string.error_try_again), text(failed, R.id.tvMsg));
            assertEquals(View.VISIBLE, failed.findViewById(R.id.tvMsg).getVisibility());
            assertEquals(View.GONE, failed.findViewById(R.id.videoGuide).getVisibility());
        }
    }

    private Activity video(AffiliatorProduct product) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntroduceProductActivity.class)
                .putExtra("BUNDLE_KEY_PRODUCT", GsonHelper.getInstance().convertObjToJson(product));
        Activity screen = AppHost.start(intent);
        // The video entry must be visible before it is clicked.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvVideo).getVisibility());
        screen.findViewById(R.id.tvVideo).performClick();
        Activity video = AppHost.next();
        assertTrue(video instanceof VideoActivity);
        return video;
    }
}
