/*
 * Two checks on app behaviour driven through the platform: the daily wake-up alarm with the
 * notification it posts, and the toast shown for an incoming SMS. Each test fires the app's code
 * the way the system would, through the alarm's PendingIntent or an SMS_RECEIVED broadcast. It
 * then idles the main looper so receivers run before the shadow notification manager or the toasts
 * are read.
 */
package com.zenvevo.tpvmoney.allinone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/** The daily 8:00 notification and the toast of a received SMS. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void dailyAlarmAtNextEightOClockPostsTheNotification() throws Exception {
        // Read before scheduling. The check below accepts a trigger from one second before this
        // instant up to one day after it.
        long now = System.currentTimeMillis();
        NotificationHelper.scheduleDailyNotification(app());

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app().getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertEquals(0, at.get(Calendar.SECOND));
        // The next 8:00: today's while it is still ahead, else tomorrow's.
        assertTrue(alarm.getTriggerAtMs() > now - 1000 && alarm.getTriggerAtMs() < now + 86400000L);

        // Fires the alarm's PendingIntent by hand, as AlarmManager would at trigger time. Idling
        // the looper lets the broadcast reach its receiver, which posts the notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The first posted notification. Its title and the start of its text are fixed strings.
        Notification notification = shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Northwind Software", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(notification.extras.getString(Notification.EXTRA_TEXT).startsWith("Bonne journée, que votre journée soit fructueuse."));
    }

    @Test
    public void receivedSmsIsShownInAToast() throws Exception {
        String body = "Vous avez recu 5000 FCFA";
        // Encoded as big-endian UTF-16, two bytes per character: these 24 characters give 48
        // bytes. text.length is appended as the header's last byte.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // A GSM SMS-DELIVER from 1234, UCS-2 text.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[]{0x00, 0x04, 0x04, (byte) 0x81, 0x21, 0x43, 0x00, 0x08, 0x42, 0x10, 0x10, 0, 0, 0, 0, (byte) text.length});
        pdu.write(text);
        // Shaped as the platform delivers SMS_RECEIVED: an array of raw PDUs in "pdus" plus their
        // "format".
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new byte[][]{pdu.toByteArray()}).putExtra("format", "3gpp");

        app().sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
        // The toast text is "message =" followed directly by the SMS body.
        assertTrue(ShadowToast.showedToast("message =" + body));
    }
}
