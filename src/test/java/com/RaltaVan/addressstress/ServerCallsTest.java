/*
 * Runs app screens that make Parse calls against a local ParseStandIn server and checks each call
 * by waiting for the line the server logs for it. One server is shared by every test of the class,
 * created in the first @Before and stopped in @AfterClass. The email tests follow the logged path
 * to the JSON message the server wrote and check the JPEG written beside it. The last test
 * inflates the completion layout directly and checks where Constants.loadBitmapFromView leaves its
 * title.
 */
package com.RaltaVan.addressstress;

import static com.RaltaVan.addressstress.Support.click;
import static com.RaltaVan.addressstress.Support.context;
import static com.RaltaVan.addressstress.Support.next;
import static com.RaltaVan.addressstress.Support.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import org.joda.time.LocalDate;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The app's Parse calls, over loopback to the stand-in server of stubs/parse-server. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    /**
     * Static, because JUnit makes a new test instance for each test while the server must outlive
     * them all.
     */
    private static ParseStandIn server;

    @Before
    public void startServer() throws Exception {
        if (server == null) server = new ParseStandIn();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void type(android.app.Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    @Test
    public void setUpRecordsProgramAndBuddyAndCancelRemovesIt() {
        DifficultyScreen setUp = open(DifficultyScreen.class, null);
        type(setUp, R.id.yourNameField, "Sam");
        type(setUp, R.id.yourEmailField, "sam@example.com");
        type(setUp, R.id.buddyEmailField, "kim@example.com");
        click(setUp, R.id.startButton);
        // awaitLine waits for this exact log line; LocalDate prints as year-month-day.
        server.awaitLine("programStart sam@example.com -> program started for sam@example.com on " + new LocalDate());
        // A buddy email was typed, so set-up makes a second call that records the buddy.
        server.awaitLine("buddySelection sam@example.com -> buddy kim@example.com recorded");

        // The program is read before cancelling because the cancel screen removes it, and this
        // reference is reused for the second cancel.
        Program program = Program.getInstance(context());
        click(open(CancelSettings.class, null), R.id.confirmButton);
        server.awaitLine("programCancel sam@example.com -> program cancelled");
        // A second cancel has no program on the server: its Parse error is only logged.
        Constants.cancelProgramToParse(program, context());
        server.awaitLine("programCancel sam@example.com -> error 141 no program for sam@example.com");
        // Idling runs pending main-looper work, so the error callback is handled within this test.
        Support.idle();
    }

    @Test
    public void upgradeStoresTheEmailAsAnUpgradeObject() {
        Upgrade upgrade = open(Upgrade.class, null);
        type(upgrade, R.id.emailField, "lee@example.com");
        click(upgrade, R.id.buyButton);
        // Buying saves an UpgradeASEmail object whose only field shown here is the typed email.
        server.awaitLine("save UpgradeASEmail {\"email\": \"lee@example.com\"}");
    }

    @Test
    public void continueAfterTheEndEmailsTheBuddyTheProgressGrid() throws Exception {
        // A start 20 days back ended the 14-day program a week ago, so Continue opens
        // CompletionStats.
        Program program = Support.saveProgram(new LocalDate().minusDays(20), Constants.difficulty.difficultyEasy);
        program.buddy = new Buddy();
        program.buddy.email = "kim@example.com";
        program.buddy.yourEmail = "sam@example.com";
        program.buddy.yourName = "Sam";
        // Saved again so the stored copy carries the buddy, which is where the progress email
        // goes.
        Constants.saveProgram(program, context());

        ProgramStart start = open(ProgramStart.class, null);
        click(start, R.id.continueProgram);
        next(start, CompletionStats.class);
        String line = server.awaitLine("sendEmail kim@example.com -> email to kim@example.com written to");
        // Twelve is the length of " written to ", so the rest of the line is the JSON file's path.
        File json = new File(line.substring(line.indexOf(" written to ") + 12));
        String message = new String(Files.readAllBytes(json.toPath()));
        // Passing the message as the failure text shows the whole JSON when either field is
        // missing.
        assertTrue(message, message.contains("\"fromName\": \"Sam\"") && message.contains("\"emailValue\": 3"));
        // The image is written beside the JSON under the same name with .jpg.
        assertJpeg(new File(json.getPath().replace(".json", ".jpg")));
    }

    @Test
    public void aCompletedProgramEmailsItsCompletionImage() throws Exception {
        Program program = Support.saveProgram(new LocalDate().minusDays(20), Constants.difficulty.difficultyEasy);
        for (Day day : program.days) {
            // Sets the four statuses named here on every day before saving.
            day.morningComplete = day.firstPressureComplete = day.dayComplete = day.secondPressureComplete = Constants.sessionStatus.sessionStatusCompleted;
        }
        Constants.saveProgram(program, context());
        // The stored email is where this completion email is sent, rather than to a buddy.
        Constants.setStringForKey(context(), "email", "sam@example.com");

        ProgramStart start = open(ProgramStart.class, null);
        click(start, R.id.continueProgram);
        next(start, CompletionStats.class);
        String line = server.awaitLine("sendEmailCode sam@example.com -> email to sam@example.com written to");
        assertJpeg(new File(line.substring(line.indexOf(" written to ") + 12).replace(".json", ".jpg")));
    }

    @Test
    public void theCompletionImageHoldsItsTitle() {
        // Constants.statsImage draws this layout measured at the display's size but left at 0 x 0:
        // padding on its root would clip all of it, and the title must be placed while measuring.
        View image = LayoutInflater.from(context()).inflate(R.layout.activity_completion_stats, null, false);
        // Constants.loadBitmapFromView measures and lays out the view, giving the title its
        // position.
        Constants.loadBitmapFromView(context(), image);
        // A sum of zero means no side has padding.
        assertEquals(0, image.getPaddingLeft() + image.getPaddingTop() + image.getPaddingRight() + image.getPaddingBottom());
        View title = image.findViewById(R.id.resultText);
        assertTrue(title.getWidth() > 0 && title.getLeft() >= 0 && title.getTop() >= 0);
        // The title must lie wholly inside the measured size.
        assertTrue(title.getRight() <= image.getMeasuredWidth() && title.getBottom() <= image.getMeasuredHeight());
    }

    private static void assertJpeg(File image) throws Exception {
        // A real JPEG is more than 100 bytes and opens with FF D8, the start-of-image marker.
        byte[] bytes = Files.readAllBytes(image.toPath());
        assertTrue(bytes.length > 100);
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
    }
}
