/*
 * Drives the pressure valve guide by moving the main looper's clock while frames are paused. It
 * checks that pausing freezes both animations and the remaining time. It also checks that a guide
 * opened for a program session records that session when it finishes and reschedules the alarms.
 * handAt samples the hand animation's matrix at a chosen time, so two samples show whether the
 * hand moved.
 */
package com.RaltaVan.addressstress;

import static com.RaltaVan.addressstress.Support.click;
import static com.RaltaVan.addressstress.Support.context;
import static com.RaltaVan.addressstress.Support.next;
import static com.RaltaVan.addressstress.Support.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.animation.Transformation;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** The pressure valve. */
@RunWith(RobolectricTestRunner.class)
public class PressureValveTest {

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Evaluates handAnimation at time into a fresh Transformation and returns its 3x3 matrix as
     * nine values in row order.
     */
    private static float[] handAt(PressureValve valve, long time) {
        Transformation transformation = new Transformation();
        valve.handAnimation.getTransformation(time, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        return values;
    }

    @Test
    public void guideRunsPausesHoldsStillResumesAndCompletes() {
        Constants.acceptTerms(context());
        HomeScreen home = open(HomeScreen.class, null);
        // Frames then come only as the test moves the clock, not all at once on idle.
        ShadowChoreographer.setPaused(true);
        click(home, R.id.pressureButton);
        PressureValve valve = next(home, PressureValve.class);
        View completed = valve.findViewById(R.id.completedLayout);

        idleFor(30000);
        click(valve, R.id.pauseButton);
        // After 30 s of running, the pause button pauses both animations and shows the play icon.
        assertTrue(valve.breathAnimation.mPaused && valve.handAnimation.mPaused);
        assertEquals(R.drawable.playbutton, Support.imageOf(valve, R.id.pauseButton));
        // With the start time at 0, the samples at 30000 and 50000 are 20 s of animation apart; an
        // equal matrix entry 1 shows that the paused hand did not move.
        valve.handAnimation.setStartTime(0);
        float[] held = handAt(valve, 30000);
        assertEquals(held[1], handAt(valve, 50000)[1], 0.0001f);
        long remaining = valve.remaining;
        // Two minutes of clock while paused must leave remaining unchanged and the completed
        // layout hidden.
        idleFor(120000);
        assertEquals(remaining, valve.remaining);
        assertEquals(View.GONE, completed.getVisibility());

        click(valve, R.id.pauseButton);
        assertFalse(valve.handAnimation.mPaused);
        assertEquals(R.drawable.pausebutton, Support.imageOf(valve, R.id.pauseButton));
        // One second beyond what remained at the pause is enough for the guide to finish and show
        // the completed layout.
        idleFor(remaining + 1000);
        assertEquals(View.VISIBLE, completed.getVisibility());
        // Tapping the completed layout closes the screen.
        completed.performClick();
        assertTrue(valve.isFinishing());
    }

    @Test
    public void sessionMarksTodaysSessionCompletedAndRebuildsTheReminders() {
        // The program starts today, so days.get(0) below is today.
        Support.saveProgram(new LocalDate(), Constants.difficulty.difficultyEasy);
        open(PressureValve.class, new Intent().putExtra("session", Constants.session.firstPressureSession));
        // 121 s of clock lets the guide opened for the session run to its end.
        idleFor(121000);
        Day today = Constants.getProgram(context()).days.get(0);
        assertEquals(Constants.sessionStatus.sessionStatusCompleted, today.firstPressureComplete);
        ShadowAlarmManager alarms = shadowOf(context().getSystemService(AlarmManager.class));
        boolean tomorrowsValve = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The alarms are told apart by their PendingIntent request codes: none may use 11, and
            // at least one must use 21.
            int code = shadowOf(alarm.operation).getRequestCode();
            assertTrue(code != 11);
            tomorrowsValve |= code == 21;
        }
        assertTrue(tomorrowsValve);
    }
}
