/*
 * Checks the reminder alarms that Program.createNotifications sets, reading them back from
 * Robolectric's AlarmManager shadow keyed by request code. Their saved intents are then broadcast
 * as the alarm manager would deliver them, and the tests check the notification that results and
 * the screen it opens. The last test broadcasts time-zone changes to see when the alarms are
 * rebuilt. The local clock is fixed first so that the set of sessions still ahead is the same on
 * every run.
 */
package com.RaltaVan.addressstress;

import static com.RaltaVan.addressstress.Support.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/** The reminders' alarms, the notification they post, and the time zone receiver. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /** The scheduled alarms by request code. */
    private static Map<Integer, ShadowAlarmManager.ScheduledAlarm> alarms() {
        // A TreeMap keeps the codes in ascending order, which the printed key list below relies
        // on; an alarm whose code repeats replaces the earlier one.
        Map<Integer, ShadowAlarmManager.ScheduledAlarm> byCode = new TreeMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(context().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // The request code comes from the PendingIntent's shadow, since ScheduledAlarm holds
            // only the PendingIntent.
            byCode.put(shadowOf(alarm.operation).getRequestCode(), alarm);
        }
        return byCode;
    }

    @Test
    public void alarmsMatchTheSessionsStillToDoAndGoWithTheProgram() {
        // At 12:30, today's morning and first valve are already past, so their alarms are absent.
        Support.atLocalTime(12, 30);
        Program program = Support.saveProgram(new LocalDate(), Constants.difficulty.difficultyMedium);
        program.createNotifications(context());
        Map<Integer, ShadowAlarmManager.ScheduledAlarm> alarms = alarms();
        // Today after 12:30: the second valve (15:30) and the evening; medium has no day exercise.
        assertEquals("[13, 14, 20, 21, 23, 24]", alarms.keySet().stream().filter(c -> c < 30).toList().toString());
        // 54 alarms in all: two left for today plus four for each of the other thirteen days.
        assertEquals(6 + 12 * 4, alarms.size());
        // toDateTime uses the Joda default zone that atLocalTime set, so these millis match the
        // alarm's wall-clock 10:30 tomorrow.
        assertEquals(new LocalDate().plusDays(1).toDateTime(new LocalTime(10, 30)).getMillis(), alarms.get(21).triggerAtTime);

        // Deleting the program also cancels every alarm it set.
        Constants.deleteProgram(context());
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void anAlarmPostsTheReminderThatRunsTheSession() {
        // At 9:00 the easy program's first pressure valve, code 11, is still ahead today.
        Support.atLocalTime(9, 0);
        Support.saveProgram(new LocalDate(), Constants.difficulty.difficultyEasy);
        Program.getInstance(context()).createNotifications(context());
        PendingIntent alarm = alarms().get(11).operation;
        // Broadcasting the PendingIntent's saved intent plays the part of the alarm firing; idle
        // then runs the receiver's work on the main looper.
        context().sendBroadcast(shadowOf(alarm).getSavedIntent());
        Support.idle();

        Notification notification = shadowOf(context().getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("Pressure Valve", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("It's time to complete your pressure valve", notification.extras.getString(Notification.EXTRA_TEXT));
        // The content intent can hold a stack of intents; the last one is the screen shown on top,
        // so only that one is checked.
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        Intent open = opens[opens.length - 1];
        assertEquals(PressureValve.class.getName(), open.getComponent().getClassName());

        Support.open(PressureValve.class, open);
        // Advancing the main looper 121 seconds lets the opened session run to its end, which
        // marks the first valve done and cancels alarm 11.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(121000));
        assertEquals(Constants.sessionStatus.sessionStatusCompleted, Constants.getProgram(context()).days.get(0).firstPressureComplete);
        assertFalse(alarms().containsKey(11));

        // Code 14 is the evening alarm; its notification opens PlayScreen with the evening session
        // as a serializable extra.
        context().sendBroadcast(shadowOf(alarms().get(14).operation).getSavedIntent());
        Support.idle();
        notification = shadowOf(context().getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("Evening Exercise", notification.extras.getString(Notification.EXTRA_TITLE));
        opens = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(PlayScreen.class.getName(), opens[opens.length - 1].getComponent().getClassName());
        assertEquals(Constants.session.eveningSession, opens[opens.length - 1].getSerializableExtra("session"));
    }

    @Test
    public void aTimeZoneChangeRebuildsTheAlarmsOnlyWhenTheOffsetChanges() {
        // The program starts tomorrow, and createNotifications is never called, so no alarms exist
        // beforehand.
        Support.saveProgram(new LocalDate().plusDays(1), Constants.difficulty.difficultyEasy);
        // Lagos and Algiers are both an hour ahead of UTC, so the receiver sees no change of
        // offset and schedules nothing.
        Support.inZone(TimeZone.getTimeZone("Africa/Lagos"));
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("TIMEZONE", "Africa/Algiers").commit();
        context().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        Support.idle();
        assertTrue(alarms().isEmpty());

        // Tokyo's offset differs, so the alarms are rebuilt: 70 is 14 days at five each, every
        // session being still ahead. The receiver also stores the new zone id under TIMEZONE.
        Support.inZone(TimeZone.getTimeZone("Asia/Tokyo"));
        context().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        Support.idle();
        assertEquals(70, alarms().size());
        assertEquals("Asia/Tokyo", PreferenceManager.getDefaultSharedPreferences(context()).getString("TIMEZONE", null));
    }
}
