/*
 * Runs sign-in, sign-out and token refresh through real screens under Robolectric, while
 * StubServer answers the identity and API calls and logs each request. Each test signs in, either
 * through JobTest's signIn or through AppHost.signIn on the login WebView. It then checks which
 * activity opened, what that screen shows, and what is left in StubServer's store and in
 * CacheUtils. WebView client callbacks are called by hand to produce load errors, finished pages
 * and redirects. The private logoutPage helper drives the logout page to its end and returns the
 * fresh login screen, and both sign-out tests reuse it.
 */
package vn.com.cyretro.affiliate.misaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import vn.com.cyretro.affiliate.JobTest;
import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.push.PushService;
import vn.com.cyretro.affiliate.stub.AppHost;
import vn.com.cyretro.affiliate.stub.StubServer;
import vn.com.cyretro.affiliate.ui.main.MainActivity;
import vn.com.cyretro.affiliate.ui.register.RegisterOptionActivity;
import vn.com.cyretro.affiliate.ui.stepupdateinfo.StepUpdateBankInfoActivity;
import vn.com.cyretro.affiliate.ui.stepupdateinfo.StepUpdateIdentityInfoActivity;
import vn.com.cyretro.affiliate.ui.stepupdateinfo.StepUpdateOrganizationUnitInfoActivity;
import vn.com.cyretro.affiliate.util.CacheUtils;

/** Sign-in, sign-out and session refresh, run from the launcher against the identity and API stand-ins. */
public class SessionTest extends JobTest {

    /** Each account is routed by its role and registration step; the tokens and the user come from the stand-ins. */
    @Test
    public void signInRoutesEachAccountToItsScreen() throws Exception {
        // Each row holds an account name, the activity class that account must land on, and a text
        // that screen must show, or null when its text is not checked.
        Object[][] routes = {{"doitac", MainActivity.class, "BINHMINH"}, {"nhanvien", MainActivity.class, "CUONGLV"},
                {"buoc1", StepUpdateOrganizationUnitInfoActivity.class, null},
                {"buoc2", StepUpdateBankInfoActivity.class, null}, {"buoc3", StepUpdateIdentityInfoActivity.class, null},
                {"moi", RegisterOptionActivity.class, "Xin chào Phạm Thị Dung"}};
        for (Object[] route : routes) {
            // Clearing the cache and reinstalling before every account keeps the previous
            // account's token and user from deciding where the next one is routed.
            CacheUtils.getInstance().clearCached();
            freshInstall();
            Activity screen = signIn((String) route[0]);
            // The account name is the assertion message, so a failure tells which row broke.
            assertEquals((String) route[0], route[1], screen.getClass());
            // Adding an empty string turns the Object name into a message string.
            if (route[2] != null) assertTrue(route[0] + "", AppHost.show(screen).contains((String) route[2]));
            // requests logs each call as "METHOD host path", so this checks that the user was
            // fetched from the API after sign-in.
            assertTrue(StubServer.requests.contains("GET api.affiliate.example /api/Affiliator/GetUser"));
            // The token cached under ACCESS_TOKEN must be a key in the store's map of issued
            // access tokens.
            assertTrue(StubServer.store().accessTokens.containsKey(CacheUtils.getInstance().getString("ACCESS_TOKEN")));
        }
        // the new account got its affiliator from its first sign-in
        assertNotNull(StubServer.store().affiliator("moi"));
    }

