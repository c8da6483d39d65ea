/*
 * Drives activities under Robolectric the way Android would move between them. start builds the
 * activity that an intent names, with that same intent, and takes it through create, start and
 * resume with setup. next takes the intent that a screen last started and passes it to start.
 * launch does the same with the manifest's launcher intent. describe walks the window's view tree
 * depth first and writes each visible text, or the hint of an empty field, on its own indented
 * line under the activity's simple class name.
 */
package com.sf.store;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Follows the app from screen to screen as Android would, and reads what a screen shows. */
public final class Screens {
	private Screens() {
	}

	/** Starts the activity that the given intent names, through its whole start. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		// The intent must name an explicit component, because getComponent() is null for an
		// implicit intent. The activity is built with the same intent, so getIntent() returns its
		// extras.
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			// A class missing from the test classpath fails the test as an AssertionError, so
			// callers need not handle a checked exception.
			throw new AssertionError(e);
		}
	}

	/** The screen the given one started last. */
	public static <T extends Activity> T next(Activity from) {
		// getNextStartedActivity removes the intent from the shadow's queue. A second call
		// therefore returns the following started screen, or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Gives a readable failure here instead of a NullPointerException inside start.
		assertNotNull("no screen was started", intent);
		return start(intent);
	}

	/** The launcher screen of the manifest. */
	public static <T extends Activity> T launch() {
		Application app = RuntimeEnvironment.getApplication();
		// The manifest must declare a launcher activity; without one the intent is null and start
		// fails.
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** The texts a screen shows, one a line, hints in brackets. */
	public static String describe(Activity activity) {
		StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
		describe(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void describe(View view, StringBuilder out) {
		// The return comes before the recursion, so an INVISIBLE or GONE view hides its whole
		// subtree, visible children included.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty text falls back to the hint, shown in brackets. An EditText with no text
			// and the hint "Name" gives the line "  [Name]". With no hint, nothing is written.
			if (text.getText().length() > 0) {
				out.append("  ").append(text.getText()).append('\n');
			} else if (text.getHint() != null) {
				out.append("  [").append(text.getHint()).append("]\n");
			}
		}
		// Children are visited in index order, so the lines follow the order of the layout.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
