package vn.com.cyretro.affiliate.main;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import vn.com.cyretro.affiliate.JobTest;
import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.app.AppSettings;
import vn.com.cyretro.affiliate.stub.AppHost;
import vn.com.cyretro.affiliate.stub.StubServer;
import vn.com.cyretro.affiliate.ui.introduce.IntroduceFragment;
import vn.com.cyretro.affiliate.ui.productlist.ProductListFragment;

/** Jobs that start on the main screen: sign in and wait until its start-up calls have placed the first tab. */
public abstract class OnMain extends JobTest {

    protected AppCompatActivity main(String user) throws Exception {
        AppCompatActivity main = (AppCompatActivity) signIn(user);
        until(() -> AppSettings.getProducts() != null && AppSettings.getDocuments() != null && settled(main));
        return main;
    }

    /** The introduce tab shows its code/QR (or the deactivation reason); the product list shows at once. */
    protected static boolean settled(AppCompatActivity main) {
        Fragment f = content(main);
        return f instanceof ProductListFragment || f instanceof IntroduceFragment && f.getView() != null
                && (f.getView().findViewById(R.id.llContainer).getVisibility() == View.VISIBLE || text(f.getView(), R.id.tvMsg).length() > 0);
    }

    protected static Fragment content(Activity a) {
        FragmentManager fm = ((AppCompatActivity) a).getSupportFragmentManager();
        fm.executePendingTransactions();
        return fm.findFragmentById(R.id.frmContent);
    }

    /** The shown fragment of that class (dialogs), or null. */
    protected static <T> T shown(Activity a, Class<T> type) {
        for (Fragment f : ((AppCompatActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Class name of the next activity the screen started. */
    protected static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** What the next share chooser the screen opened sends. */
    protected static Intent shared(Activity a) {
        return shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Moves the main looper's clock (the screens' delayed steps), running what falls due. */
    protected static void advance(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the looper in small clock steps until the condition holds (network answers arrive on other threads). */
    protected static void until(BooleanSupplier condition) throws InterruptedException {
        AppHost.waitFor(() -> {
            advance(50);
            return condition.getAsBoolean();
        });
    }

    /** A click as the user makes it; the screens lock a clicked view for 500 ms. */
    protected static void tap(View view) {
        view.performClick();
        advance(600);
    }

    protected static long calls(String path) {
        synchronized (StubServer.requests) {
            return StubServer.requests.stream().filter(r -> r.contains(path)).count();
        }
    }
}
