/*
 * Builds and posts a low-importance notification that relaunches the game's activity when tapped.
 * On Android 8.0 and later it uses the platform builder with a registered channel; on older
 * versions it uses the compat builder. The target activity class is loaded by name, and if loading
 * fails the notification is built but not posted.
 */
package cc.dorleno.jsfb;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class WowNotification {
    /**
     * Posts a notification that opens the activity named by gameClass. The id is notifyId + 100, so
     * a later call with the same notifyId replaces the earlier notification.
     */
    public static void doNotify(Context context, String gameClass, String tickerText, String contentTitle, String contentText, int notifyId) {

        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "Qideadldl";
        String channelName = "新斗罗大陆";
        Notification notification;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every call; registering an existing channel id again does not create a
            // second channel.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification.Builder mBuilder2 = new Notification.Builder(context, channelId);
            // The small icon is the drawable named icon, looked up by name at run time in the
            // app's own package.
            notification = mBuilder2.setTicker(tickerText)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setAutoCancel(true)
                    .setSmallIcon(context.getResources().getIdentifier("icon", "drawable", context.getPackageName()))
                    .build();
        }else {

            // Below Android 8.0 channels do not exist, so the compat builder carries the same
            // ticker, title, text, auto-cancel and icon.
            mBuilder.setTicker(tickerText);
            mBuilder.setContentTitle(contentTitle);
            mBuilder.setContentText(contentText);
            mBuilder.setAutoCancel(true);
            mBuilder.setSmallIcon(context.getResources().getIdentifier("icon", "drawable", context.getPackageName()));
            notification = mBuilder.build();
        }
        try {
            Log.v("MyService", gameClass);
            Log.v("MyService", Class.forName(gameClass).toString());
            // For an unknown class name, Class.forName throws ClassNotFoundException, which skips
            // everything below, notify included.
            Intent intent = new Intent(context, Class.forName(gameClass));
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // CLEAR_TOP together with SINGLE_TOP brings a running instance of the activity to the
            // front instead of stacking a new one on top of it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_ONE_SHOT means the intent can be sent only once, so the notification opens the
            // game a single time; each notification has its own request code, so its own intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_ONE_SHOT);
            notification.contentIntent = pendingIntent;
            // Replaces the defaults with sound only, so no default vibration or lights are
            // requested.
            notification.defaults = Notification.DEFAULT_SOUND;
            notificationManager.notify((notifyId + 100), notification);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
