/*
 * Follows a fresh install from the launcher intent: HomeScreen starts TermsInfoPage until the
 * terms are accepted, and that page stays open until its box is ticked. A second HomeScreen then
 * starts nothing. Separately, HomeScreen is shown to install a crash-report handler as the
 * thread's default handler.
 */
package com.RaltaVan.addressstress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The launcher start, the terms page over HomeScreen, crash reports. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeScreenWithTermsUntilAccepted() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest, so this proves HomeScreen is the
        // launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(HomeScreen.class.getName(), launch.getComponent().getClassName());
        // Terms are not yet accepted in a fresh app, so HomeScreen starts TermsInfoPage.
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, launch).setup().get();

        Intent termsIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(TermsInfoPage.class.getName(), termsIntent.getComponent().getClassName());
        TermsInfoPage terms = Robolectric.buildActivity(TermsInfoPage.class, termsIntent).setup().get();
        assertEquals("TERMS AND CONDITIONS", ((TextView) terms.findViewById(R.id.titleView)).getText().toString());
        assertTrue(((TextView) terms.findViewById(R.id.termsText)).getText().length() > 0);

        // Back and forward both leave the page open while the box is unticked; forward also shows
        // a toast.
        terms.onBackPressed();
        assertFalse(terms.isFinishing());
        terms.findViewById(R.id.forwardButton).performClick();
        assertFalse(terms.isFinishing());
        assertEquals("Please check the box to confirm you accept the Terms and Conditions", ShadowToast.getTextOfLatestToast());

        terms.findViewById(R.id.tickBox).performClick();
        terms.findViewById(R.id.forwardButton).performClick();
        // With the box ticked, forward closes the page and stores the acceptance.
        assertTrue(terms.isFinishing());
        assertTrue(Constants.hasAcceptedTerms(context));

        HomeScreen again = Robolectric.buildActivity(HomeScreen.class, launch).setup().get();
        // The same launch intent now starts nothing, because the acceptance is stored.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void homeScreenRegistersCrashReportsOnResume() {
        // Clearing the handler first proves that HomeScreen's set-up, not an earlier test,
        // installed the one checked below.
        Thread.setDefaultUncaughtExceptionHandler(null);
        Robolectric.buildActivity(HomeScreen.class).setup();
        assertEquals("net.hockeyapp.android.ExceptionHandler",
                Thread.getDefaultUncaughtExceptionHandler().getClass().getName());
    }
}
