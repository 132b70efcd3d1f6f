package com.briberex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, run by README's start command: -Dargs="480x320 tap:300,240 back wait:2000" gives the
 * screen size, then taps (screen pixels, y from the top), back keys and waits in milliseconds.
 * After each step it prints what the renderer shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	Driver game;

	@Test
	public void start() throws Exception {
		String[] args = System.getProperty("args", "480x320").trim().split("\\s+");
		String[] size = args[0].split("x");
		game = new Driver(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
		System.out.println("screen " + game.activity.widthScreen + "x" + game.activity.heightScreen + ", density "
				+ game.activity.density + (game.activity.bigScreen ? ", big screen" : ""));
		print("start");
		game.surface().frames(200);
		print("surface ready");
		// The licence answers come later, as from the market's service.
		for (int i = 0; i < 2; i++) {
			game.frames(200);
			game.answer();
		}
		print("licence answered");
		for (int i = 1; i < args.length; i++) {
			String a = args[i];
			if (a.startsWith("tap:")) {
				String[] p = a.substring(4).split(",");
				game.tap(Float.parseFloat(p[0]), Float.parseFloat(p[1]));
			} else if (a.equals("back"))
				game.back();
			else if (a.startsWith("wait:"))
				game.frames(Long.parseLong(a.substring(5)));
			game.frames(100);
			game.answer();
			print(a);
		}
	}

	void print(String step) {
		Intent started = shadowOf(game.activity).getNextStartedActivity();
		System.out.println("[" + step + "] shows " + game.shows() + (game.activity.isFinishing() ? "; activity finished" : "")
				+ (started != null ? "; started " + started.getAction() + " " + started.getData() : ""));
	}
}
