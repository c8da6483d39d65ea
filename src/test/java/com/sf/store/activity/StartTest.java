/*
 * Checks the splash screen's timing and cover image, and the first-launch check. The splash is
 * idled on the main looper in fixed steps, which pins its delayed start of login between 900 and
 * 1100 ms. `cover()` reads the bitmap set as the cover view's background, and its width shows
 * which image was used.
 */
package com.sf.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.sf.store.AppTest;
import com.sf.store.R;
import com.sf.store.Screens;
import com.sf.store.util.FirstLaunchHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

	@Test
	public void splashShowsTheCoverThenOpensLogin() {
		WelcomActivity splash = Screens.launch();
		// A width of 48 is the cover shown when there is no saved image on the card.
		assertEquals(48, cover(splash).getWidth());
		// Login has not started after 900 ms but has started by 1100 ms, and the splash finishes
		// at that point.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(Screens.next(splash) instanceof LoginActivity);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void leavingDuringTheSplashOpensLoginOnlyOnceItShowsAgain() {
		ActivityController<WelcomActivity> splash = Robolectric.buildActivity(WelcomActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Stopped at 500 ms, the splash starts nothing during the next 1500 ms.
		splash.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNull(shadowOf(splash.get()).peekNextStartedActivity());

		splash.restart().resume();
		// After it shows again, login starts within 1100 ms and only once, as the second peek
		// finds nothing more.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertTrue(Screens.next(splash.get()) instanceof LoginActivity);
		assertNull(shadowOf(splash.get()).peekNextStartedActivity());
	}

	@Test
	public void aNewerInstalledVersionCountsAsAFirstLaunch() {
		// The helper is constructed with the context before its static methods are used.
		new FirstLaunchHelper(context());
		FirstLaunchHelper.setIsFirst();
		FirstLaunchHelper.setPreviouseVersion("1.9.0");
		// "1.10.0" is newer than "1.9.0" even though it sorts lower as a string. The check passing
		// shows versions are compared part by part, numerically.
		shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = "1.10.0";
		assertTrue(FirstLaunchHelper.isFirstLaunch(context()));
		FirstLaunchHelper.setPreviouseVersion("1.10.0");
		assertFalse(FirstLaunchHelper.isFirstLaunch(context()));
	}

	@Test
	public void coverSavedOnTheSdCardComesFirst() throws Exception {
		// A cover saved as "first" under store/image/welcome takes precedence over the built-in
		// one, 30 pixels wide against 48.
		File dir = new File(Environment.getExternalStorageDirectory(), "store/image/welcome");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "first"));
		Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		WelcomActivity splash = Screens.launch();
		assertEquals(30, cover(splash).getWidth());
	}

	private static Bitmap cover(WelcomActivity splash) {
		ImageView cover = splash.findViewById(R.id.coverimg);
		return ((BitmapDrawable) cover.getBackground()).getBitmap();
	}
}
