/*
 * Checks the main menu, the options screen and the quit dialog after setAllow has opened the
 * licence gate. Option changes are read back from the database through DataBaseHelper, and a
 * second activity in the same test shows that the next start picks them up. The quit test runs
 * once on the small layout and once on the big one.
 */
package com.briberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Main menu, options and the quit dialog, behind the licence through the renderer's own setAllow. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * surface() comes first so loading has ended, then setAllow lets the menu buttons respond
	 * without waiting for a licence answer.
	 */
	static Driver allowed(int width, int height) {
		Driver game = new Driver(width, height).surface();
		game.renderer.setAllow(true);
		return game;
	}

	@Test
	public void menuLeadsToOptionsAndBack() {
		Driver game = allowed(480, 320);
		game.tap(game.renderer.options);
		// Defaults: NORMAL level, music on, effects on.
		assertEquals("options (LEVEL: NORMAL, MUSIC: ON, EFFECTS: ON)", game.shows());
		// The back key and the on-screen back label both lead from options to the main menu.
		game.back();
		assertEquals("main menu", game.shows());
		game.tap(game.renderer.options);
		game.tap(game.renderer.back);
		assertEquals("main menu", game.shows());
		// A tapped label plays its frames.
		assertEquals(1, game.renderer.labels.get(game.renderer.back).getState());
	}

	@Test
	public void labelsBuiltWithOneFrameDrawThatFrame() {
		java.nio.FloatBuffer frame = java.nio.FloatBuffer.allocate(8);
		assertEquals(frame, new StringAnim(1, "A", 0, 0, 10, 10, frame, 0).getTextureCoord());
		assertEquals(frame, new StringAnimMana(1, "A", 0, 0, 10, 10, frame, 0).getTextureCoord());
	}

	@Test
	public void changedOptionsAreSavedAndReadByTheNextStart() throws Exception {
		Driver game = allowed(480, 320);
		game.tap(game.renderer.options);
		// Each tap steps its item once: NORMAL becomes HARD and music ON becomes OFF.
		game.tap(game.renderer.difficultyItem);
		game.tap(game.renderer.musicItem);
		assertEquals("options (LEVEL: HARD, MUSIC: OFF, EFFECTS: ON)", game.shows());
		DataBaseHelper db = new DataBaseHelper(game.activity);
		// Each change saves on its own thread, in either order.
		for (int i = 0; i < 200 && (user(db, "difficulty") != 3 || user(db, "sounds") != 2); i++)
			Thread.sleep(20);
		// The wait gives up after at most 200 polls of 20 ms, about four seconds; 3 and 2 are the
		// stored values the test expects after those two taps.
		assertEquals(3, user(db, "difficulty"));
		assertEquals(2, user(db, "sounds"));
		// Each change saves only its own value.
		assertEquals(1, user(db, "soundEffect"));
		// The first activity is destroyed before the next one reads the saved options.
		game.controller.pause().stop().destroy();

		Driver next = allowed(480, 320);
		next.tap(next.renderer.options);
		assertEquals("options (LEVEL: HARD, MUSIC: OFF, EFFECTS: ON)", next.shows());
	}

	/**
	 * Opens the database, reads the named column from the first row of getUser(), then closes the
	 * cursor and the database, so each poll sees writes made since the last one.
	 */
	static int user(DataBaseHelper db, String column) {
		db.openDataBase();
		Cursor c = db.getUser();
		c.moveToFirst();
		int value = c.getInt(c.getColumnIndex(column));
		c.close();
		db.close();
		return value;
	}

	@Test
	public void quitDialogExitFinishesAndCancelClosesInBothLayouts() {
		for (int[] size : new int[][] {{480, 320}, {1024, 600}}) {
			Driver game = allowed(size[0], size[1]);
			game.tap(game.renderer.exit);
			assertEquals("quit dialog", game.shows());
			game.tap(game.renderer.quitCancel);
			assertEquals("main menu", game.shows());
			// Back toggles the dialog: open, closed, then open again without finishing, which
			// leaves it up for the exit tap.
			game.back();
			assertTrue(game.renderer.getQuit());
			game.back();
			assertFalse(game.renderer.getQuit());
			game.back();
			assertFalse(game.activity.isFinishing());
			// The exit button is drawn where the activity's box is.
			game.tap(game.renderer.quitExit);
			assertTrue(game.activity.isFinishing());
		}
	}
}
