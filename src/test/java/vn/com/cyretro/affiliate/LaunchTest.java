/*
 * Checks a cold start. The app's Application object must be the one Robolectric created from the
 * manifest, and launching must land on the authentication activity with its web view loading the
 * sign-in page.
 */
package vn.com.cyretro.affiliate;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.com.cyretro.affiliate.app.MISAPartnerApplication;
import vn.com.cyretro.affiliate.misaid.AuthActivity;
import vn.com.cyretro.affiliate.stub.AppHost;

/** The app starts as Android starts it: the Application from the manifest, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsTheSignInPage() throws Exception {
        // The application's static getInstance must return the very object Robolectric built, not
        // a separate one.
        assertSame(RuntimeEnvironment.getApplication(), MISAPartnerApplication.getInstance());
        Activity screen = AppHost.launch();
        assertTrue(screen instanceof AuthActivity);
        WebView web = screen.findViewById(R.id.WebView);
        // Only the start of the loaded address is compared, so the return address appended after
        // it may vary.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://login.example/account/login?returnUrl="));
    }
}
