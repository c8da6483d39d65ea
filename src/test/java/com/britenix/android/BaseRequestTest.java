package com.britenix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.britenix.android.net.AbstractNetworkWrapper;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.HeaderInterface;
import com.britenix.android.parse.DefaultJSONData;
import com.britenix.android.parse.JSONParser;
import com.britenix.android.parse.XMLParser;
import com.sf.store.Dialogs;
import com.sf.store.Waits;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** A request through BaseActivity, DataRequestTask, HttpConnector and ApacheNetworkWrapper, and the parsers. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

	static class JsonModel implements DefaultJSONData {
		String name;

		public Object parse(File file) {
			return null;
		}

		public Object parse(String res) {
			try {
				name = new JSONObject(res).getString("name");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return this;
		}
	}

	static class XmlModel extends DefaultHandler {
		String name;

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			if ("item".equals(qName)) {
				name = attributes.getValue("name");
			}
		}
	}

	static class Helper extends ConnectNetHelper {
		private final String path;
		private final Object model;

		Helper(Activity activity, String path, Object model) {
			super(new HeaderInterface() {
				public HashMap<String, String> initHeader(Activity a) {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("platform", "android");
					return headers;
				}
			}, activity);
			this.path = path;
			this.model = model;
		}

		public HashMap<String, String> initParameter() {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("params", "a b&c");
			return params;
		}

		public Object initParser() {
			return model;
		}

		public String initServerUrl() {
			return url + path;
		}

		public void requestSuccess(Object obj) {
			((PageActivity) activity).delivered = obj;
		}
	}

	static String url;
	private HttpServer server;
	private final Map<String, String> seen = new HashMap<String, String>();
	private final CountDownLatch release = new CountDownLatch(1);
	private PageActivity activity;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/slow")) {
				try {
					release.await();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				path = path.substring("/slow".length());
			}
			seen.put("method", exchange.getRequestMethod());
			seen.put("query", exchange.getRequestURI().getRawQuery());
			seen.put("platform", exchange.getRequestHeaders().getFirst("platform"));
			seen.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
			seen.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String reply = path.equals("/json") ? "{\"name\":\"门店\"}" : path.equals("/xml") ? "<list><item name=\"门店\"/></list>" : "not json";
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(path.equals("/error") ? 500 : 200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		activity = Robolectric.buildActivity(PageActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		release.countDown();
		server.stop(0);
	}

	@Test
	public void jsonReplyFillsTheModelThroughAFormPost() {
		activity.requestNetData(new Helper(activity, "/json", new JsonModel()));
		Waits.until(() -> activity.delivered != null);
		assertEquals("门店", ((JsonModel) activity.delivered).name);
		assertEquals("POST", seen.get("method"));
		assertEquals("android", seen.get("platform"));
		assertTrue(seen.get("type").startsWith("application/x-www-form-urlencoded"));
		assertEquals("params=a+b%26c", seen.get("body"));
	}

	@Test
	public void xmlReplyFillsASaxHandler() {
		Helper helper = new Helper(activity, "/xml", new XmlModel());
		helper.setParseType(101);
		activity.requestNetData(helper);
		Waits.until(() -> activity.delivered != null);
		assertEquals("门店", ((XmlModel) activity.delivered).name);
	}

	@Test
	public void getRequestEncodesItsParametersIntoTheAddress() {
		Helper helper = new Helper(activity, "/json", new JsonModel());
		helper.setHttpType(AbstractNetworkWrapper.HTTP_TYPE_GET);
		activity.requestNetData(helper);
		Waits.until(() -> activity.delivered != null);
		assertEquals("GET", seen.get("method"));
		assertEquals("params=a+b%26c", seen.get("query"));
	}

	@Test
	public void eachReplyIsParsedAsItsOwnRequestSays() {
		JsonModel json = new JsonModel();
		activity.requestNetData(new Helper(activity, "/slow/json", json));
		XmlModel xml = new XmlModel();
		Helper second = new Helper(activity, "/xml", xml);
		second.setParseType(101);
		// asked for while the first reply is still on its way
		activity.requestNetData(second);
		release.countDown();
		Waits.requestDone(activity);
		assertEquals("门店", json.name);
		assertEquals("门店", xml.name);
	}

	@Test
	public void cancelledRequestTakesItsLoadingDialogAway() {
		activity.requestNetData(new Helper(activity, "/slow/json", new JsonModel()));
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		ReflectionHelpers.<AsyncTask<?, ?, ?>>getField(activity, "mRequestTask").cancel(true);
		release.countDown();
		Waits.requestDone(activity);
		assertFalse(loading.isShowing());
		assertNull(activity.delivered);
	}

	@Test
	public void malformedXmlReplyGivesNoResult() {
		Helper helper = new Helper(activity, "/other", new XmlModel());
		helper.setParseType(101);
		activity.requestNetData(helper);
		Waits.requestDone(activity);
		assertNull(activity.delivered);
	}

	@Test
	public void parsedFilesKeepTheirLineBreaksAndAreClosed() throws Exception {
		File xmlFile = File.createTempFile("reply", ".xml");
		Files.write(xmlFile.toPath(), "<list><item\nname=\"store\"/></list>".getBytes(StandardCharsets.UTF_8));
		XmlModel xml = new XmlModel();
		assertSame(xml, new XMLParser().parse(xmlFile, xml));
		assertEquals("store", xml.name);

		File jsonFile = File.createTempFile("reply", ".json");
		Files.write(jsonFile.toPath(), "{\"name\":\n\"store\"}".getBytes(StandardCharsets.UTF_8));
		JsonModel json = new JsonModel();
		assertSame(json, new JSONParser().parse(jsonFile, json));
		assertEquals("store", json.name);
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				assertNotEquals(jsonFile.getCanonicalPath(), Files.readSymbolicLink(fd.toPath()).toString());
			} catch (IOException gone) {
				// closed meanwhile
			}
		}
	}

	@Test
	public void httpErrorAndNoNetworkShowTheNetworkDialog() {
		activity.requestNetData(new Helper(activity, "/error", new JsonModel()));
		assertEquals("网络异常，请检查网络后重试", latestDialogMessage());

		ShadowDialog.reset();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		activity.requestNetData(new Helper(activity, "/json", new JsonModel()));
		assertEquals("网络异常，请检查网络后重试", latestDialogMessage());
		assertEquals(null, activity.delivered);
	}

	@Test
	public void parserThatThrowsShowsTheInternalErrorDialog() {
		activity.requestNetData(new Helper(activity, "/other", new JsonModel()));
		assertEquals("系统内部错误！", latestDialogMessage());
	}

	private String latestDialogMessage() {
		return Dialogs.message();
	}
}
