/*
 * Schedules a daily 08:00 alarm that broadcasts to DailyNotificationReceiver, and posts
 * notifications with a big-text body and a large logo icon on a single app channel. The builder
 * and the channel created in showNotification share CHANNEL_ID, so both must keep the same value.
 */
package com.zenvevo.tpvmoney.allinone.utils;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.zenvevo.tpvmoney.allinone.R;

import java.util.Calendar;

import androidx.core.app.NotificationCompat;

public class NotificationHelper  {

    private static final String CHANNEL_ID = "my_channel_id";
    private static final CharSequence CHANNEL_NAME = "My Channel";
    private static final String CHANNEL_DESCRIPTION = "Channel Description";

    /**
     * Calling this again builds an equal PendingIntent, with the same request code 0 and the same
     * intent, so AlarmManager replaces the earlier alarm instead of adding a second one.
     * FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
     */
    public static void scheduleDailyNotification(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, DailyNotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The milliseconds field keeps its current value. At 09:30, today's 08:00 has already
        // passed, so the first alarm moves to 08:00 tomorrow. At 07:00 it fires at 08:00 today.
        // Either way it then repeats every 24 hours.
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // If it's after 8 A.M....schedule for the next day
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (alarmManager != null) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    public static void showNotification(Context context, String title, String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(title);
        builder.setContentText(message);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_kui);
        // Before API 27 the large icon is scaled down to the compat maximum size
        if (largeIcon != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            Resources resources = context.getResources();
            int maxWidth = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
            int maxHeight = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
            if (largeIcon.getWidth() > maxWidth || largeIcon.getHeight() > maxHeight) {
                // One scale factor for both sides keeps the aspect ratio and fits both limits, and
                // Math.max(1, …) prevents division by zero. For a 512x256 icon with 64x64 limits,
                // scale is min(0.125, 0.25) = 0.125, which gives 64x32 after rounding up.
                double scale = Math.min((double) maxWidth / Math.max(1, largeIcon.getWidth()),
                        (double) maxHeight / Math.max(1, largeIcon.getHeight()));
                int scaledWidth = (int) Math.ceil(largeIcon.getWidth() * scale);
                largeIcon = Bitmap.createScaledBitmap(largeIcon, scaledWidth, (int) Math.ceil(largeIcon.getHeight() * scale), true);
            }
        }
        builder.setLargeIcon(largeIcon);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        builder.setStyle(bigTextStyle);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Create a notification channel for devices running Android 8.0 (API level 26) or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            channel.setDescription(CHANNEL_DESCRIPTION);
            // Creating a channel whose ID already exists keeps the user's settings for it, so
            // repeating this on every call does not reset them.
            notificationManager.createNotificationChannel(channel);
        }
        // Because the ID is always 1, each new notification replaces the one still shown.
        notificationManager.notify(1, builder.build());
    }
}
