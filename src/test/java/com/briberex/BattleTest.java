/*
 * Drives the renderer through a Driver from MenuTest.allowed, tapping buttons and running frames,
 * to check spawning with mana and cooldown, a fight ending with gold, a won and a lost battle, and
 * pause and continue. The last three tests build a GraphicsObject or ButtonUnit by hand and check,
 * without any renderer, blows on attack frames, knockback bands and button cooldown timing.
 */
package com.briberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The battle through BribeRex, behind the licence through the renderer's own setAllow. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {

	static Driver battle() {
		// touch starts a battle only when licensed, so the assert below also shows the licence was
		// granted.
		Driver game = MenuTest.allowed(480, 320);
		game.tap(game.renderer.play1);
		assertTrue(game.renderer.isPlay());
		return game;
	}

	// Brings the next enemy on now, as its timer does.
	static GraphicsObject enemy(Driver game) {
		// A million milliseconds exceeds every enemy interval, the longest being 5500 on easy, so
		// the next battle frame adds one enemy.
		game.renderer.enemyTime = 1000000;
		game.renderer.onDrawFrame(game.gl);
		return game.renderer.enemies.get(game.renderer.enemies.size() - 1);
	}

	static void until(Driver game, long ms, java.util.function.BooleanSupplier done) throws InterruptedException {
		// Returns when done holds or time runs out and does not fail by itself; the caller's
		// asserts do.
		for (long end = System.currentTimeMillis() + ms; !done.getAsBoolean() && System.currentTimeMillis() < end;)
			game.frames(20);
	}

	@Test
	public void aTapOnAButtonSpawnsAUnitForItsManaAndNotAgainDuringItsCooldown() {
		Driver game = battle();
		ButtonUnit first = game.renderer.loadingButtons.loadingButtonUnit().get(0);
		assertEquals(0, first.getState());
		game.tap(first);
		assertEquals(1, game.renderer.players.size());
		// The first kind costs 20, leaving 30; the tolerance of 1 allows for mana gained
		// meanwhile.
		assertEquals(OpenGLRenderer.MANA_START - first.getMana(), game.renderer.mana, 1);
		assertEquals(1, first.getState());
		game.tap(first);
		assertEquals(1, game.renderer.players.size());
		// Button 5 costs more than is left.
		ButtonUnit roller = game.renderer.loadingButtons.loadingButtonUnit().get(OpenGLRenderer.KATOK);
		assertEquals(1, roller.getState());
		game.tap(roller);
		assertEquals(1, game.renderer.players.size());
	}

	@Test
	public void unitsFightUntilOneDiesAndIsRemovedWithGoldForAKilledEnemy() throws Exception {
		Driver game = battle();
		// Kind 1 has life 220 and strength 25; the first enemy kind has life 60 and gives 10 gold.
		game.tap(game.renderer.loadingButtons.loadingButtonUnit().get(1));
		GraphicsObject heavy = game.renderer.players.get(0);
		GraphicsObject weak = enemy(game);
		// Places the heavy unit 40 pixels behind the enemy so they fight at once.
		heavy.setX(weak.getX() - 40);
		until(game, 10000, () -> game.renderer.enemies.isEmpty());
		assertTrue(game.renderer.enemies.isEmpty());
		assertTrue(weak.getLife() <= 0);
		// Exactly one kill's gold.
		assertEquals(weak.getGold(), game.renderer.gold);
		assertTrue(heavy.getLife() < heavy.getFullLife());
		assertTrue(game.renderer.players.contains(heavy));
	}

	@Test
	public void theBattleEndsWonOrLostWhenATowerFalls() throws Exception {
		Driver game = battle();
		game.tap(game.renderer.loadingButtons.loadingButtonUnit().get(0));
		game.renderer.players.get(0).setX(game.renderer.enemyTower.getX() - 40);
		// Life 5 is below the first kind's strength of 10, so one blow fells the tower.
		game.renderer.enemyTower.setLife(5);
		until(game, 5000, () -> game.renderer.over);
		assertEquals("battle won", game.shows());
		assertFalse(game.renderer.isPlay());
		// Any press after the end returns to the menu.
		game.tap(100, 100);
		assertEquals("main menu", game.shows());

		game.tap(game.renderer.play1);
		enemy(game).setX(game.renderer.playerTower.getX() + 40);
		game.renderer.playerTower.setLife(5);
		until(game, 5000, () -> game.renderer.over);
		assertEquals("battle lost", game.shows());
	}

	@Test
	public void pauseAndContinueKeepAUnitsPlaceAndAButtonsCooldown() throws Exception {
		Driver game = battle();
		ButtonUnit button = game.renderer.loadingButtons.loadingButtonUnit().get(0);
		game.tap(button);
		GraphicsObject unit = game.renderer.players.get(0);
		game.frames(300);
		game.controller.pause();
		assertFalse(game.renderer.isPlay());
		assertTrue(game.renderer.pauseMenu);
		float x = unit.getX();
		long elapsed = button.getTime1();
		game.frames(1000);
		game.controller.resume();
		game.frames(200);
		// Nothing moves while paused.
		assertEquals(x, unit.getX(), 0);
		game.tap(game.renderer.continueItem);
		game.frames(100);
		assertTrue(game.renderer.isPlay());
		// The second of pause counts for neither.
		assertEquals(x, unit.getX(), 40 * 0.5f);
		// Over a second of pause passed, yet the button's clock grew by less than 600 ms.
		assertTrue(button.getTime1() - elapsed < 600);
		// Kind 0's cooldown of 2000 ms becomes 1700, still running.
		assertEquals(1, button.getState());

		// Back pauses too; its menu button leaves the battle.
		game.back();
		assertEquals("pause menu over the battle", game.shows().substring(0, 26));
		game.tap(game.renderer.menuItem);
		assertEquals("main menu", game.shows());
	}

	static ArrayList<FloatBuffer> list(int n) {
		ArrayList<FloatBuffer> l = new ArrayList<>();
		for (int i = 0; i < n; i++)
			l.add(FloatBuffer.allocate(8));
		return l;
	}

	static ArrayList<Integer> hits(Integer... i) {
		return new ArrayList<>(java.util.Arrays.asList(i));
	}

	static GraphicsObject fighter(ArrayList<Integer> hits) {
		// A fighter with life 100, strength 10, reach 45 and speed 40, built without a context.
		return new GraphicsObject(new CreateUnit(null, 1, 1, 1, 0, 0, 60, 60, 100, 10, 45, 0, hits, 40,
				0, list(8), list(10), list(10), list(8), 0, 0));
	}

	@Test
	public void attackFramesSkippedByALongTickStillHitOnceEach() {
		GraphicsObject u = fighter(hits(2, 5));
		u.setState(1);
		// Started 150 ms back, so one tick passes several frames, hit frames among them.
		u.setTime(System.currentTimeMillis() - 150);
		u.getTextureGo();
		assertTrue(u.isBlow());
		// Read and clear.
		assertFalse(u.isBlow());
		u.setTime(System.currentTimeMillis());
		u.getTextureGo();
		assertFalse(u.isBlow());
	}

	@Test
	public void knockbackComesOncePerQuarterOfLifeLost() {
		GraphicsObject u = fighter(hits(5));
		u.setLife(75);
		// Exactly 75 of 100 is not yet below the first quarter, so no knockback.
		assertEquals(0, u.getState());
		u.setLife(70);
		assertEquals(3, u.getState());
		u.state = 1;
		u.setLife(60);
		assertEquals(1, u.getState());
		u.setLife(45);
		assertEquals(3, u.getState());
		u.state = 1;
		// Falling from 60 to 20 crosses into the band below 25, giving one knockback.
		u.setLife(20);
		assertEquals(3, u.getState());
		u.state = 1;
		u.setLife(0);
		// Life 0 gives no knockback.
		assertEquals(1, u.getState());

		// Upgraded at half life to a unit of life 200: 100 of 200, the first band below 150.
		GraphicsObject upgraded = fighter(hits(5));
		upgraded.setLife(50);
		upgraded.setUnit(new CreateUnit(null, 1, 1, 1, 0, 0, 60, 60, 200, 10, 45, 0, hits(5), 40,
				0, list(8), list(10), list(10), list(8), 0, 0));
		// The upgrade keeps the share of life: 50 of 100 becomes 100 of 200.
		assertEquals(100, upgraded.getLife(), 0.01);
		upgraded.setLife(140);
		assertEquals(3, upgraded.getState());
	}

	@Test
	public void buttonCooldownIsScaledAndResetTimeGoesOnFromTheLastReading() throws Exception {
		ButtonUnit b = new ButtonUnit(0, 0, 48, 48, 20, 1000, 0.85f, true, null, null, 0);
		// The cooldown is 1000 ms scaled by 0.85.
		assertEquals(850, b.getCoolTime(), 0.01);
		long now = System.currentTimeMillis();
		b.setTime(now - 300);
		b.getTime();
		Thread.sleep(400);
		// resetTime resumes from the 300 ms read before the sleep, so the 400 ms of sleep are not
		// counted.
		b.resetTime();
		long elapsed = System.currentTimeMillis() - b.getTime();
		assertTrue("elapsed " + elapsed, elapsed >= 300 && elapsed < 390);
	}
}
