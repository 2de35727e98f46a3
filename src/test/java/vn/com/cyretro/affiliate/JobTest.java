package vn.com.cyretro.affiliate;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.stub.AppHost;
import vn.com.cyretro.affiliate.stub.StubServer;
import vn.com.cyretro.affiliate.util.CacheUtils;

/** Base of the job tests: the server stand-ins run, and each test starts from a fresh install and a fresh store. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServers() {
        StubServer.stop();
    }

    /** Robolectric gives each test a new Application, but the app's static caches outlive it: drop them. */
    @Before
    public void freshInstall() throws Exception {
        StubServer.reset();
        for (Class<?> holder : new Class<?>[]{AppSettings.class, CacheUtils.class}) {
            for (Field f : holder.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
                f.setAccessible(true);
                f.set(null, f.getType() == int.class ? (Object) 0 : null);
            }
        }
        // ButterKnife lets one click through until the main looper's next turn; a test that ends before that turn
        // would leave every bound click of the following tests dead
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
    }

    /**
     * Lets the test's last calls and their answers finish inside it: an answer that arrived later would run in the
     * next test's fresh install (the main looper and the app's statics outlive a test).
     */
    @After
    public void settle() throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        for (int quiet = 0, seen = -1; quiet < 10 && System.currentTimeMillis() < end; ) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
            int now = StubServer.requests.size();
            quiet = now == seen && StubServer.inFlight() == 0 ? quiet + 1 : 0;
            seen = now;
        }
    }

    /** Starts the app from its launcher and signs in as a seeded account; returns the screen the app routes to. */
    protected Activity signIn(String user) throws Exception {
        return AppHost.signIn(AppHost.launch(), user, "123456");
    }
}
