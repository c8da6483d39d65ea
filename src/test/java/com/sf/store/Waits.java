/*
 * Polls a condition while letting the main looper deliver results: it idles the looper, checks,
 * sleeps 20 ms and repeats, and fails after about 20 seconds. requestDone uses this to wait on the
 * private mRequestTask field of a BaseActivity, read by reflection.
 */
package com.sf.store;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.britenix.android.base.BaseActivity;

import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Runs the main looper until work done on other threads shows its result. */
public final class Waits {
	private Waits() {
	}

	/** Until the screen's latest request has come back and been handled. */
	public static void requestDone(BaseActivity activity) {
		until(() -> {
			AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(activity, "mRequestTask");
			// A null task counts as done, so a screen that never sent a request passes at once.
			return task == null || task.getStatus() == AsyncTask.Status.FINISHED;
		});
	}

	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling runs what is queued on the main looper, such as a finished task's
			// onPostExecute, before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The deadline is checked after the condition, so a condition that holds on the last
			// pass still succeeds.
			if (System.currentTimeMillis() > end) {
				fail("condition not reached in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
