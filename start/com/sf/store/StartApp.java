/*
 * Starts StoreServer first, so the app's requests have a server to reach, then walks the first
 * screens under Robolectric and prints a description of each. The 1500 ms step on the paused main
 * looper lets the splash screen's delayed work run before the next screen is read.
 */
package com.sf.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sf.store.stub.StoreServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in Robolectric against the store server's stand-in. It starts the
 * manifest's launcher screen, lets the splash pass and prints the screen that shows.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		StoreServer server = StoreServer.start();
		System.out.println("store server: " + server.url());
		Activity splash = Screens.launch();
		System.out.println(Screens.describe(splash));
		// Advances the main looper clock, so tasks the splash posted within 1500 ms run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Activity screen = Screens.next(splash);
		Waits.until(() -> true);
		System.out.println(Screens.describe(screen));
	}
}
