/*
 * Checks which sessions each difficulty marks as skipped when a program is built. It also checks
 * that a passed deadline turns only sessions still to do into failures, and that the result is
 * saved.
 */
package com.RaltaVan.addressstress;

import static com.RaltaVan.addressstress.Support.context;
import static org.junit.Assert.assertEquals;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The program's rules that the day view, progress and completion rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProgramRulesTest {

    /**
     * Not attempted means still to do; date was passed is what these tests expect for a session
     * the difficulty leaves out.
     */
    private static final Constants.sessionStatus TO_DO = Constants.sessionStatus.sessionStatusNotAttempted;
    private static final Constants.sessionStatus SKIPPED = Constants.sessionStatus.sessionStatusDateWasPassed;

    @Test
    public void difficultyLeavesOutItsSessions() {
        Program hard = Support.saveProgram(new LocalDate(), Constants.difficulty.difficultyHard);
        // Hard leaves out both pressure valves, checked here on day 1 and day 14.
        assertEquals(SKIPPED, hard.days.get(0).firstPressureComplete);
        assertEquals(SKIPPED, hard.days.get(13).secondPressureComplete);
        // Hard keeps the day exercise through index 6, which is day 7, and leaves it out from
        // index 7, which is day 8.
        assertEquals(TO_DO, hard.days.get(6).dayComplete);
        assertEquals(SKIPPED, hard.days.get(7).dayComplete);
        assertEquals(TO_DO, hard.days.get(13).eveningComplete);

        Program medium = Support.saveProgram(new LocalDate(), Constants.difficulty.difficultyMedium);
        // Medium leaves out the day exercise from day 1 but keeps the valves.
        assertEquals(SKIPPED, medium.days.get(0).dayComplete);
        assertEquals(TO_DO, medium.days.get(0).firstPressureComplete);

        // Easy keeps the day exercise and the second valve even on the last day.
        Day easy = Support.saveProgram(new LocalDate(), Constants.difficulty.difficultyEasy).days.get(13);
        assertEquals(TO_DO, easy.dayComplete);
        assertEquals(TO_DO, easy.secondPressureComplete);
    }

    @Test
    public void passedDeadlinesFailOnlySessionsStillToDo() {
        // The program starts yesterday, so days 0 and 1 are yesterday and today. At 12:30, today's
        // morning session counts as past its time.
        Support.atLocalTime(12, 30);
        Program program = Support.saveProgram(new LocalDate().minusDays(1), Constants.difficulty.difficultyMedium);
        Day yesterday = program.days.get(0);
        Day today = program.days.get(1);
        yesterday.morningComplete = Constants.sessionStatus.sessionStatusCompleted;
        // Yesterday's morning is marked completed before the check, and the check leaves it that
        // way.
        program.checkCompletionsForDay(yesterday, context());
        program.checkCompletionsForDay(today, context());

        assertEquals(Constants.sessionStatus.sessionStatusCompleted, yesterday.morningComplete);
        assertEquals(Constants.sessionStatus.sessionStatusFailed, today.morningComplete);
        // The day exercise that medium leaves out stays skipped. The evening, still ahead at
        // 12:30, stays to do.
        assertEquals(SKIPPED, today.dayComplete);
        assertEquals(TO_DO, today.eveningComplete);
        // Read back from storage, which shows that checkCompletionsForDay saved the failure.
        assertEquals(Constants.sessionStatus.sessionStatusFailed, Constants.getProgram(context()).days.get(1).morningComplete);
    }
}
