// Host of the app under Robolectric for the start command and the tests (not app code).
package vn.com.cyretro.affiliate.stub;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * Host of the app for the start command (README) and the tests: Robolectric plays Android's part. It starts the
 * server stand-ins, lets Robolectric create the Application from the manifest, starts the launcher activity, does
 * only what the host does (the WebView's page load and redirect during sign-in, starting the activities the app
 * asks for), prints what each screen shows and saves a PNG of it under target/screens.
 * Run: mvn -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false [-Dapp.user=ctv -Dapp.password=123456]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @BeforeClass
    public static void startServers() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServers() {
        StubServer.stop();
    }

    /** The start command: the launcher screen, then (with -Dapp.user) the screen the app routes that user to. */
    @Test
    public void run() throws Exception {
        Activity screen = launch();
        show(screen);
        String user = System.getProperty("app.user");
        if (user != null && !user.isEmpty()) {
            show(signIn(screen, user, System.getProperty("app.password", "123456")));
        }
    }

    /** Starts the activity that the manifest marks MAIN/LAUNCHER, as Android's launcher does. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, info.activityInfo.name);
        return start(main);
    }

    /** Builds and shows the activity an intent names, as the system does after startActivity. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the next activity the app asked for since the last call; null when it asked for none. */
    public static Activity next() throws Exception {
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /**
     * The host's part of sign-in on the login screen: the page its WebView was asked to load is fetched and
     * submitted like a browser would, and the redirect to the callback URL is handed to the app's own
     * WebViewClient. Returns the screen the app opens after the token exchange and the user call.
     */
    public static Activity signIn(Activity login, String user, String password) throws Exception {
        WebView web = login.findViewById(vn.com.cyretro.affiliate.R.id.WebView);
        String callback = StubServer.signIn(shadowOf(web).getLastLoadedUrl(), user, password);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads), at most 20 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > end) return;
            Thread.sleep(5);
        }
    }

    /** Lets pending network calls finish and their answers reach the screen. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Prints the visible texts of a screen in reading order and saves its PNG; returns the printed text. */
    public static String show(Activity activity) throws Exception {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + " ==\n");
        describe(activity.getWindow().getDecorView(), out);
        if (ShadowToast.getTextOfLatestToast() != null) out.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        System.out.print(out);
        screenshot(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof WebView) out.append("[web] ").append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) out.append(view instanceof EditText ? "[field] " : "").append(shown).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Draws the view into a bitmap and saves it as target/screens/name.png. */
    public static File screenshot(View view, String name) throws Exception {
        int width = view.getWidth() > 0 ? view.getWidth() : 480, height = view.getHeight() > 0 ? view.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return file;
    }
}
