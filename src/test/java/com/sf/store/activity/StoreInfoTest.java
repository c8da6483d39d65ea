/*
 * Drives the store details screen for store S001 against the stub server. `open()` logs in, builds
 * the screen and waits for its two asynchronous loads, the photo and the district spinner.
 * `shown()` joins field texts and spinner selections, `choose()` and `pickTime()` drive the
 * inputs, and `commitAndSee()` submits and waits for the toast. Saved state is read back from the
 * server with `saved()`, and the photo's SD-card copy with `copy()`. `Media` is registered under
 * the media-store authority for the camera test.
 */
package com.sf.store.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.sf.store.AppTest;
import com.sf.store.R;
import com.sf.store.Screens;
import com.sf.store.Waits;
import com.sf.store.stub.StoreData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class StoreInfoTest extends AppTest {
	/** The photo's copy on the SD card. */
	private static File copy() {
		return new File(Environment.getExternalStorageDirectory(), "store/image/S001");
	}

	private static StoreInfoActivity open() {
		loggedIn("store01");
		StoreInfoActivity info = Robolectric.buildActivity(StoreInfoActivity.class).setup().get();
		// The photo and the district arrive by separate requests; position 0 of a spinner is its
		// prompt, so a position above 0 means the district is set.
		Waits.until(() -> ((ImageView) info.findViewById(R.id.image_store)).getDrawable() != null);
		Waits.until(() -> ((Spinner) info.findViewById(R.id.district)).getSelectedItemPosition() > 0);
		return info;
	}

	private static String shown(Activity screen, int... ids) {
		StringBuilder out = new StringBuilder();
		for (int id : ids) {
			Object view = screen.findViewById(id);
			// A space goes only between values; a spinner contributes its selected item and any
			// other view its text.
			out.append(out.length() == 0 ? "" : " ").append(view instanceof Spinner ? ((Spinner) view).getSelectedItem()
					: ((TextView) view).getText());
		}
		return out.toString();
	}

	private static Bitmap picture(Activity screen, int id) {
		return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
	}

	/** Chooses the entry of that name, once the spinner lists it. */
	private static void choose(Activity screen, int id, String name) {
		Spinner spinner = screen.findViewById(id);
		Waits.until(() -> {
			// Position 0 is the prompt entry, so it is skipped. A city or district list fills only
			// after its parent is chosen, so the loop is retried until the name appears.
			for (int i = 1; i < spinner.getCount(); i++) {
				if (name.equals(spinner.getItemAtPosition(i))) {
					spinner.setSelection(i);
					return true;
				}
			}
			return false;
		});
	}

	private static void pickTime(Activity screen, int layer, int hour, int minute) {
		screen.findViewById(layer).performClick();
		// The latest dialog is the time picker the row's click just opened.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static void commitAndSee(Activity screen, String toast) {
		screen.findViewById(R.id.commit).performClick();
		// Saving runs asynchronously, so this waits for any toast with that text rather than
		// checking the latest one at once.
		Waits.until(() -> ShadowToast.showedToast(toast));
	}

	private static StoreData.Store saved() {
		return server.data().store("S001");
	}

	@Test
	public void openingShowsTheSavedDetailsAndThePhoto() throws Exception {
		StoreInfoActivity info = open();
		assertEquals("广东省 深圳市 南山区 科技园科苑路8号 王小明 13800138000 08:30 21:00", shown(info, R.id.province, R.id.city,
				R.id.district, R.id.address, R.id.contact, R.id.contact_tel, R.id.service_time_from, R.id.service_time_to));
		// The photo is shown scaled to 100×100, and its bytes are copied unchanged to the card.
		assertEquals(100, picture(info, R.id.image_store).getWidth());
		assertEquals(100, picture(info, R.id.image_store).getHeight());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/store-photo.png")), Files.readAllBytes(copy().toPath()));
	}

	@Test
	public void photoNotNewerThanTheSdCopyIsNotDownloadedAgain() throws Exception {
		open();
		File copy = copy();
		long time = copy.lastModified();
		// Four extra zero bytes make the copy recognisable, and its old modification time is
		// restored. The copy then stays as it was after reopening, which shows it was not
		// downloaded again.
		byte[] marked = Arrays.copyOf(Files.readAllBytes(copy.toPath()), (int) copy.length() + 4);
		Files.write(copy.toPath(), marked);
		copy.setLastModified(time);
		open();
		assertArrayEquals(marked, Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void choicesAndPickedTimesAreSaved() {
		StoreInfoActivity info = open();
		choose(info, R.id.province, "湖南省");
		choose(info, R.id.city, "长沙市");
		choose(info, R.id.district, "岳麓区");
		((TextView) info.findViewById(R.id.address)).setText("麓山南路2号");
		((TextView) info.findViewById(R.id.contact)).setText("李四");
		((TextView) info.findViewById(R.id.contact_tel)).setText("13900139000");
		pickTime(info, R.id.time_from_layer, 9, 5);
		pickTime(info, R.id.time_to_layer, 18, 30);
		assertEquals("09:05 18:30", shown(info, R.id.service_time_from, R.id.service_time_to));
		commitAndSee(info, "门店信息保存成功");
		// Commit stays disabled while the save runs and is enabled again afterwards.
		assertFalse(info.findViewById(R.id.commit).isEnabled());
		StoreData.Store store = saved();
		// Province, city and district are saved as region codes, and the two times are joined with
		// "--".
		assertEquals("430000 430100 430104 麓山南路2号 李四 13900139000 09:05--18:30", String.join(" ", store.provinceId,
				store.cityId, store.countyId, store.address, store.contact, store.contactTel, store.serviceTime));
		Waits.until(() -> info.findViewById(R.id.commit).isEnabled());
	}

	@Test
	public void commitNamesTheFirstMissingFieldAndSavesNothing() {
		StoreInfoActivity info = open();
		// A start time later than the end time is rejected before any field is checked.
		pickTime(info, R.id.time_from_layer, 21, 0);
		pickTime(info, R.id.time_to_layer, 8, 30);
		info.findViewById(R.id.commit).performClick();
		assertEquals("开始时间必须早于结束时间", ShadowToast.getTextOfLatestToast());
		// The fields are cleared from the last one back, so each in turn becomes the first empty
		// field. Times are set to "" and text fields to " ", so a blank is also empty.
		int[] fields = { R.id.service_time_to, R.id.service_time_from, R.id.contact_tel, R.id.contact, R.id.address };
		String[] toasts = { "请选择营业结束时间", "请选择营业开始时间", "请输入联系电话", "请输入联系人", "请输入详细地址" };
		for (int i = 0; i < fields.length; i++) {
			((TextView) info.findViewById(fields[i])).setText(i < 2 ? "" : " ");
			info.findViewById(R.id.commit).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		// The spinners are reset from district up to province, so each one's prompt is named in
		// turn.
		int[] spinners = { R.id.district, R.id.city, R.id.province };
		String[] choose = { "请选择区县", "请选择城市", "请选择省份" };
		for (int i = 0; i < spinners.length; i++) {
			((Spinner) info.findViewById(spinners[i])).setSelection(0);
			info.findViewById(R.id.commit).performClick();
			assertEquals(choose[i], ShadowToast.getTextOfLatestToast());
		}
		// No rejected commit changed the saved store.
		assertEquals("王小明", saved().contact);
	}

	@Test
	public void locatedAddressFillsTheFieldAndThePositionIsSaved() {
		// The last known location is set before the screen opens so its location client can read
		// it.
		Location position = new Location(LocationManager.GPS_PROVIDER);
		position.setLatitude(22.5431);
		position.setLongitude(113.9298);
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, position);
		StoreInfoActivity info = open();
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "广东省深圳市南山区科苑南路3099号");
		// The client's own geocoder is reached by reflection and made to return the address.
		LocationClient client = ReflectionHelpers.getField(info, "locationClient");
		shadowOf((Geocoder) ReflectionHelpers.getField(client, "geocoder")).setFromLocation(Arrays.asList(address));
		// the client's next report, a scan span later
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		info.findViewById(R.id.get_detail_address).performClick();
		assertEquals("广东省深圳市南山区科苑南路3099号", shown(info, R.id.address));
		commitAndSee(info, "门店信息保存成功");
		// The position is saved exactly as located, together with the address that was filled in.
		assertEquals("22.5431 113.9298 广东省深圳市南山区科苑南路3099号", saved().lat + " " + saved().lng + " " + saved().address);
	}

	/** The host's media store as far as the camera needs it: a file it scans keeps its file uri. */
	public static class Media extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void takenPhotoIsCroppedShownAndUploaded() throws Exception {
		// The provider is registered before the screen opens.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		StoreInfoActivity info = open();
		Bitmap before = picture(info, R.id.image_store);
		info.findViewById(R.id.image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_tp).performClick();
		Intent camera = shadowOf(info).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera is expected to write to the path named in `EXTRA_OUTPUT`, so the test puts a
		// 300×200 photo there.
		File taken = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.write(taken.toPath(), png(300, 200));
		// The camera returns no data; the screen reads the file it named.
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		byte[] cropped = png(150, 150);
		// The crop writes a 150×150 image to its `output` uri.
		Files.write(Paths.get(((Uri) crop.getParcelableExtra("output")).getPath()), cropped);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertNotSame(before, picture(info, R.id.image_store));
		// The new photo is also shown scaled to a width of 100.
		assertEquals(100, picture(info, R.id.image_store).getWidth());
		commitAndSee(info, "门店照片上传成功");
		// The upload carries the cropped bytes, and reopening the screen stores those same bytes
		// as the card copy.
		assertArrayEquals(cropped, saved().photo);
		open();
		assertArrayEquals(cropped, Files.readAllBytes(copy().toPath()));
	}

	@Test
	public void pickedPhotoIsCroppedIntoTheAppsOwnFileAndUploaded() throws Exception {
		StoreInfoActivity info = open();
		info.findViewById(R.id.image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cfg).performClick();
		Intent gallery = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// a document the picker hands over, which has no file path in the media store
		Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
		byte[] photo = png(400, 300);
		// The resolver is made to serve the picked photo's bytes for that uri.
		shadowOf(info.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo));
		shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		// The crop works on the app's own copy, so the picked photo is kept as it is.
		Intent crop = shadowOf(info).getNextStartedActivity();
		// Input and output are the same file uri, and it starts as an exact copy of the picked
		// bytes.
		Uri copy = crop.getData();
		assertEquals("file", copy.getScheme());
		assertEquals(copy, crop.getParcelableExtra("output"));
		assertArrayEquals(photo, Files.readAllBytes(Paths.get(copy.getPath())));
		byte[] cropped = png(150, 150);
		Files.write(Paths.get(copy.getPath()), cropped);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
		commitAndSee(info, "门店照片上传成功");
		assertArrayEquals(cropped, saved().photo);
	}

	private static byte[] png(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank ARGB bitmap of the given size, encoded as PNG.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void photoScreenShowsTheWholePhotoAndBackClosesIt() {
		StoreInfoActivity info = open();
		info.findViewById(R.id.image_store).performClick();
		ImageDetailActivity detail = Screens.next(info);
		// The detail screen shows the photo at 120×90 rather than at the 100×100 size of the store
		// screen.
		assertEquals(120, picture(detail, R.id.image_store).getWidth());
		assertEquals(90, picture(detail, R.id.image_store).getHeight());
		detail.findViewById(R.id.back).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void storeWithoutPhotoSaysSo() {
		// The server's photo is cleared before logging in, so the screen's photo request finds
		// none.
		saved().photo = null;
		loggedIn("store01");
		Robolectric.buildActivity(StoreInfoActivity.class).setup();
		Waits.until(() -> "获取门店照片失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
