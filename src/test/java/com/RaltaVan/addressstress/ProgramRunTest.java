/*
 * Runs a full-version program through its screens. It covers where Continue leads by start date
 * and the completion result against the share of sessions done. It checks that a session played in
 * PlayScreen shows in DayView and the progress grid, and that the daily message appears once a
 * day. It also covers session times with their allowed ranges and alarms, and the options for the
 * message, the breath rate and cancelling. Each test first saves a program through
 * Support.saveProgram, and the @Before method grants the full version and sets the track length.
 */
package com.RaltaVan.addressstress;

import static com.RaltaVan.addressstress.Support.click;
import static com.RaltaVan.addressstress.Support.context;
import static com.RaltaVan.addressstress.Support.next;
import static com.RaltaVan.addressstress.Support.open;
import static com.RaltaVan.addressstress.Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Switch;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Continuing the program, the day view, progress and options. */
@RunWith(RobolectricTestRunner.class)
public class ProgramRunTest {

    @Before
    public void fullVersion() {
        Constants.acceptTerms(context());
        Constants.setHasFullVersion(context());
        // 20000 ms tracks let the 21 s idle in the PlayScreen test play a session to its end.
        Support.tracksLast(20000);
    }

    /**
     * Saves an easy program starting on start, presses Continue on ProgramStart and returns the
     * class of the screen it starts.
     */
    private static Class<?> continueOpens(LocalDate start) {
        Support.saveProgram(start, Constants.difficulty.difficultyEasy);
        ProgramStart programStart = open(ProgramStart.class, null);
        click(programStart, R.id.continueProgram);
        return classOf(shadowOf(programStart).getNextStartedActivity());
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // An unknown class name becomes an AssertionError, so the test fails without having to
            // declare the checked exception.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void continueOpensPendingDayViewOrCompletionByTheDates() {
        LocalDate today = new LocalDate();
        // A program starting tomorrow has not begun, so Continue leads to the pending screen.
        assertEquals(ProgamPending.class, continueOpens(today.plusDays(1)));
        // Started 13 days ago, today is day 14, the last day, so the day view opens.
        assertEquals(DayView.class, continueOpens(today.minusDays(13)));
        // Started 14 days ago, the program is past its end, so the completion screen opens.
        assertEquals(CompletionStats.class, continueOpens(today.minusDays(14)));
        // At the end every session still to do has failed.
        for (Day day : Constants.getProgram(context()).days) {
            // These are the days of the program from the last call; its evenings were never done,
            // so each one is now failed.
            assertEquals(Constants.sessionStatus.sessionStatusFailed, day.eveningComplete);
        }
    }

    /**
     * Builds an easy or hard program that ended long ago, with all five sessions done on the first
     * completedDays days. It then runs the two end-of-program steps and returns CompletionStats'
     * result text and stats text joined by a slash.
     */
    private static String statsFor(int completedDays, Constants.difficulty difficulty) {
        Program program = Support.saveProgram(new LocalDate().minusDays(20), difficulty);
        for (int i = 0; i < completedDays; i++) {
            Day day = program.days.get(i);
            day.morningComplete = day.firstPressureComplete = day.dayComplete = day.secondPressureComplete
                    = day.eveningComplete = Constants.sessionStatus.sessionStatusCompleted;
        }
        program.markCompletionForDifficulty();
        program.finalCheckAtCompletion();
        Constants.saveProgram(program, context());
        CompletionStats stats = open(CompletionStats.class, null);
        return text(stats, R.id.resultText) + " / " + text(stats, R.id.statsText);
    }

