/*
 * Drives the exercise player under Robolectric: from HomeScreen's list into PlayScreen, through
 * play, pause, help, restart and the completion view. It then covers tracks that fail to load, the
 * section labels over one track's timeline, and which track a program session picks. Playback time
 * moves only when idleFor advances the main looper's clock, so each assertion reads the state
 * reached after a fixed number of milliseconds. setUp accepts the terms and turns off the daily
 * message before every test, so a PlayScreen opened for a session starts no message screen on top.
 */
package com.RaltaVan.addressstress;

import static com.RaltaVan.addressstress.Support.click;
import static com.RaltaVan.addressstress.Support.context;
import static com.RaltaVan.addressstress.Support.next;
import static com.RaltaVan.addressstress.Support.open;
import static com.RaltaVan.addressstress.Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

/** ExerciseScreen and PlayScreen. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {

    /**
     * White at alpha 153 of 255, which is 60% opacity. The tests expect a section label outside
     * the current section to take this colour, and the current one to be plain white.
     */
    private static final int DIM = Color.argb(153, 255, 255, 255);

    @Before
    public void setUp() {
        Constants.acceptTerms(context());
        // A PlayScreen opened with a session otherwise starts the daily HelpScreen first, as
        // ProgramRunTest shows, and that screen would be the next started activity.
        Constants.setBoolForKey(context(), "dailyMessageDisabled", true);
    }

    private static void idleFor(long ms) {
        // Moves the main looper's clock forward by ms and runs each task that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void chosenExercisePlaysPausesRestartsAndCompletes() {
        // Support.tracksLast gets 20000 ms here. The 11 s idle below stays inside that length, and
        // the 21 s idle after the restart outlasts it.
        Support.tracksLast(20000);
        HomeScreen home = open(HomeScreen.class, null);
        click(home, R.id.exerciseButton);
        ExerciseScreen exercises = next(home, ExerciseScreen.class);
        ListView list = (ListView) exercises.findViewById(R.id.trackList);
        // Clicks the fourth row, passing 3 as both position and id; that row is expected to open
        // fifteenminslow.
        list.performItemClick(list.getChildAt(3), 3, 3);
        PlayScreen play = next(exercises, PlayScreen.class);
        assertEquals("fifteenminslow", play.audioFile);
        assertEquals("15 MIN SLOW", text(play, R.id.titleText));

        click(play, R.id.playButton);
        idleFor(11000);
        assertTrue(play.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pausebutton, Support.imageOf(play, R.id.playButton));
        // Progress starts at 100, as the check after the restart shows, and falls as the track
        // plays, so a value below 100 means playback time has passed.
        assertTrue(play.progressBar.getProgress() < 100);
        // After 10 s of playing the screen dims; pausing brings it back.
        assertEquals(30f / 255, play.getWindow().getAttributes().screenBrightness, 0.001f);
        click(play, R.id.playButton);
        assertFalse(play.mediaPlayer.isPlaying());
        assertEquals(R.drawable.playbutton, Support.imageOf(play, R.id.playButton));
        // The check asks only for a change away from the dimmed 30/255; the exact restored
        // brightness is left open.
        assertTrue(play.getWindow().getAttributes().screenBrightness != 30f / 255);
        click(play, R.id.helpButton);
        // Help from the player opens ProgramHelpScreen in its exercise mode.
        assertEquals(ProgramHelpScreen.helpType.helpTypeExercise, next(play, ProgramHelpScreen.class).type);

        click(play, R.id.restartButton);
        // Restart puts the progress back to a full 100 and keeps playing without another press of
        // the play button.
        assertEquals(100, play.progressBar.getProgress());
        assertTrue(play.mediaPlayer.isPlaying());
        idleFor(21000);
        // The completion text is found through the id 98 rather than a resource id.
        TextView completed = (TextView) play.findViewById(98);
        assertEquals("EXERCISE\nCOMPLETED", completed.getText().toString());
        // A tap on the outer layout dismisses the completed screen and finishes the activity.
        play.findViewById(R.id.outerLayout).performClick();
        assertTrue(play.isFinishing());
    }

    @Test
    public void trackThatCannotLoadGivesItsToastAndCloses() {
        // A name with no bundled track makes PlayScreen show a toast and finish while it is being
        // created.
        PlayScreen play = open(PlayScreen.class, new Intent().putExtra("audioFile", "missingtrack"));
        assertTrue(play.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There was a problem loading the audio"));

        // The bundled track gets the same toast when its raw resource can't be read.
        ShadowMediaPlayer.addException(DataSource.toDataSource("android.resource://"
                + context().getPackageName() + "/" + R.raw.tenminslow), new IOException("unreadable"));
        // Clearing the toasts means the check below can pass only on a toast from the second
        // screen, not on one left by the first.
        ShadowToast.reset();
        play = open(PlayScreen.class, new Intent().putExtra("audioFile", "tenminslow"));
        assertTrue(play.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There was a problem loading the audio"));
    }

    @Test
    public void sectionLabelsFollowTheEndTimesOfTheTrack() {
        // 600000 ms, ten minutes, keeps every seek below, up to 545000, inside the track.
        Support.tracksLast(600000);
        PlayScreen play = open(PlayScreen.class, new Intent().putExtra("audioFile", "tenminslow"));
        click(play, R.id.playButton);
        // tenminslow: gentle to 120 s, guided to 360 s, calming to 510 s, silence to 540 s.
        play.mediaPlayer.seekTo(130000);
        // Lets the posted updates run so the labels can follow the new position.
        idleFor(50);
        // 130 s is past the 120 s end of the gentle section, so gentle is dimmed and guided is
        // lit.
        assertEquals(DIM, play.gentleLabel.getCurrentTextColor());
        assertEquals(Color.WHITE, play.guidedLabel.getCurrentTextColor());
        play.mediaPlayer.seekTo(520000);
        idleFor(50);
        // 520 s falls between 510 and 540, inside the silence.
        assertEquals(Color.WHITE, play.silenceLabel.getCurrentTextColor());
        play.mediaPlayer.seekTo(545000);
        idleFor(50);
        // 545 s is past the silence's 540 s end, so the re-engage label after it is lit instead.
        assertEquals(DIM, play.silenceLabel.getCurrentTextColor());
        assertEquals(Color.WHITE, play.reEngageLabel.getCurrentTextColor());
    }

    /**
     * Returns the track PlayScreen picks for session, on a program of this difficulty and
     * breathing level that began on start. Today's day number is the days since start plus one, so
     * a start two days back gives day 3.
     */
    private static String trackFor(LocalDate start, Constants.difficulty difficulty, Constants.breathingLevel breath, Constants.session session) {
        Program program = Support.saveProgram(start, difficulty);
        program.breathingLevel = breath;
        // Saved a second time because breathingLevel is set after Support.saveProgram has already
        // stored the program.
        Constants.saveProgram(program, context());
        // Called so that the screen works from the program just saved, not from one held in memory
        // from earlier.
        Program.deleteInstance();
        return open(PlayScreen.class, new Intent().putExtra("session", session)).audioFile;
    }

    @Test
    public void programSessionsChooseTheirTrackBySessionDifficultyDayAndBreathRate() {
        Support.tracksLast(60000);
        LocalDate today = new LocalDate();
        Constants.difficulty easy = Constants.difficulty.difficultyEasy;
        // The name ends in slow, medium or fast following the breathing level Slow, Moderate or
        // Steady. For example, easy on day 3 in the morning with Moderate gives vomedium, while
        // easy on day 4 in the morning with Steady gives tenminfast.
        assertEquals("vomedium", trackFor(today.minusDays(2), easy, Constants.breathingLevel.breathingLevelModerate, Constants.session.morningSession));
        assertEquals("tenminfast", trackFor(today.minusDays(3), easy, Constants.breathingLevel.breathingLevelSteady, Constants.session.morningSession));
        assertEquals("voslow", trackFor(today.minusDays(1), easy, Constants.breathingLevel.breathingLevelSlow, Constants.session.eveningSession));
        // The same easy evening and Slow breath as the line above, one day later, changes the
        // track from voslow to tenminslow.
        assertEquals("tenminslow", trackFor(today.minusDays(2), easy, Constants.breathingLevel.breathingLevelSlow, Constants.session.eveningSession));
        assertEquals("fifteenminfast", trackFor(today, Constants.difficulty.difficultyMedium, Constants.breathingLevel.breathingLevelSteady, Constants.session.eveningSession));
        assertEquals("twentyminmedium", trackFor(today, Constants.difficulty.difficultyHard, Constants.breathingLevel.breathingLevelModerate, Constants.session.morningSession));
        // Hard on day 1 with Moderate breath: the morning takes twentyminmedium and the day
        // session takes tenminmedium.
        assertEquals("tenminmedium", trackFor(today, Constants.difficulty.difficultyHard, Constants.breathingLevel.breathingLevelModerate, Constants.session.daySession));
    }
}
