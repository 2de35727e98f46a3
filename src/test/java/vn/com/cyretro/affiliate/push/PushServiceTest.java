/*
 * Unit-tests PushService built by Robolectric's service controller. A new token must leave exactly
 * one device record for the signed-in user holding the latest token, with the token also cached. A
 * message with a notification part must post a notification on the app's default channel that
 * opens MainActivity, and one without it must post nothing.
 */
package vn.com.cyretro.affiliate.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import vn.com.cyretro.affiliate.JobTest;
import vn.com.cyretro.affiliate.R;
import vn.com.cyretro.affiliate.stub.AppHost;
import vn.com.cyretro.affiliate.stub.Store;
import vn.com.cyretro.affiliate.stub.StubServer;
import vn.com.cyretro.affiliate.ui.main.MainActivity;
import vn.com.cyretro.affiliate.util.CacheUtils;

/** Push: a new token is registered with the API (replacing the old one); a message is shown as a notification. */
public class PushServiceTest extends JobTest {

    @Test
    public void newTokenIsRegisteredInPlaceOfTheOldOne() throws Exception {
        signIn("ctv");
        // create() runs the service's onCreate and get() returns the instance, whose callbacks are
        // then called directly.
        PushService service = Robolectric.buildService(PushService.class).create().get();
        service.onNewToken("tok-1");
        // Registration is asynchronous; the second token is sent only after the first device
        // record exists, so it meets a record to replace.
        AppHost.waitFor(() -> StubServer.store().devices.size() == 1);
        service.onNewToken("tok-2");
        AppHost.waitFor(() -> Store.s(StubServer.store().devices.get(0), "DeviceTokenID").equals("tok-2"));
        // Still one record after the second token: the new token replaced the old one rather than
        // adding a device.
        assertEquals(1, StubServer.store().devices.size());
        assertEquals("tok-2", Store.s(StubServer.store().devices.get(0), "DeviceTokenID"));
        assertEquals(Store.s(StubServer.store().affiliator("ctv"), "AffiliatorID"), Store.s(StubServer.store().devices.get(0), "AffiliatorID"));
        // The latest token is also kept in the local cache under this key.
        assertEquals("tok-2", CacheUtils.getInstance().getString("CACHED_KEY_FMC_DEVICE_TOKEN"));
    }

    @Test
    public void messageIsShownOnTheAppChannelAndOpensMain() {
        // No sign-in here, so showing a message is tested without a signed-in user.
        PushService service = Robolectric.buildService(PushService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // A message with no gcm.n keys has no notification part, and nothing is posted.
        service.onMessageReceived(message(null, null));
        assertEquals(0, shadowOf(manager).size());

        service.onMessageReceived(message("Khách hàng mới", "Công ty An Phát đã mua meInvoice"));
        // Fetched by id 0 with no tag, so the test relies on the service posting under that id.
        Notification n = shadowOf(manager).getNotification(0);
        assertEquals("Khách hàng mới", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Công ty An Phát đã mua meInvoice", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(service.getString(R.string.default_notification_channel_id), n.getChannelId());
        // The channel must exist in the manager, not only be named on the notification.
        assertNotNull(manager.getNotificationChannel(n.getChannelId()));
        // A pending intent can carry a back stack of intents; the last one is the screen that
        // opens, and it must be MainActivity.
        Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
    }

    /** A message as the messaging library hands it over: its notification part travels in gcm.n.* keys. */
    private static RemoteMessage message(String title, String body) {
        Bundle b = new Bundle();
        // Without a title no gcm.n keys are set, giving a message with only data and no
        // notification part.
        if (title != null) {
            b.putString("gcm.n.e", "1");
            b.putString("gcm.n.title", title);
            b.putString("gcm.n.body", body);
        }
        return new RemoteMessage(b);
    }
}