    /**
     * An empty password gives no callback; a failing image leaves the page, a failing page shows the error panel, and
     * retry loads it again; a denied sign-in shows the panel too.
     */
    @Test
    public void failedPageShowsErrorPanelAndRetryLoadsItAgain() throws Exception {
        // Starts from the launcher; with nothing cached, the screen that comes up holds the
        // sign-in WebView.
        Activity login = AppHost.launch();
        WebView web = login.findViewById(R.id.WebView);
        // An empty password makes StubServer.signIn return null, so no redirect reaches the app
        // and AppHost.next finds no new screen.
        assertNull(StubServer.signIn(shadowOf(web).getLastLoadedUrl(), "ctv", ""));
        assertNull(AppHost.next());

        // WebResourceRequest is an interface, so a dynamic proxy builds one: getUrl gives the last
        // loaded page, every method whose name starts with "is" returns false, and any other
        // method returns null.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl")
                        ? Uri.parse(shadowOf(web).getLastLoadedUrl()) : m.getName().startsWith("is") ? (Object) false : null);
        // A 404 answer typed as an image must leave the error panel hidden.
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, request, new WebResourceResponse("image/png", null, 404, "Not Found", null, null));
        assertEquals(View.GONE, login.findViewById(R.id.lnError).getVisibility());
        // A timeout error on the same request, unlike the 404, must bring the panel up.
        shadowOf(web).getWebViewClient().onReceivedError(web, request, new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_TIMEOUT;
            }

            public CharSequence getDescription() {
                return "net::ERR_TIMED_OUT";
            }
        });
        assertEquals(View.VISIBLE, login.findViewById(R.id.lnError).getVisibility());
        // The panel shows the generic error string rather than the error description it was given.
        assertEquals(login.getString(R.string.error), ((TextView) login.findViewById(R.id.tvHasError)).getText().toString());

        // Retry reloads the current page instead of loading a new URL, so the shadow counts
        // exactly one reload.
        login.findViewById(R.id.btnTryAgain).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // Robolectric does not finish pages by itself, so the test calls onPageFinished to end the
        // reload; that hides the panel and shows the WebView again.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, login.findViewById(R.id.lnError).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());

        // The client takes over a redirect to the app's redirect URI that carries
        // error=access_denied (it returns true) and shows the panel.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, StubServer.REDIRECT_URI + "?error=access_denied"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.lnError).getVisibility());
        // Retry plus a finished page clear the panel, so the real sign-in below starts from a
        // clean page.
        login.findViewById(R.id.btnTryAgain).performClick();
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());

        // With the right password the flow completes, and AppHost.signIn returns the screen it
        // opened.
        Activity main = AppHost.signIn(login, "ctv", "123456");
        assertTrue(main instanceof MainActivity);
        assertTrue(AppHost.show(main).contains("ANNV01"));
    }

    /** Others → Log out: the push token is unregistered, the cache cleared, and the next sign-in starts afresh. */
    @Test
    public void signOutFromOthersTab() throws Exception {
        Activity main = signIn("ctv");
        // The service is built by hand to deliver a push token as the platform would; the app
        // registers it with the server on another thread, hence the wait for exactly one device.
        Robolectric.buildService(PushService.class).create().get().onNewToken("tok-ctv");
        AppHost.waitFor(() -> StubServer.store().devices.size() == 1);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_others);
        // Idling lets the Others fragment attach, so tvLogout exists before it is clicked.
        AppHost.idle();
        main.findViewById(R.id.tvLogout).performClick();
        assertEquals(main.getString(R.string.logging_out), ShadowToast.getTextOfLatestToast());
        // Sign-out ends by starting an activity; peeking leaves that intent queued for
        // AppHost.next below.
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        // Sign-out removed the device registration and left an empty string as the cached token.
        assertTrue(StubServer.store().devices.isEmpty());
        assertEquals("", CacheUtils.getInstance().getString("ACCESS_TOKEN"));
        assertTrue(main.isFinishing());
        Activity login = logoutPage(AppHost.next());
        // A different account signs in and sees its own code, which shows nothing of the previous
        // user stayed behind.
        Activity next = AppHost.signIn(login, "doitac", "123456");
        assertTrue(AppHost.show(next).contains("BINHMINH"));
    }

    /** The register-option screen's Log out also returns to the sign-in page, leaving no cached user behind. */
    @Test
    public void signOutFromRegisterOption() throws Exception {
        // This account is routed to the register-option screen.
        Activity options = signIn("moi");
        options.findViewById(R.id.btnLogout).performClick();
        assertTrue(options.isFinishing());
        Activity next = AppHost.signIn(logoutPage(AppHost.next()), "buoc3", "123456");
        assertTrue(next instanceof StepUpdateIdentityInfoActivity);  // routed by buoc3's own record
    }

    /** A 401 refreshes the token for the next call; a refused refresh token sends the user to sign-in. */
    @Test
    public void expiredTokenIsRefreshedAndRefusedRefreshSignsOut() throws Exception {
        Activity main = signIn("ctv");
        BottomNavigationView nav = main.findViewById(R.id.navigation);
        // Expiring every token in the store makes the next API call get a 401.
        StubServer.expireAccessTokens();
        nav.setSelectedItemId(R.id.navigation_others);
        // Opening Others fetches the user; the 401 triggers a refresh, and the wait ends once a
        // "Bearer "-prefixed token is cached again.
        AppHost.waitFor(() -> CacheUtils.getInstance().getString("ACCESS_TOKEN").startsWith("Bearer "));
        // substring(7) drops the seven characters of "Bearer " so the raw token can be looked up
        // in the store.
        String token = CacheUtils.getInstance().getString("ACCESS_TOKEN").substring(7);
        assertTrue(StubServer.store().accessTokens.containsKey(token));

        // The name is changed on the server, so the tab must fetch again with the refreshed token
        // to show it.
        StubServer.store().affiliator("ctv").addProperty("FullName", "Nguyễn Văn An Mới");
        // Leaving Others and coming back makes it load the user again.
        nav.setSelectedItemId(R.id.navigation_customer);
        nav.setSelectedItemId(R.id.navigation_others);
        AppHost.waitFor(() -> ((TextView) main.findViewById(R.id.tvFullName)).getText().toString().endsWith("Mới"));
        assertEquals("Nguyễn Văn An Mới", ((TextView) main.findViewById(R.id.tvFullName)).getText().toString());

        // With refresh refused and the access token expired, the next call can neither go on nor
        // renew its token.
        StubServer.refuseRefreshTokens(true);
        StubServer.expireAccessTokens();
        nav.setSelectedItemId(R.id.navigation_customer);
        // the calls that fail with it may show their own error after this message
        AppHost.waitFor(() -> ShadowToast.showedToast(main.getString(R.string.refresh_token_expired)));
        // showedToast checks every toast shown, because later error toasts may have replaced the
        // latest one.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.refresh_token_expired)));
        // Several screens may have been started; the loop drops intents until it finds the
        // AuthActivity one, or null if none was started.
        Intent auth = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (auth != null && !auth.getComponent().getClassName().equals(AuthActivity.class.getName())) {
            auth = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(auth);
        // Starting that intent must run the logout page through to a new sign-in screen.
        assertNotNull(logoutPage(AppHost.start(auth)));
    }

    /** The logout screen loads the provider's logout page; when it finishes the app restarts sign-in. */
    private static Activity logoutPage(Activity logout) throws Exception {
        assertTrue(logout instanceof AuthActivity);
        WebView web = logout.findViewById(R.id.WebView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL is the assertion message, so a wrong page shows in the failure.
        assertTrue(url, url.startsWith("https://login.example/account/logout?"));
        // Finishing the logout page makes the screen start a new sign-in screen.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        Activity login = AppHost.next();
        // The new screen is started without the logout flag, so it loads the login page instead of
        // logging out again.
        assertFalse(login.getIntent().getBooleanExtra(AuthActivity.BUNDLE_KEY_IS_LOGOUT, false));
        assertTrue(shadowOf((WebView) login.findViewById(R.id.WebView)).getLastLoadedUrl().startsWith("https://login.example/account/login?"));
        return login;
    }
}
