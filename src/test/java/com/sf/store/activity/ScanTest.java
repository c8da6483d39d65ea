/*
 * Drives the barcode scanners with synthetic camera frames. `scanner()` starts the scanner a
 * screen asked for and fires `surfaceCreated` on the preview's fake holder so the camera opens and
 * previews. `show()` paints a Code 128 barcode into a preview-sized frame, hands it to the
 * camera's preview callback, then waits until the scanner finishes or replaces its camera manager.
 * The tests pass results back with `receiveResult` and check the single and batch results, the
 * batch counter, its colour and click sound, and the shake warning raised by accelerometer events.
 */
package com.sf.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.oned.Code128Writer;
import com.sf.store.AppTest;
import com.sf.store.R;
import com.sf.store.Screens;
import com.sf.store.Waits;
import com.sf.store.barcode.CaptureActivity;
import com.sf.store.barcode.CaptureMultiActivity;
import com.sf.store.barcode.camera.CameraMultiManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ScanTest extends AppTest {

	/** The scanner the screen started, its preview surface created. */
	private static <T extends CaptureMultiActivity> T scanner(Intent intent) {
		// `T` is inferred from the caller, so a scanner of another type fails with a cast error.
		T scanner = Screens.start(intent);
		SurfaceView preview = scanner.findViewById(R.id.preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// Calling each callback's `surfaceCreated` is what opens the camera here; without it,
		// `show()` finds no preview running.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return scanner;
	}

	/** Shows the camera a Code 128 of the text and waits until the scanner has read it. */
	private static void show(CaptureMultiActivity scanner, String text) {
		CameraMultiManager manager = scanner.getCameraManager();
		// The camera is read from the manager's private field so its shadow can be driven
		// directly.
		Camera camera = ReflectionHelpers.getField(manager, "camera");
		assertTrue("the camera previews", shadowOf(camera).isPreviewing());
		assertSame(((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder(), shadowOf(camera).getPreviewDisplay());
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The frame is 4:2:0, with width×height luma bytes followed by half as many chroma bytes.
		// A 640×480 preview, for example, gives 307200 + 153600 bytes. Chroma is set to the
		// neutral 128 and luma to white.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
		boolean[] modules = new Code128Writer().encode(text);
		// Each module is drawn 3 pixels wide and the code is centred; 100 modules on a 640-wide
		// frame gives left = (640 − 300) / 2 = 170.
		int left = (size.width - modules.length * 3) / 2;
		// The bars fill the middle third of the rows, while the rest of the frame stays white.
		for (int y = size.height / 3; y < size.height * 2 / 3; y++) {
			for (int m = 0; m < modules.length * 3; m++) {
				if (modules[m / 3]) {
					frame[y * size.width + left + m] = 0;
				}
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		// A single scanner finishes after a read; a batch scanner stays open, so a new camera
		// manager is what marks its read as done.
		Waits.until(() -> scanner.isFinishing() || scanner.getCameraManager() != manager);
	}

	@Test
	public void singleScanPutsTheFirstCodeInTheBillNumberAndBackLeavesIt() {
		loggedIn("store01");
		SendActivity send = Robolectric.buildActivity(SendActivity.class).setup().get();
		// The send screen starts its scanner as soon as it is created, so the intent is already
		// queued.
		Intent intent = shadowOf(send).getNextStartedActivity();
		CaptureActivity scanner = scanner(intent);
		show(scanner, "123456789012");
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		// The scanner's own result intent is handed back, exactly as the platform would deliver
		// it.
		shadowOf(send).receiveResult(intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
		EditText billNo = send.findViewById(R.id.bill_no);
		assertEquals("123456789012", billNo.getText().toString());

		send.findViewById(R.id.scan).performClick();
		intent = shadowOf(send).getNextStartedActivity();
		scanner = scanner(intent);
		// Back cancels with no result intent, so the bill number from the first scan is kept.
		scanner.onBackPressed();
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
		assertNull(shadowOf(scanner).getResultIntent());
		shadowOf(send).receiveResult(intent, Activity.RESULT_CANCELED, null);
		assertEquals("123456789012", billNo.getText().toString());
	}

	@Test
	public void batchScanKeepsWaybillNumbersAndSureListsEachOnce() {
		loggedIn("store01");
		// Opened without the splash, which makes the click sound: the first scan makes it.
		WelcomActivity.sound = null;
		ExpressArriveActivity arrive = Robolectric.buildActivity(ExpressArriveActivity.class).setup().get();
		Intent intent = shadowOf(arrive).getNextStartedActivity();
		CaptureMultiActivity scanner = scanner(intent);
		TextView shown = scanner.findViewById(R.id.billNo);

		show(scanner, "123456789012");
		// The line shows the number followed by the running count, in light green for a valid
		// code.
		assertEquals("123456789012                    1", shown.getText().toString());
		assertEquals(scanner.getResources().getColor(R.color.lightgreen), shown.getCurrentTextColor());
		show(scanner, "SF12345");
		// A non-standard code shows a red warning and is not counted.
		assertEquals("非顺丰标准单号！", shown.getText().toString());
		assertEquals(Color.RED, shown.getCurrentTextColor());
		// A repeated number leaves the count at 1, because only distinct numbers are counted.
		show(scanner, "123456789012");
		assertEquals("123456789012                    1", shown.getText().toString());
		show(scanner, "123456789013");
		assertEquals("123456789013                    2", shown.getText().toString());
		List<?> played = ReflectionHelpers.getField(
				Shadow.extract(ReflectionHelpers.getField(WelcomActivity.sound, "soundPool")), "playedSounds");
		// Four scans, the invalid one included, give three plays.
		assertEquals("the click sounds on each scan after the first", 3, played.size());

		scanner.findViewById(R.id.sure).performClick();
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		Intent result = shadowOf(scanner).getResultIntent();
		// The result keeps every valid read, repeats included, each preceded by a comma, and
		// leaves out the invalid code. The arrival list then shows each number once, grouped in
		// threes.
		assertEquals(",123456789012,123456789012,123456789013", result.getStringExtra("result"));
		shadowOf(arrive).receiveResult(intent, Activity.RESULT_OK, result);
		ListView list = arrive.findViewById(R.id.bill_list);
		ListAdapter rows = list.getAdapter();
		assertEquals(2, rows.getCount());
		assertEquals("123 456 789 012", ((TextView) rows.getView(0, null, list).findViewById(R.id.bill_no)).getText().toString());
		assertEquals("123 456 789 013", ((TextView) rows.getView(1, null, list).findViewById(R.id.bill_no)).getText().toString());

		arrive.findViewById(R.id.scan).performClick();
		intent = shadowOf(arrive).getNextStartedActivity();
		scanner = scanner(intent);
		show(scanner, "123456789014");
		// Cancel drops the 014 read, so the list stays at two rows.
		scanner.findViewById(R.id.cancel).performClick();
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
		assertNull(shadowOf(scanner).getResultIntent());
		shadowOf(arrive).receiveResult(intent, Activity.RESULT_CANCELED, null);
		assertEquals(2, rows.getCount());
	}

	@Test
	public void shakingTheBatchScannerAsksToKeepThePhoneSteady() throws InterruptedException {
		loggedIn("store01");
		// The accelerometer is added before the scanner starts, so the scanner can register its
		// listener.
		SensorManager sensors = (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		ExpressArriveActivity arrive = Robolectric.buildActivity(ExpressArriveActivity.class).setup().get();
		scanner(shadowOf(arrive).getNextStartedActivity());

		// Readings over 100 ms apart by the wall clock the listener reads: a change of 1 is below
		// the threshold, a change of 20 is past it, and the third one past it warns.
		float[] xs = { 0, 1, 0, 1, 20, 0, 20 };
		for (int i = 0; i < xs.length; i++) {
			Thread.sleep(150);
			// Idling delivers anything the previous reading posted, so the assertion that follows
			// sees every toast raised so far.
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(ShadowToast.getTextOfLatestToast());
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] { xs[i], 0, 0 }).build());
		}
		// The changes are 1, 1, 1, 19, 20 and 20; the third large one comes with the last reading,
		// so the warning appears only after the loop.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(context().getString(R.string.toast_keep_in_balance), ShadowToast.getTextOfLatestToast());
	}
}
