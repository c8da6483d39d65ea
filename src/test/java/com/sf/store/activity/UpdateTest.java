/*
 * Robolectric tests for the update offered on the login screen and the download run by
 * UpdateService. offered makes the server report a newer version, so the login screen shows the
 * update dialog; upgrade taps its positive button and runs UpdateService with the intent that tap
 * started. Progress is read by inflating the RemoteViews of notification 11. The external storage
 * state must be set before offered, because the download checks it. The service reports the result
 * by toast, removes the notification and stops itself, both on success after the install tap and
 * on failure.
 */
package com.sf.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sf.store.AppTest;
import com.sf.store.Dialogs;
import com.sf.store.R;
import com.sf.store.Waits;
import com.sf.store.update.UpdateService;
import com.sf.store.util.Consts;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The update offered on the login screen and the download of the new package. */
public class UpdateTest extends AppTest {

	/** The login screen's update dialog, for a newer version on the server. */
	private static AlertDialog offered() {
		// The version is set before the login screen is built, so the version check it sends on
		// opening finds a newer one.
		server.data().latest.versionName = "1.1.0";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Waits.requestDone(login);
		return Dialogs.showing();
	}

	/** Taps 升级 and runs the service it starts. */
	private static ServiceController<UpdateService> upgrade(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle runs the click handling posted to the main looper before the started service is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The service runs from the intent the tap actually started, with start id 1.
		return Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
	}

	private static View shown(Notification notification) {
		// The notification's RemoteViews are applied into a throwaway FrameLayout so their texts
		// can be read as normal views.
		return notification.contentView.apply(context(), new FrameLayout(context()));
	}

	private static Notification downloading() {
		// Returns null once notification 11 has been cancelled.
		return shadowOf(context().getSystemService(NotificationManager.class)).getNotification(11);
	}

	@Test
	public void upgradeDownloadsThePackageAndItsNotificationInstallsIt() throws Exception {
		// A device with its SD card in; the host's default has none.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AlertDialog dialog = offered();
		// The dialog message is the version followed by the server's release notes, one per line.
		assertEquals("发现新版本v1.1.0\n扫描更快\n支持批量到件\n修正已知问题", Dialogs.message());

		ServiceController<UpdateService> service = upgrade(dialog);
		View progress = shown(downloading());
		assertEquals("升级下载", ((TextView) progress.findViewById(R.id.updateDownloadTitle_tv)).getText().toString());
		// Straight after the start the progress shows 0%.
		assertEquals("已下载0%", ((TextView) progress.findViewById(R.id.downloadRate_tv)).getText().toString());

		// Completion is signalled by the toast; the saved file's length then must equal the
		// server's package size.
		Waits.until(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
		File apk = new File(Consts.APK_URL, "Store.apk");
		assertEquals(server.data().latest.size, apk.length());
		View done = shown(downloading());
		assertEquals(100, ((ProgressBar) done.findViewById(R.id.downloadRate_pb)).getProgress());
		assertEquals("下载完成，点击安装", ((TextView) done.findViewById(R.id.downloadRate_tv)).getText().toString());

		// The tap starts the service again, which opens the package.
		downloading().contentIntent.send();
		// The notification's pending intent is a service start; it goes to the same service
		// instance with start id 2.
		Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		service.withIntent(tap).startCommand(0, 2);
		// The service opens the saved file with ACTION_VIEW and the Android package MIME type,
		// then cancels the notification and stops itself.
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(apk), view.getData());
		assertEquals("application/vnd.android.package-archive", view.getType());
		assertNull(downloading());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void serviceRestartedWithoutAnIntentStartsNothing() {
		UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
		// A null intent, as after a restart by the system, shows no notification and starts no
		// screen.
		service.onStartCommand(null, 0, 1);
		assertNull(downloading());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void notNowClosesTheDialog() {
		AlertDialog dialog = offered();
		// The negative button only closes the dialog; no service is started.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void noSdCardOrASmallPackageStopsTheServiceWithItsToast() {
		// With no card, the service stops itself with a toast before any notification is posted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		UpdateService service = upgrade(offered()).get();
		Waits.until(() -> shadowOf(service).isStoppedBySelf());
		assertEquals("没有SD卡，无法下载", ShadowToast.getTextOfLatestToast());
		assertNull(downloading());

		// The download refuses a package under 100 KB as a network fault.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 100 × 1024 − 1 = 102399 bytes, one byte under the limit, so no package file is left
		// behind.
		server.data().latest.size = 100 * 1024 - 1;
		UpdateService again = upgrade(offered()).get();
		Waits.until(() -> shadowOf(again).isStoppedBySelf());
		assertEquals("网络异常，请检查网络后重试", ShadowToast.getTextOfLatestToast());
		assertNull(downloading());
		assertFalse(new File(Consts.APK_URL, "Store.apk").exists());
	}
}
