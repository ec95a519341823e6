/*
 * Feeds FireService hand-built Firebase messages and reads back what it posts, through
 * Robolectric's shadow of the notification manager. receive builds the message bundle with
 * notification keys and then looks up the single notification under tag "show" and id 0. Because
 * every message is posted under that same tag and id, a later message is expected to replace the
 * earlier notification.
 */
package app.dalnoria.skincare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.dalnoria.skincare.model.SkincareFilter;
import app.dalnoria.skincare.model.details.UserDetails;
import app.dalnoria.skincare.network.SkincaresRequest;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class FireServiceTest {
    private final FireService service = Robolectric.buildService(FireService.class).create().get();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));

    private Notification receive(String title, String body) {
        Bundle data = new Bundle();
        // gcm.n.e marks the bundle as carrying a notification part. It is left out when both texts
        // are null, which makes the message data-only.
        if (title != null || body != null) data.putString("gcm.n.e", "1");
        if (title != null) data.putString("gcm.notification.title", title);
        if (body != null) data.putString("gcm.notification.body", body);
        service.onMessageReceived(new RemoteMessage(data));
        // Returns whatever is posted under tag "show" and id 0, even after several messages, which
        // is why the replace test finds only the latest.
        return notifications.getNotification("show", 0);
    }

    private static String text(Notification notification, String key) {
        return String.valueOf(notification.extras.getCharSequence(key));
    }

    @Test
    public void messageShowsANotificationWhoseTapOpensStartInLoadNewMode() {
        Notification notification = receive("New in", "Three new creams");
        assertEquals("New in", text(notification, Notification.EXTRA_TITLE));
        assertEquals("Three new creams", text(notification, Notification.EXTRA_TEXT));
        String channel = service.getString(R.string.default_notification_channel_id);
        assertEquals(channel, notification.getChannelId());
        assertNotNull(((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(channel));

        // getSavedIntents returns the intents behind the pending intent. The last one is what the
        // tap starts: StartActivity with new set to true.
        Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
        Intent start = tap[tap.length - 1];
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("new", false));
    }

    @Test
    public void missingTitleIsTheAppNameAndDataOnlyMessagesHaveEmptyTexts() {
        // With a body but no title, the title falls back to the app name. A data-only message gets
        // an empty title and text instead.
        assertEquals(service.getString(R.string.app_name), text(receive(null, "Body"), Notification.EXTRA_TITLE));
        Notification dataOnly = receive(null, null);
        assertEquals("", text(dataOnly, Notification.EXTRA_TITLE));
        assertEquals("", text(dataOnly, Notification.EXTRA_TEXT));
    }

    @Test
    public void nextMessageReplacesThePreviousNotification() {
        receive("First", "one");
        receive("Second", "two");
        // Two messages leave one notification, and it shows the second title.
        assertEquals(1, notifications.size());
        assertEquals("Second", text(notifications.getNotification("show", 0), Notification.EXTRA_TITLE));
    }

    @Test
    public void newTokenIsSentAsInstanceId() {
        // The token is stored so that a later request picks it up as its instanceId, even one
        // built from fresh details and an empty filter.
        service.onNewToken("token-42");
        assertEquals("token-42", new SkincaresRequest(new UserDetails(), new SkincareFilter()).getInstanceId());
    }
}
