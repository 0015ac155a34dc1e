/*
 * Schedules and shows local notifications. ShowLocalNotification sets a wake-up alarm whose
 * broadcast comes back to onReceive, which reads the id and message from the extras and calls
 * Notify to post the notification. The notification id doubles as the PendingIntent request code,
 * so the alarm and the shown notification for one id are replaced or cancelled together. The
 * static methods take their context from UnityPlayer.currentActivity, while onReceive uses the
 * context it is handed.
 */
package com.selrefen;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.nplaystudio.nplayunopoker.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class LocalNotification extends BroadcastReceiver {
    private static final String TAG = "LocalNotification";
    public static void ShowLocalNotification(String message, int delayInSecond, int id)
    {
        Utilitites.Log(TAG, "Starting to start local notification");

        PendingIntent pendingIntent = getPendingIntent(message, id);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The trigger time is now plus delayInSecond, so 30 fires the alarm 30 seconds after the
        // call; RTC_WAKEUP wakes a sleeping device.
        calendar.add(Calendar.SECOND, delayInSecond);
        AlarmManager alarm = (AlarmManager)UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE);
        // Setting an alarm with an equal PendingIntent, that is, the same id, replaces the earlier
        // alarm rather than adding a second.
        alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),pendingIntent);
        Utilitites.Log(TAG, "Alarm : "  + alarm);
    }

    public static void CancelLocalNotification(int id)
    {
        NotificationManager notificationManager = (NotificationManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the shown notification, then the pending alarm; the alarm's PendingIntent is
        // rebuilt without a message because matching ignores extras and needs only the same id and
        // target class.
        notificationManager.cancel(id);
        ((AlarmManager) UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE)).cancel(getPendingIntent(null, id));
    }

    public static void CancelAllLocalNotification()
    {
        NotificationManager notificationManager = (NotificationManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Only notifications already shown are removed; alarms set by ShowLocalNotification stay
        // scheduled and still post later.
        notificationManager.cancelAll();
    }

    private static PendingIntent getPendingIntent(String message, int id)
    {
        Intent notificationIntent = new Intent(UnityPlayer.currentActivity.getApplicationContext(), LocalNotification.class);
        notificationIntent.putExtra("notification_id", id);
        if(message != null)
        {
            notificationIntent.putExtra("message", message);
        }
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per id and overwrites its extras, so the
        // newest message wins for that id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(UnityPlayer.currentActivity.getApplicationContext(), id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Utilitites.Log(TAG, "Sender :" + pendingIntent.toString());
        return pendingIntent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Utilitites.Log(TAG, "On receive notification");
        // An intent without the id extra falls back to 0, and the title comes from the app_name
        // string resource.
        int id = intent.getIntExtra("notification_id", 0);
        String message = intent.getStringExtra("message");
        Utilitites.Log(TAG, id + "");
        Utilitites.Log(TAG, message);
        Notify(context, id, Utilitites.getStringValue(context, "app_name"), message);
    }

    /** Posts a notification under id that opens MainActivity when tapped. */
    public static void Notify(Context context, int id, String title, String message) {
        Intent myIntent = new Intent(context, MainActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // All notifications share request code 0 and an intent without extras, so every tap opens
        // MainActivity the same way, and CLEAR_TOP drops activities above an existing instance.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The icon is looked up by resource name at runtime.
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                Utilitites.getDrawable(context, "app_icon"));

        // The id passed to notify below replaces any notification already shown under that id, and
        // is the one CancelLocalNotification(id) removes.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        Uri ringURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Auto-cancel removes the notification on tap. DEFAULT_ALL turns on the default sound,
        // vibration and lights.
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(Utilitites.getDrawable(context, "app_icon"))
                .setLargeIcon(largeIcon)
                .setTicker(message)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(ringURI)
                .setContentIntent(pendingIntent);

        // Gets an instance of the NotificationManager service
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Builds the notification and issues it.
        notificationManager.notify(id, notificationBuilder.build());
    }
}
