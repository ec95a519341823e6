/*
 * Turns each incoming Firebase message into a system notification whose tap opens StartActivity
 * with a "new" extra, and records the latest registration token in a static field. Title and text
 * come from the message's notification payload, falling back to the app name and an empty body;
 * the channel is created on Android O and later, while older versions use maximum priority and a
 * channel id taken from the data payload.
 */
package app.dalnoria.skincare;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FireService extends FirebaseMessagingService {
	/**
	 * Starts empty and is overwritten by onNewToken with each new token for this process.
	 */
	public static String FCM_TOKEN = "";

    @Override
    public void onMessageReceived(RemoteMessage message) {

        String channel = getString(R.string.default_notification_channel_id);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), channel);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);

        // Stay empty for data-only messages, which carry no notification payload.
        String title = "";
        String body = "";

        mBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        if (message.getNotification() != null) {
            title = message.getNotification().getTitle() != null ? message.getNotification().getTitle() : getString(R.string.app_name);
            body = message.getNotification().getBody() != null ? message.getNotification().getBody() : "";
        }

        mBuilder.setContentTitle(title);
        mBuilder.setContentText(body);

		Intent openIntent = new Intent(this, StartActivity.class);
		openIntent.putExtra("new", true);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        // Builds a back stack from StartActivity's declared parents so back navigation follows the
        // manifest hierarchy; request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
        // refreshes its extras.
        stackBuilder.addNextIntentWithParentStack(openIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel(channel, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            mBuilder.setChannelId(message.getData().get("channel"));
        }

        // The fixed tag "show" and id 0 make each new message replace the previous notification
        // instead of adding another.
        notificationManager.notify("show", 0, mBuilder.build());
    }
	
	@Override
	public void onNewToken(String token) {
		FCM_TOKEN = token;
		Log.e("onNewToken", token);
	}
}
