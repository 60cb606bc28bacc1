/*
 * Checks what HomeScreen shows and allows in the free and the full version, and how Upgrade
 * handles the email and the purchase answer. BillingStandIn decides whether a purchase counts as
 * paid. One test sets it to paid, and the @After method sets it back so that the next test starts
 * unpaid.
 */
package com.RaltaVan.addressstress;

import static com.RaltaVan.addressstress.Support.click;
import static com.RaltaVan.addressstress.Support.context;
import static com.RaltaVan.addressstress.Support.next;
import static com.RaltaVan.addressstress.Support.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import billing.BillingStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** HomeScreen's free and full looks, and the Upgrade screen. */
@RunWith(RobolectricTestRunner.class)
public class FullVersionTest {

    @Before
    public void acceptTerms() {
        Constants.acceptTerms(context());
    }

    @After
    public void storeAnswersUnpaidAgain() {
        BillingStandIn.answerPaidForTest(false);
    }

    @Test
    public void freeVersionDimsTheCalendarWiresTheStripAndRefusesTheProgram() {
        HomeScreen home = open(HomeScreen.class, null);
        // The free version shows the calendar image at half opacity.
        assertEquals(0.5f, home.findViewById(R.id.calendarImage).getAlpha(), 0.001f);
        click(home, R.id.programButton);
        assertEquals("The 14 day program is only available in the full version of the app", ShadowToast.getTextOfLatestToast());
        // The program button only shows a toast; getNextStartedActivity returns null because no
        // activity was started.
        assertNull(shadowOf(home).getNextStartedActivity());
        // On the strip, the right button leads to TermsAndInfo and the left one leads to Upgrade.
        click(home, R.id.rightButton);
        next(home, TermsAndInfo.class);
        click(home, R.id.leftButton);
        next(home, Upgrade.class);
    }

    /**
     * Types email into the field and presses buy, so each call goes through the screen's email
     * check and whatever follows it.
     */
    private static void buy(Upgrade upgrade, String email) {
        ((EditText) upgrade.findViewById(R.id.emailField)).setText(email);
        click(upgrade, R.id.buyButton);
    }

    @Test
    public void upgradeChecksAndStoresTheEmailAndReportsAnUnpaidPurchase() {
        Upgrade upgrade = open(Upgrade.class, null);
        buy(upgrade, "not an email");
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        // An address that fails the check is not stored.
        assertNull(Constants.stringForKey(context(), "email"));

        buy(upgrade, "sam@example.com");
        // A valid address is stored even when the purchase then fails, and the screen stays open.
        assertEquals("sam@example.com", Constants.stringForKey(context(), "email"));
        assertEquals("The purchase was not made", ShadowToast.getTextOfLatestToast());
        assertFalse(Constants.hasFullVersion(context()));
        assertFalse(upgrade.isFinishing());
    }

    @Test
    public void paidPurchaseUnlocksAndHomeScreenShowsTheFullLookOnResume() {
        // Built through a controller so the test can later pause and resume this same HomeScreen.
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup();
        HomeScreen home = controller.get();
        click(home, R.id.leftButton);
        Upgrade upgrade = next(home, Upgrade.class);
        BillingStandIn.answerPaidForTest(true);
        buy(upgrade, "sam@example.com");
        assertTrue(Constants.hasFullVersion(context()));
        assertTrue(upgrade.isFinishing());

        // On resume after the upgrade, HomeScreen starts a new HomeScreen with
        // FLAG_ACTIVITY_CLEAR_TOP. peekNextStartedActivity leaves that intent queued, so next()
        // can still open it.
        controller.pause().resume();
        Intent relaunch = shadowOf(home).peekNextStartedActivity();
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        HomeScreen full = next(home, HomeScreen.class);
        // The full look hides the upgrade strip, and the program button now opens ProgramStart
        // instead of showing a toast.
        assertEquals(View.GONE, full.findViewById(R.id.upgradeLayout).getVisibility());
        click(full, R.id.programButton);
        next(full, ProgramStart.class);
    }
}