    @Test
    public void completionCountsTheSessionsHeldAgainstTheThreshold() {
        // Easy holds 14 days of 5 sessions, 70 in all. 10 full days give 50, which only finishes;
        // 11 give 55, which completes; so the threshold lies above 50 and at most 55. For hard, 10
        // full days hold 10 mornings, 10 evenings and the day exercise of days 1 to 7, 27 in all.
        assertEquals("14 DAY PROGRAM FINISHED / 50 OF 70 SESSIONS COMPLETED", statsFor(10, Constants.difficulty.difficultyEasy));
        assertEquals("14 DAY PROGRAM COMPLETED / 55 OF 70 SESSIONS COMPLETED", statsFor(11, Constants.difficulty.difficultyEasy));
        // Hard leaves out both pressure valves, and the day exercise from day 8: 35 sessions held.
        assertEquals("14 DAY PROGRAM COMPLETED / 27 OF 35 SESSIONS COMPLETED", statsFor(10, Constants.difficulty.difficultyHard));
    }

    @Test
    public void aSessionCompletedInPlayScreenShowsInDayViewAndProgress() {
        // At 9:00 the morning session, shown below at 08:00, is still to do.
        Support.atLocalTime(9, 0);
        Support.saveProgram(new LocalDate(), Constants.difficulty.difficultyEasy);
        // Built through a controller so the same DayView can be paused and resumed after the
        // session.
        ActivityController<DayView> controller = Robolectric.buildActivity(DayView.class).setup();
        DayView day = controller.get();
        assertEquals("MORNING EXERCISE\nTO DO", text(day, R.id.morningButton));
        assertEquals("08:00", text(day, R.id.morningTime));
        click(day, R.id.morningButton);
        PlayScreen play = next(day, PlayScreen.class);
        assertEquals(Constants.session.morningSession, play.session);
        click(play, R.id.playButton);
        // 21 s outlasts the 20000 ms track, so the session finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(21000));

        // Resuming DayView refreshes its buttons to show the session as completed.
        controller.pause().resume();
        assertEquals("MORNING EXERCISE\nCOMPLETED", text(day, R.id.morningButton));
        // A completed session's button is disabled.
        assertFalse(day.findViewById(R.id.morningButton).isEnabled());

        click(day, R.id.progressButton);
        ProgressScreen progress = next(day, ProgressScreen.class);
        GridView grid = (GridView) progress.findViewById(R.id.gridView);
        assertEquals(90, grid.getAdapter().getCount());
        // Row 1 is day 1; its columns are morning, valve, day, valve, evening.
        assertEquals(R.drawable.completecell, drawableOf(grid, 7));
        // Position 7 holds the morning just completed, and position 8 holds the first valve, not
        // yet attempted.
        assertEquals(R.drawable.notattemptedcell, drawableOf(grid, 8));
        click(day, R.id.firstPressureButton);
        assertEquals(Constants.session.firstPressureSession, next(day, PressureValve.class).session);
    }

