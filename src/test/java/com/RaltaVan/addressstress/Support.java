package com.RaltaVan.addressstress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Shared steps of the tests: opening screens as the app opens them, and a saved program. */
final class Support {

    private Support() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the activity started last, checking that it is the expected one. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The drawable resource that an ImageView or ImageButton shows. */
    static int imageOf(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Puts the device in a time zone where it is now about hour:minute, so that the program's
     * deadlines and reminders, which read the wall clock, are decided the same way on every run.
     */
    static void atLocalTime(int hour, int minute) {
        long utcMinute = (System.currentTimeMillis() / 60000) % 1440;
        long offset = Math.floorMod(hour * 60 + minute - utcMinute + 720, 1440) - 720;
        TimeZone zone = TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60));
        inZone(zone);
    }

    static void inZone(TimeZone zone) {
        TimeZone.setDefault(zone);
        DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A device reads a track's length from the file; here every track lasts the given time. */
    static void tracksLast(int durationMs) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** A saved 14-day program as DifficultyScreen builds it, with the cached instance dropped. */
    static Program saveProgram(LocalDate start, Constants.difficulty difficulty) {
        LocalDate end = start.plusDays(13);
        Program program = new Program(start.toDate(), end.toDate(), difficulty,
                Constants.breathingLevel.breathingLevelModerate, Program.createDaysFrom(start, end));
        program.markCompletionForDifficulty();
        Constants.saveProgram(program, context());
        Program.deleteInstance();
        return program;
    }
}
