/*
 * Starts BribeRex through Driver at several screen sizes and follows the licence flow as the
 * renderer's flags show it. The checker answers each check with dontAllow, posted to the main
 * looper one second later, so each answer() call releases exactly one pending answer. Taps use
 * screen pixels measured from the top, and the tests judge the outcome by the intent the activity
 * starts or by whether it finishes.
 */
package com.briberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.android.vending.licensing.LicenseCheckerCallback.ApplicationErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start at each screen size and the licence flow, through BribeRex as Robolectric starts it. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

	@Test
	public void densityAndBigScreenFollowTheScreenSize() {
		// Row i of sizes goes with entry i of density and of big; only 1024x600, 960x540 and
		// 600x1024 are expected to count as big screens.
		int[][] sizes = {{480, 320}, {320, 240}, {800, 480}, {1024, 600}, {960, 540}, {600, 1024}};
		float[] density = {1.0f, 0.75f, 1.5f, 1.5f, 1.5f, 1.5f};
		boolean[] big = {false, false, false, true, true, true};
		for (int i = 0; i < sizes.length; i++) {
			Driver game = new Driver(sizes[i][0], sizes[i][1]);
			assertEquals(density[i], game.activity.density, 0);
			assertEquals(big[i], game.activity.bigScreen);
			// The renderer draws in the layout the activity measures its touches in.
			assertEquals(big[i], game.renderer.bigScreen);
			// No frame has been drawn before surface(), so every freshly built activity is still
			// loading.
			assertTrue(game.renderer.getLoading());
		}
	}

	@Test
	public void twoRefusalsShowTheRefusalMenuWhoseButtonsOpenTheMarketOrExit() {
		Driver game = new Driver(480, 320).surface();
		assertEquals("main menu", game.shows());
		// The first delayed refusal arrives here, and the renderer asks again instead of showing
		// the menu.
		game.answer();
		// The first refusal is checked once more.
		assertFalse(game.renderer.isDontAllowMenu());
		assertTrue(game.renderer.isRetryLicense());
		// The second refusal ends the retry and raises the refusal menu, and the licence stays
		// unchecked.
		game.answer();
		assertEquals("licence refusal menu", game.shows());
		assertFalse(game.renderer.isRetryLicense());
		assertFalse(game.renderer.checkLicense());
		// The renderer ignores its own buttons under the menu: Exit stays closed.
		game.tap(game.renderer.exit);
		assertFalse(game.renderer.getQuit());

		// On the 480x320 layout, the market button sits at x 180 and exit at x 300, both at y 240;
		// the market tap starts a VIEW intent without finishing.
		game.tap(180, 240);
		Intent market = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("http://market.android.com/details?id=com.briberex", market.getDataString());
		assertFalse(game.activity.isFinishing());
		game.tap(300, 240);
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void offlineGivesTheOfflineErrorWhoseRetryChecksAgainAndExitOrBackFinish() {
		Driver game = new Driver(1024, 600).surface();
		ConnectivityManager cm = (ConnectivityManager) game.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the next answer ends in the OFFLINE error menu instead of the
		// refusal menu.
		shadowOf(cm).setActiveNetworkInfo(null);
		game.answer();
		assertEquals("licence error menu (OFFLINE)", game.shows());
		assertEquals(ApplicationErrorCode.OFFLINE, game.renderer.getErrorCode());

		// Big screen: retry at x 353..498, y 444..522 from the top.
		game.tap(420, 480);
		assertTrue(game.renderer.isRetryLicense());
		// While the check runs the buttons do nothing.
		game.tap(600, 480);
		assertFalse(game.activity.isFinishing());
		// The retry's own answer clears isRetryLicense, so the same exit tap now finishes the
		// activity.
		game.answer();
		assertFalse(game.renderer.isRetryLicense());
		game.tap(600, 480);
		assertTrue(game.activity.isFinishing());

		// A second, small-layout activity checks that the back key also finishes from the error
		// menu.
		Driver other = new Driver(480, 320).surface();
		shadowOf((ConnectivityManager) other.activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		other.answer();
		assertTrue(other.renderer.isErrorLicenseMenu());
		other.back();
		assertTrue(other.activity.isFinishing());
	}

	@Test
	public void aSavedAllowLetsTheNextStartPlayWhileItsCheckRuns() {
		Driver first = new Driver(480, 320).surface();
		// Play does nothing until the licence allows.
		first.tap(first.renderer.play1);
		assertEquals("main menu", first.shows());
		assertNull(shadowOf(first.activity).getNextStartedActivity());
		// setAllow plus saveLicense store the allow, and destroying the controller lets the next
		// Driver start a fresh activity that reads it back before any answer comes.
		first.renderer.setAllow(true);
		first.renderer.saveLicense();
		first.controller.pause().stop().destroy();

		Driver next = new Driver(480, 320).surface();
		assertTrue(next.renderer.checkLicense());
		next.tap(next.renderer.play1);
		assertTrue(next.renderer.isPlay());
	}
}
