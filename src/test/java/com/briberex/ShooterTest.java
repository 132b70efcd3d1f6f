/*
 * Plays units in a battle started by BattleTest.battle and checks Bullet on its own. spawn fills
 * mana, draws a frame, taps the loading button for a unit kind and returns the last player in the
 * list. The battle tests run real-time frames and poll with BattleTest.until under time limits.
 * The Bullet tests move a bullet's start time into the past, so a single getTextureCoord call sees
 * that much flight.
 */
package com.briberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.briberex.BattleTest.list;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shooters, the roller and the flying unit in the battle, and the rules of Bullet. */
@RunWith(RobolectricTestRunner.class)
public class ShooterTest {

	/**
	 * Mana goes to MANA_MAX so the tap can pay for any kind, and the test takes the newly placed
	 * unit to be the last one in players.
	 */
	static GraphicsObject spawn(Driver game, int kind) {
		game.renderer.mana = OpenGLRenderer.MANA_MAX;
		game.renderer.onDrawFrame(game.gl);
		game.tap(game.renderer.loadingButtons.loadingButtonUnit().get(kind));
		return game.renderer.players.get(game.renderer.players.size() - 1);
	}

	@Test
	public void aShootersBulletFliesHitsAnEnemyAndIsDropped() throws Exception {
		Driver game = BattleTest.battle();
		GraphicsObject shooter = spawn(game, 2);
		GraphicsObject enemy = BattleTest.enemy(game);
		// Placing the shooter 150 left of the enemy brings the enemy within its reach.
		shooter.setX(enemy.getX() - 150);
		BattleTest.until(game, 5000, () -> !game.renderer.bullets.isEmpty());
		Bullet bullet = game.renderer.bullets.get(0);
		// Placed at the shooter's x plus the template's offset.
		assertEquals(1, bullet.getType());
		assertTrue(bullet.getX() > shooter.getX());
		// The bullet is gone from the list; a hit count of 1 and the enemy's reduced life show it
		// was dropped after hitting.
		BattleTest.until(game, 5000, () -> !game.renderer.bullets.contains(bullet));
		assertFalse(game.renderer.bullets.contains(bullet));
		assertEquals(1, bullet.getNum());
		assertTrue(enemy.getLife() < enemy.getFullLife());
	}

	@Test
	public void theRollerRollsToItsLengthAndStands() throws Exception {
		Driver game = BattleTest.battle();
		// Started past its length, it still rolls its length from where it starts.
		game.renderer.playerUnits.get(OpenGLRenderer.KATOK).setX(200);
		game.renderer.playerUnits.get(OpenGLRenderer.KATOK).setLength(40);
		GraphicsObject roller = spawn(game, OpenGLRenderer.KATOK);
		assertTrue(roller instanceof GraphicsObjectKatok);
		BattleTest.until(game, 5000, () -> roller.getState() == 5);
		assertEquals(5, roller.getState());
		float x = roller.getX();
		assertEquals(240, x, 5);
		game.frames(300);
		assertEquals(x, roller.getX(), 0);
	}

	@Test
	public void aFlyingUnitLaunchesFiresAngledBulletsThatDropAtTheGroundAndFalls() throws Exception {
		Driver game = BattleTest.battle();
		GraphicsObject fly = spawn(game, OpenGLRenderer.FLY);
		assertTrue(fly instanceof GraphicsObjectFly);
		// Frames run until the flier leaves state 0, with a limit of 5 seconds.
		for (long end = System.currentTimeMillis() + 5000; fly.getState() == 0 && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
			game.renderer.onDrawFrame(game.gl);
		}
		// Past its peak it goes on along the same arc, a step a frame.
		float x = fly.getX();
		Thread.sleep(10);
		game.renderer.onDrawFrame(game.gl);
		// One more frame shifts x by at most 20.
		assertEquals(x, fly.getX(), 20);
		HashSet<Bullet> seen = new HashSet<>();
		// Every bullet seen while the flier is still among the players is collected, for up to 15
		// seconds until it falls out of the list.
		BattleTest.until(game, 15000, () -> {
			seen.addAll(game.renderer.bullets);
			return !game.renderer.players.contains(fly);
		});
		assertFalse(game.renderer.players.contains(fly));
		assertFalse(seen.isEmpty());
		BattleTest.until(game, 5000, () -> game.renderer.bullets.isEmpty());
		boolean dropped = false;
		for (Bullet b : seen) {
			// Each collected bullet is type 4 with id 14, and at least one ended at y 113 or lower
			// with no hits.
			assertEquals(4, b.getType());
			assertEquals(14, b.getId());
			dropped |= b.getY() <= 113 && b.getNum() == 0;
		}
		assertTrue(dropped);
	}

	@Test
	public void aBulletFadesNearItsRangeAndGoesAfterItsHitsOrItsRange() {
		ArrayList<FloatBuffer> end = list(3);
		Bullet b = new Bullet(1, 0, 0, 10, 5, 40, 100, 100, 30, 0, list(4), end);
		// Setting the start 500 ms back makes the first getTextureCoord see half a second of
		// flight, which lands in the fade frames of end.
		b.setTime(System.currentTimeMillis() - 500);
		// Speed 150 over half a second: 75 of 100, inside the last 30.
		assertTrue(end.contains(b.getTextureCoord()));
		assertFalse(b.isRemove());
		float strength = b.getStrength();
		assertTrue(strength < 40);
		// The next call after the fade marks the bullet for removal.
		b.getTextureCoord();
		assertTrue(b.isRemove());

		Bullet far = new Bullet(1, 0, 0, 10, 5, 40, 100, 100, 30, 0, list(4), end);
		// Set 900 ms back, the bullet passes its whole range in one step and is removed with a hit
		// count of 0.
		far.setTime(System.currentTimeMillis() - 900);
		far.getTextureCoord();
		assertTrue(far.isRemove());
		assertEquals(0, far.getNum());

		// Leftwards, straight (type 1) and scatter (type 3, no scatter): 75 of 100 to the left.
		Bullet left = new Bullet(1, 0, 0, 10, 5, 40, -100, 100, 30, 0, list(4), end);
		// The scatter form takes one more argument than the straight form; here both fly left with
		// a negative direction.
		Bullet scatter = new Bullet(1, 0, 0, 10, 5, 40, -100, 100, 0, 30, 0, list(4), end);
		for (Bullet l : new Bullet[] {left, scatter}) {
			l.setTime(System.currentTimeMillis() - 500);
			assertTrue(end.contains(l.getTextureCoord()));
			assertTrue(l.getStrength() < 40);
		}
	}

	@Test
	public void scatterShotsLeanToEitherSideAndRangeIsMeasuredLeftwards() {
		// The template keeps y 50 after a call; copies made from it with new Bullet(template) are
		// expected to lean above and below it across 60 tries.
		Bullet template = new Bullet(1, 100, 50, 10, 5, 20, -100, 100, 10, 30, 0, list(4), list(3));
		template.getTextureCoord();
		assertEquals(50, template.getY(), 0.01);
		boolean up = false, down = false;
		for (int i = 0; i < 60; i++) {
			Bullet shot = new Bullet(template);
			shot.getTextureCoord();
			up |= shot.getY() > template.getY() + 0.01;
			down |= shot.getY() < template.getY() - 0.01;
		}
		assertTrue(up && down);
		// The template also flies left, and 900 ms of flight still removes it, so its range counts
		// in that direction too.
		template.setTime(System.currentTimeMillis() - 900);
		template.getTextureCoord();
		assertTrue(template.isRemove());
	}
}
