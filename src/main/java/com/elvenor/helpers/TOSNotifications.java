/*
 * A broadcast receiver that turns each broadcast it receives into a local notification. It reads
 * the title, content, id and channel from the broadcast's extras. If both title and content are
 * "|RANDOM|" it swaps in one of eight fixed messages. The notification opens MainActivity with the
 * final values and is logged to Firebase and through sendAfEvent. createNotificationChannel
 * registers a channel on Android 8.0 and later, where a notification's channel id must name an
 * existing channel.
 */
package com.elvenor.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.elvenor.freecellSolitaireGP.MainActivity;
import com.elvenor.freecellSolitaireGP.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class TOSNotifications extends BroadcastReceiver {
    /**
     * Extra keys read from the incoming broadcast; the title, content and id keys are also written
     * to the intent that opens MainActivity.
     */
    public static final String INTENT_NOTIF_TITLE_KEY = "tos_notif_title";
    public static final String INTENT_NOTIF_CONTENT_KEY = "tos_notif_content";
    public static final String INTENT_NOTIF_NOTIF_ID_KEY = "tos_notif_id";
    public static final String INTENT_NOTIF_CHANNEL_ID_KEY = "tos_channel_id";

    @Override
    public void onReceive(Context context, Intent receivedIntent) {
        TOSDebug.logC("onReceive(receivedIntent: " + receivedIntent + ")");
        TOSUtilities.logBundle(receivedIntent.getExtras(), "receivedIntent.getExtras()");

        // Create an explicit intent for an Activity in your app
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing MainActivity and hands it the new
        // intent rather than stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        String notifTitle = receivedIntent.getStringExtra(INTENT_NOTIF_TITLE_KEY);
        String notifContent = receivedIntent.getStringExtra(INTENT_NOTIF_CONTENT_KEY);
        // A broadcast with no id extra posts under id 0.
        int notifId = receivedIntent.getIntExtra(INTENT_NOTIF_NOTIF_ID_KEY, 0);

        //Pick random notification contents.
        if(notifTitle.equals("|RANDOM|") && notifContent.equals("|RANDOM|")) {
            // nextInt(8) gives 0 to 7, so adding 1 picks a case from 1 to 8, and 8 falls to the
            // default branch. Cases 3, 4 and 7 set content to null, so only the title shows.
            switch (new Random().nextInt(8) + 1) {
                case 1:
                    notifTitle = "Notification";
                    notifContent = "Did you check out your new game yet?";
                    break;
                case 2:
                    notifTitle = "Are you smarter today?";
                    notifContent = "Beat yesterday's high score!";
                    break;
                case 3:
                    notifTitle = "Come back!";
                    notifContent = null;
                    break;
                case 4:
                    notifTitle = "Come back you brain needs you!";
                    notifContent = null;
                    break;
                case 5:
                    notifTitle = "Alert";
                    notifContent = "70% of people have a higher score than you.";
                    break;
                case 6:
                    notifTitle = "Alert";
                    notifContent = "You have a higher score that 43% of people.";
                    break;
                case 7:
                    notifTitle = "92% complete...";
                    notifContent = null;
                    break;
                default:
                    notifTitle = "Blocks";
                    notifContent = "Come back to beat your high score!";
                    break;
            }
        }

        intent.putExtra(INTENT_NOTIF_TITLE_KEY, notifTitle);
        intent.putExtra(INTENT_NOTIF_CONTENT_KEY, notifContent);
        intent.putExtra(INTENT_NOTIF_NOTIF_ID_KEY, notifId);

        // The request code varies with each post, for example 7 to 10006 for id 7, so the
        // PendingIntent (with its extras) is unlikely to match one from another post.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context, new Random().nextInt(10000) + notifId, intent, PendingIntent.FLAG_IMMUTABLE);

        // Build the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, receivedIntent.getStringExtra(INTENT_NOTIF_CHANNEL_ID_KEY))
                .setSmallIcon(R.mipmap.ic_launcher) //notification small icon
                .setContentTitle(notifTitle) //notification title
                .setContentText(notifContent) //notification content
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        // Notify using the NotificationCompat.Builder
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Posting with an id already on screen replaces that notification instead of adding
        // another.
        notificationManager.notify(notifId, builder.build()); //notify the user

        //Log to Firebase
        Map<String, Object> eventParams = new HashMap<String, Object>();
        Map<String, Object> analyticsBaseEventParams = TOSAnalytics.getInstance().TOSAnalyticsEventParams();
        eventParams.putAll(TOSUniques.getInstance().uniqueAdalytics2EventParams());
        eventParams.putAll(analyticsBaseEventParams);
        eventParams.put("cNotifTitle", notifTitle);
        eventParams.put("cNotifContent", notifContent);
        FirebaseAnalytics.getInstance(TOSApplication.getAppContext()).logEvent("cNotifFired", TOSUtilities.analyticsMapToBundle(eventParams));
        TOSAnalytics.getInstance().sendAfEvent("cNotifFired", eventParams);
    }

    public static void createNotificationChannel(Context context, String channelId, String channelName, String channelDescription, int importance) {
        TOSDebug.logC("createNotificationChannel(chId: " + channelId + ", chName: " + channelName + ", chDesc: " + channelDescription + ", importance: " + importance + ")");
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(channelDescription);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
