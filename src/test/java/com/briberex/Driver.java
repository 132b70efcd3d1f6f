package com.briberex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.briberex.device.StandInGL;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts BribeRex under Robolectric at a screen size and plays the GL thread's part through the
 * GL10 stand-in; taps and keys go to the activity as the system sends them.
 */
class Driver {
	ActivityController<BribeRex> controller;
	BribeRex activity;
	OpenGLRenderer renderer;
	GL10 gl = StandInGL.create();

	Driver(int width, int height) {
		RuntimeEnvironment.setQualifiers("w" + width + "dp-h" + height + "dp-mdpi");
		controller = Robolectric.buildActivity(BribeRex.class).setup();
		activity = controller.get();
		renderer = (OpenGLRenderer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Surface created and changed, then one frame: loading ends. */
	Driver surface() {
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, activity.widthScreen, activity.heightScreen);
		renderer.onDrawFrame(gl);
		return this;
	}

	/** Frames for ms milliseconds of real time. */
	void frames(long ms) throws InterruptedException {
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end;) {
			renderer.onDrawFrame(gl);
			Thread.sleep(10);
		}
	}

	/** Lets the main looper run what comes within ms: the licence answers. */
	void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** One licence answer. */
	void answer() {
		idle(1000);
	}

	void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		renderer.onDrawFrame(gl);
	}

	/** A tap in the middle of one of the renderer's buttons. */
	void tap(Menu m) {
		tap(m.getX() + m.getWidth() / 2, top(m.getY() + m.getHeight() / 2));
	}

	void tap(ButtonUnit b) {
		tap(b.getX() + b.getWidth() / 2, top(b.getY() + b.getHeight() / 2));
	}

	// Band pixels up from its bottom into screen pixels down from the top.
	float top(float y) {
		return (renderer.bigScreen ? activity.heightScreen - renderer.band : 0) + renderer.band - y;
	}

	void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		renderer.onDrawFrame(gl);
	}

	/** What the renderer shows. */
	String shows() {
		OpenGLRenderer r = renderer;
		return r.getLoading() ? "loading"
				: r.isErrorLicense() ? "licence error menu (" + r.getErrorCode() + ")"
				: r.isDontAllowMenu() ? "licence refusal menu"
				: r.getQuit() ? "quit dialog"
				: r.screen == OpenGLRenderer.OPTIONS ? "options (" + r.labels.get(r.difficultyItem).getS() + ", "
						+ r.labels.get(r.musicItem).getS() + ", " + r.labels.get(r.effectItem).getS() + ")"
				: r.screen == OpenGLRenderer.MENU ? "main menu"
				: r.over ? (r.won ? "battle won" : "battle lost")
				: (r.pauseMenu ? "pause menu over the battle" : "battle") + ": mana " + (int) r.mana + ", gold "
						+ r.gold + ", units " + r.players.size() + " against " + r.enemies.size();
	}
}