    private static int drawableOf(GridView grid, int position) {
        // Builds the cell view from the adapter with no recycled view and returns the drawable
        // resource it was created from.
        ImageView cell = (ImageView) grid.getAdapter().getView(position, null, grid);
        return shadowOf(cell.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void dailyMessageShowsOnceADayUnlessDisabledOrHard() {
        // The program started yesterday, so today is day 2 and medium's day-2 message is expected.
        Support.saveProgram(new LocalDate().minusDays(1), Constants.difficulty.difficultyMedium);
        Intent morning = new Intent().putExtra("session", Constants.session.morningSession);
        PlayScreen play = open(PlayScreen.class, morning);
        HelpScreen message = next(play, HelpScreen.class);
        assertEquals("Welcome to: Day 2", text(message, R.id.titleView));
        assertEquals(message.getString(R.string.MESSAGE_DAY2_INTER), text(message, R.id.helpText));
        // A second PlayScreen on the same day starts nothing, so the message shows only once a
        // day.
        assertNull(shadowOf(open(PlayScreen.class, morning)).getNextStartedActivity());

        Support.saveProgram(new LocalDate(), Constants.difficulty.difficultyHard);
        // Hard shows no daily message.
        assertNull(shadowOf(open(PlayScreen.class, morning)).getNextStartedActivity());
        Support.saveProgram(new LocalDate(), Constants.difficulty.difficultyEasy);
        // With the message disabled, easy shows none either.
        Constants.setBoolForKey(context(), "dailyMessageDisabled", true);
        assertNull(shadowOf(open(PlayScreen.class, morning)).getNextStartedActivity());
    }

    /**
     * Opens the picker from timeButton, sets hour and minute, and presses OK, which runs the
     * screen's time check.
     */
    private static void pickTime(DayView day, int timeButton, int hour, int minute) {
        click(day, timeButton);
        TimePickerDialog dialog = (TimePickerDialog) ShadowTimePickerDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void aSessionTimeChangesOnEveryDayWithinItsRange() {
        Support.atLocalTime(9, 0);
        Support.saveProgram(new LocalDate(), Constants.difficulty.difficultyEasy);
        DayView day = open(DayView.class, null);
        // 21:00 lies outside the day session's 12:00 to 20:59 range, and 00:00 lies outside the
        // morning's 00:01 to 12:00 range; each is refused with a toast.
        pickTime(day, R.id.dayTime, 21, 0);
        assertEquals("Please choose a time between 12:00 and 20:59", ShadowToast.getTextOfLatestToast());
        pickTime(day, R.id.morningTime, 0, 0);
        assertEquals("Please choose a time between 00:01 and 12:00", ShadowToast.getTextOfLatestToast());
        // The range ends themselves, 12:00 and 20:59, are accepted.
        pickTime(day, R.id.morningTime, 12, 0);
        pickTime(day, R.id.dayTime, 20, 59);

        assertEquals("20:59", text(day, R.id.dayTime));
        // A changed time is stored on every day of the program, not only today.
        for (Day saved : Constants.getProgram(context()).days) {
            assertEquals(new LocalTime(12, 0), saved.getMorningTimeSessionLocal());
            assertEquals(new LocalTime(20, 59), saved.getDayTimeSessionLocal());
        }
        AlarmManager alarms = context().getSystemService(AlarmManager.class);
        // At 9:00 the new 12:00 morning time is still ahead today, so an alarm is expected at
        // exactly today's 12:00 in milliseconds.
        long morningAlarm = new LocalDate().toDateTime(new LocalTime(12, 0)).getMillis();
        assertTrue(shadowOf(alarms).getScheduledAlarms().stream().anyMatch(a -> a.triggerAtTime == morningAlarm));
    }

    @Test
    public void optionsChangeTheBreathRateSwitchTheMessageAndCancel() {
        Support.saveProgram(new LocalDate(), Constants.difficulty.difficultyEasy);
        // Schedules the reminders so that the cancel step below has alarms to clear.
        Program.getInstance(context()).createNotifications(context());
        DayView day = open(DayView.class, null);
        click(day, R.id.optionsButton);
        OptionsScreen options = next(day, OptionsScreen.class);

        ((Switch) options.findViewById(R.id.dailyMessageSwitch)).setChecked(false);
        // Turning the switch off stores dailyMessageDisabled as true, the reverse of the switch
        // state.
        assertTrue(Constants.boolForKey(context(), "dailyMessageDisabled"));

        click(options, R.id.breathButton);
        BreathSettings breath = next(options, BreathSettings.class);
        ((RadioGroup) breath.findViewById(R.id.breathGroup)).check(R.id.steadyButton);
        click(breath, R.id.saveButton);
        assertEquals(Constants.breathingLevel.breathingLevelSteady, Constants.getProgram(context()).breathingLevel);
        // The new rate is both saved and set on the program instance held in memory.
        assertEquals(Constants.breathingLevel.breathingLevelSteady, Program.getInstance(context()).breathingLevel);

        click(options, R.id.cancelButton);
        CancelSettings cancel = next(options, CancelSettings.class);
        click(cancel, R.id.confirmButton);
        // Confirming the cancel deletes the saved program, clears every alarm and returns to
        // HomeScreen.
        assertNull(Constants.getProgram(context()));
        assertTrue(shadowOf(context().getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
        assertEquals(HomeScreen.class.getName(), shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
    }
}
