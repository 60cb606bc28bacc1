/*
 * Drives the 14-day program set-up through Robolectric, screen by screen as the app starts them,
 * and checks what Constants stores and which screen follows. Every test begins on
 * DifficultyScreen, reached by openSetUp through HomeScreen, ProgramStart and both pages of
 * ProgramInstructions, except the last, which starts from a program already saved. The checks on
 * DayView and on the pending date depend on the local clock and the chosen start date.
 */
package com.RaltaVan.addressstress;

import static com.RaltaVan.addressstress.Support.click;
import static com.RaltaVan.addressstress.Support.context;
import static com.RaltaVan.addressstress.Support.next;
import static com.RaltaVan.addressstress.Support.open;
import static com.RaltaVan.addressstress.Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Setting up the 14-day program. */
@RunWith(RobolectricTestRunner.class)
public class ProgramSetUpTest {

    /**
     * Accepting the terms first keeps HomeScreen from starting TermsInfoPage, which would
     * otherwise be the activity that openSetUp's first call to next reads.
     */
    @Before
    public void fullVersion() {
        Constants.acceptTerms(context());
        Constants.setHasFullVersion(context());
    }

    /** HomeScreen, ProgramStart's New, the instructions' help and set-up texts, then the set-up. */
    private static DifficultyScreen openSetUp() {
        // Each call to next reads the activity that the previous screen started last, so these
        // clicks must run in this order.
        HomeScreen home = open(HomeScreen.class, null);
        click(home, R.id.programButton);
        ProgramStart start = next(home, ProgramStart.class);
        click(start, R.id.newProgram);
        ProgramInstructions instructions = next(start, ProgramInstructions.class);
        // The same ProgramInstructions activity shows two pages in turn: the first forward click
        // only swaps its text, and only the second starts DifficultyScreen.
        assertTrue(text(instructions, R.id.instructionsText).startsWith("Program Introduction"));
        click(instructions, R.id.forwardButton);
        assertTrue(text(instructions, R.id.instructionsText).startsWith("Program set up"));
        click(instructions, R.id.forwardButton);
        return next(instructions, DifficultyScreen.class);
    }

    @Test
    public void setUpForTodayIsSavedAndOpensDayView() {
        // Fixing the local time at 12:30 is what puts the morning deadline before now on day 1, as
        // the DayView checks below expect.
        Support.atLocalTime(12, 30);
        DifficultyScreen setUp = openSetUp();
        ((RadioGroup) setUp.findViewById(R.id.difficultyGroup)).check(R.id.mediumButton);
        ((RadioGroup) setUp.findViewById(R.id.breathGroup)).check(R.id.slowButton);
        click(setUp, R.id.startButton);

        Program program = Constants.getProgram(context());
        assertEquals(Constants.difficulty.difficultyMedium, program.difficulty_2);
        assertEquals(Constants.breathingLevel.breathingLevelSlow, program.breathingLevel);
        // The end date is the start plus 13 because the start day is day 1: a start on the 1st
        // ends on the 14th.
        assertEquals(14, program.days.size());
        assertEquals(new LocalDate(), program.getStartDate());
        assertEquals(new LocalDate().plusDays(13), program.getEndDate());
        // No buddy email was typed, so no Buddy is stored.
        assertNull(program.buddy);

        // A start date of today opens DayView; a later start opens ProgamPending instead, as the
        // next test shows.
        DayView day = next(setUp, DayView.class);
        assertEquals("DAY 1 OF 14", text(day, R.id.dayText));
        // Set up after noon on its first day, the morning is too late; medium has no day exercise.
        assertEquals("MORNING EXERCISE\nNOT PART OF TODAY", text(day, R.id.morningButton));
        assertEquals("DAY EXERCISE\nNOT PART OF TODAY", text(day, R.id.dayButton));
        assertEquals("EVENING EXERCISE\nTO DO", text(day, R.id.eveningButton));
    }

    @Test
    public void setUpForALaterDateShowsThePendingDate() {
        DifficultyScreen setUp = openSetUp();
        LocalDate later = new LocalDate().plusDays(3);
        ((DatePicker) setUp.findViewById(R.id.startDatePicker)).updateDate(later.getYear(), later.getMonthOfYear() - 1, later.getDayOfMonth());
        click(setUp, R.id.startButton);
        ProgamPending pending = next(setUp, ProgamPending.class);
        // The date is shown as an upper-case short month and a two-digit day, so a start on 5
        // March shows "MAR 05" in an English locale.
        assertEquals(later.toString("MMM dd").toUpperCase(), text(pending, R.id.dateText));
        click(pending, R.id.finishButton);
        assertTrue(pending.isFinishing());
    }

    @Test
    public void anInvalidBuddyEmailIsRefused() {
        DifficultyScreen setUp = openSetUp();
        ((EditText) setUp.findViewById(R.id.buddyEmailField)).setText("kim@");
        click(setUp, R.id.startButton);
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        assertNull(Constants.getProgram(context()));
    }

    @Test
    public void replacingASavedProgramNeedsConfirmation() {
        // Support.saveProgram also drops the cached instance, so ProgramStart reads the program
        // from storage.
        Support.saveProgram(new LocalDate(), Constants.difficulty.difficultyEasy);
        ProgramStart start = open(ProgramStart.class, null);
        click(start, R.id.newProgram);
        // With a saved program, New opens ExistingProgram rather than the instructions.
        ExistingProgram existing = next(start, ExistingProgram.class);
        click(existing, R.id.keepButton);
        assertTrue(existing.isFinishing());
        assertNotNull(Constants.getProgram(context()));

        // The same ProgramStart is clicked again; next reads the fresh ExistingProgram it starts.
        click(start, R.id.newProgram);
        existing = next(start, ExistingProgram.class);
        // Confirming deletes the saved program, and ExistingProgram itself starts the instructions
        // on their help page.
        click(existing, R.id.confirmButton);
        assertNull(Constants.getProgram(context()));
        ProgramInstructions instructions = next(existing, ProgramInstructions.class);
        assertEquals(ProgramInstructions.instructionsType.instructionsTypeHelp, instructions.type);
    }
}
