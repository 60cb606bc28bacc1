/*
 * Presses every help button and checks that the HelpScreen it opens shows the expected title and
 * text resource. It then opens the information and terms pages from TermsAndInfo and compares
 * their text with the raw files. assertHelp holds the shared steps: click, expect a HelpScreen,
 * compare, then close it.
 */
package com.RaltaVan.addressstress;

import static com.RaltaVan.addressstress.Support.click;
import static com.RaltaVan.addressstress.Support.context;
import static com.RaltaVan.addressstress.Support.next;
import static com.RaltaVan.addressstress.Support.open;
import static com.RaltaVan.addressstress.Support.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The help buttons, and the terms and information pages. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndTermsTest {

    @Before
    public void acceptTerms() {
        Constants.acceptTerms(context());
        // Sets the track length used by the PlayScreen opened below for its instructions button.
        Support.tracksLast(60000);
    }

    @Test
    public void everyHelpButtonShowsItsTitleAndText() {
        HomeScreen home = open(HomeScreen.class, null);
        assertHelp(home, R.id.exerciseHelpButton, "INTRODUCTION", R.string.INTRO_HELP);
        assertHelp(home, R.id.programHelpButton, "14 DAY PROGRAM", R.string.PROGRAM_HELP);
        assertHelp(home, R.id.pressureHelpButton, "PRESSURE VALVE", R.string.PRESSURE_VALVE_HELP);
        // The program help from ProgramStart has the same title as the one on HomeScreen but shows
        // FOURTEEN_DAY_HELP rather than PROGRAM_HELP.
        assertHelp(open(ProgramStart.class, null), R.id.helpButton, "14 DAY PROGRAM", R.string.FOURTEEN_DAY_HELP);
        assertHelp(open(PlayScreen.class, null), R.id.instructionsButton, "INSTRUCTIONS", R.string.EXERCISE_INSTRUCTIONS);

        // With type helpTypeProgram, the topic screen shows the program wording of its answers.
        Intent program = new Intent().putExtra("type", ProgramHelpScreen.helpType.helpTypeProgram);
        ProgramHelpScreen topics = open(ProgramHelpScreen.class, program);
        assertHelp(topics, R.id.breathButton, "THE BREATH GUIDE FEELS TOO FAST OR TOO SLOW", R.string.BREATH_GUIDE_PROGRAM);
        assertHelp(topics, R.id.thoughtsButton, "I FIND MY THOUGHTS DISTRACTING", R.string.THOUGHTS_DISTRACTING);
        assertHelp(topics, R.id.unsettledButton, "I FEEL A BIT UNSETTLED", R.string.UNSETTLED);
        assertHelp(topics, R.id.trackButton, "I CAN'T HEAR THE TRACK CLEARLY", R.string.TRACK_CLEARLY);
        assertHelp(topics, R.id.rightButton, "I'M JUST NOT SURE IF I AM DOING IT RIGHT", R.string.DOING_RIGHT);
        // Without a type extra, the topic screen shows the exercise wording of the breath guide
        // answer, BREATH_GUIDE_EXERCISE rather than BREATH_GUIDE_PROGRAM.
        assertHelp(open(ProgramHelpScreen.class, null), R.id.breathButton, "THE BREATH GUIDE FEELS TOO FAST OR TOO SLOW", R.string.BREATH_GUIDE_EXERCISE);
    }

    /**
     * Expects button on from to start a HelpScreen. The expected text is read with the help
     * screen's own getString, so it matches the resource for the running configuration.
     */
    private static void assertHelp(Activity from, int button, String title, int textId) {
        click(from, button);
        HelpScreen help = next(from, HelpScreen.class);
        assertEquals(title, text(help, R.id.titleView));
        assertEquals(help.getString(textId), text(help, R.id.helpText));
        click(help, R.id.closeButton);
        // Close must finish the help screen so that from comes back to the front.
        assertTrue(help.isFinishing());
    }

    @Test
    public void termsAndInfoShowsTheInformationAndTheTerms() {
        HomeScreen home = open(HomeScreen.class, null);
        click(home, R.id.termsFlatButton);
        TermsAndInfo choice = next(home, TermsAndInfo.class);

        click(choice, R.id.infoButton);
        TermsInfoPage info = next(choice, TermsInfoPage.class);
        assertEquals("IMPORTANT INFORMATION", text(info, R.id.titleView));
        // Compares the shown text with the whole of R.raw.info as read by readRawTextFile.
        assertEquals(TermsInfoPage.readRawTextFile(info, R.raw.info), text(info, R.id.termsText));
        // Information asks for no acceptance: the box is gone and Next closes the page.
        assertNull(info.findViewById(R.id.tickBox));
        click(info, R.id.forwardButton);
        assertTrue(info.isFinishing());

        // The terms use the same page class; only the title and the raw file differ.
        click(choice, R.id.termsButton);
        TermsInfoPage terms = next(choice, TermsInfoPage.class);
        assertEquals("TERMS AND CONDITIONS", text(terms, R.id.titleView));
        assertEquals(TermsInfoPage.readRawTextFile(terms, R.raw.terms), text(terms, R.id.termsText));
    }
}
