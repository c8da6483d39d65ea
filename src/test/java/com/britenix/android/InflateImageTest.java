package com.britenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.britenix.android.base.BaseActivity;
import com.britenix.android.imagecache.ImageFactory;
import com.britenix.android.imagecache.ImageInfo;
import com.sf.store.R;
import com.sf.store.Waits;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** BaseActivity.inflateImage: pictures from the cache at once, else downloaded on a worker. */
@RunWith(RobolectricTestRunner.class)
public class InflateImageTest {
	private HttpServer server;
	private String url;
	private final CountDownLatch release = new CountDownLatch(1);
	private PageActivity page;

	@Before
	public void setUp() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		byte[] bytes = png.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/slow.png")) {
				try {
					release.await();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
			exchange.sendResponseHeaders(path.equals("/missing.png") ? 404 : 200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		page = Robolectric.buildActivity(PageActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		release.countDown();
		server.stop(0);
	}

	@Test
	public void downloadedPictureIsSetOnTheWorkerAndThenComesFromTheCache() {
		ImageView first = new ImageView(page);
		page.inflateImage(url + "/a.png", first, R.drawable.welcome, (BaseActivity.Custom) bmp -> bmp);
		assertNull(bitmap(first.getDrawable()));
		Waits.until(() -> bitmap(first.getDrawable()) != null);
		assertEquals(20, width(first.getDrawable()));

		ImageView second = new ImageView(page);
		page.inflateImage(url + "/a.png", second, R.drawable.welcome, (BaseActivity.Custom) bmp -> null);
		assertEquals(20, width(second.getDrawable()));
	}

	@Test
	public void customResultIsShownAndTheErrorPictureWhenTheDownloadFails() {
		ImageView custom = new ImageView(page);
		page.inflateImage(url + "/b.png", custom, R.drawable.welcome,
				(BaseActivity.Custom) bmp -> Bitmap.createScaledBitmap(bmp, 5, 5, false));
		Waits.until(() -> bitmap(custom.getDrawable()) != null);
		assertEquals(5, width(custom.getDrawable()));

		ImageView failed = new ImageView(page);
		page.inflateImage(url + "/missing.png", failed, R.drawable.welcome);
		Waits.until(() -> bitmap(failed.getBackground()) != null);
		assertEquals(48, width(failed.getBackground()));
	}

	@Test
	public void listenerSuppliesThePictureAndALateDownloadLeavesARecycledView() throws Exception {
		ImageView listened = new ImageView(page);
		page.inflateImage(url + "/c.png", listened, R.drawable.welcome,
				(BaseActivity.OnLoadImageListener) factory -> factory.getAsynchronousImage(url + "/c.png", false, ""));
		Waits.until(() -> bitmap(listened.getBackground()) != null);
		assertEquals(20, width(listened.getBackground()));

		ImageView recycled = new ImageView(page);
		page.inflateImage(url + "/slow.png", recycled, R.drawable.welcome, (BaseActivity.Custom) bmp -> bmp);
		recycled.setTag(url + "/other.png");
		release.countDown();
		ImageFactory factory = ReflectionHelpers.getField(page, "mImageFactory");
		Waits.until(() -> factory.getCachedImage(url + "/slow.png") != null);
		Thread.sleep(200);
		Waits.until(() -> true);
		assertNull(bitmap(recycled.getDrawable()));
	}

	@Test
	public void infosOfOneAddressAreOneKey() {
		Set<ImageInfo> infos = new HashSet<ImageInfo>();
		infos.add(new ImageInfo(url + "/a.png", 1L));
		infos.add(new ImageInfo(url + "/a.png", 2L));
		assertEquals(1, infos.size());
	}

	private static Bitmap bitmap(Drawable drawable) {
		return drawable == null ? null : ((BitmapDrawable) drawable).getBitmap();
	}

	private static int width(Drawable drawable) {
		return bitmap(drawable).getWidth();
	}
}
