/*
 * Checks UpdatePwdActivity and SkssWebViewActivity against the server and logins set up by
 * AppTest. change logs in a store, fills the three password fields, clicks confirm and waits for
 * the request. login fills the login fields and waits both before and after clicking. The tests
 * follow the screens each one starts through Screens.next. They read toasts, dialogs and the web
 * page the server returns.
 */
package com.sf.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.sf.store.AppTest;
import com.sf.store.Dialogs;
import com.sf.store.R;
import com.sf.store.Screens;
import com.sf.store.Waits;
import com.sf.store.stub.StoreData;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The password change and the door-to-door order page. */
public class AccountTest extends AppTest {

	/**
	 * ids and texts are paired by index, so texts needs at least as many entries as ids.
	 */
	private static void fill(Activity screen, int[] ids, String... texts) {
		for (int i = 0; i < ids.length; i++) {
			((EditText) screen.findViewById(ids[i])).setText(texts[i]);
		}
	}

	private static final int[] PASSWORDS = { R.id.oldpwd_edit, R.id.newpwd_edit, R.id.confirmpwd_edit };
	private static final int[] LOGIN = { R.id.username, R.id.password };

	private static UpdatePwdActivity change(String old, String password, String confirm) {
		loggedIn("store01");
		UpdatePwdActivity screen = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
		fill(screen, PASSWORDS, old, password, confirm);
		screen.findViewById(R.id.confirm_btn).performClick();
		Waits.requestDone(screen);
		return screen;
	}

	private static LoginActivity login(LoginActivity login, String password) {
		// The first wait lets any request the screen started during setup finish before the fields
		// are typed into.
		Waits.requestDone(login);
		fill(login, LOGIN, "store01", password);
		login.findViewById(R.id.login).performClick();
		Waits.requestDone(login);
		return login;
	}

	@Test
	public void changedPasswordLogsInAndTheOldOneNoLonger() {
		// a quote and a backslash in it are sent as they are typed
		UpdatePwdActivity screen = change("123456", "ab\"c\\ef", "ab\"c\\ef");
		assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());

		LoginActivity login = login(Screens.next(screen), "ab\"c\\ef");
		// A successful login finishes the login screen and starts HomeActivity.
		assertTrue(login.isFinishing());
		assertTrue(Screens.next(login) instanceof HomeActivity);

		// A fresh login screen is built because the first one is finishing. The server must now
		// refuse the old password.
		login = login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "123456");
		assertEquals("用户名或密码错误", Dialogs.message());
		assertFalse(login.isFinishing());
	}

	@Test
	public void wrongOldPasswordShowsTheServersMessage() {
		UpdatePwdActivity screen = change("000000", "abcdef", "abcdef");
		assertEquals("旧密码错误", Dialogs.message());
		// After a refused change, no screen is started.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void fieldsAreCheckedInOrderBeforeAnythingIsSent() {
		// Each row holds the old, new and confirm texts, the expected toast and the field expected
		// to take focus. Every row passes all earlier checks and fails only one. For example,
		// "12345" has five characters and fails the old password's length check. Six spaces are
		// refused as empty rather than as too short, so whitespace-only input counts as empty.
		Object[][] cases = {
				{ "      ", "abcdef", "abcdef", "请输入旧密码", R.id.oldpwd_edit },
				{ "12345", "abcdef", "abcdef", "旧密码不能少于6位", R.id.oldpwd_edit },
				{ "123456", " ", "abcdef", "请输入新密码", R.id.newpwd_edit },
				{ "123456", "abc", "abcdef", "新密码不能少于6位", R.id.newpwd_edit },
				{ "123456", "abcdef", "", "请再次输入新密码", R.id.confirmpwd_edit },
				{ "123456", "abcdef", "abc", "确认密码不能少于6位", R.id.confirmpwd_edit },
				{ "123456", "abcdef", "abcdeg", "两次输入的新密码不一致", R.id.confirmpwd_edit } };
		for (Object[] c : cases) {
			UpdatePwdActivity screen = change((String) c[0], (String) c[1], (String) c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			assertTrue(screen.findViewById((Integer) c[4]).hasFocus());
			// A null mRequestTask shows that nothing was sent. The Waits.requestDone call inside
			// change passes at once in that case.
			assertNull(ReflectionHelpers.getField(screen, "mRequestTask"));
		}
	}

	@Test
	public void doorToDoorPageShowsTheStoresOrdersAndKeepsItsLinksInside() throws Exception {
		loggedIn("door01");
		SkssWebViewActivity page = Robolectric.buildActivity(SkssWebViewActivity.class).setup().get();
		Waits.requestDone(page);
		WebView web = page.findViewById(R.id.skss_webview);
		ShadowWebView shadow = shadowOf(web);
		String url = shadow.getLastLoadedUrl();
		// The page must come from the test server, whose base URL the loaded address starts with.
		assertTrue(url, url.startsWith(server.url()));

		// The page as the WebView fetches it: this store's orders only.
		String html;
		// ShadowWebView only records the URL it was given, so the test fetches the same page
		// itself to read its HTML.
		try (InputStream in = new URL(url).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		for (StoreData.Waybill waybill : server.data().waybills) {
			// Each waybill number appears in the page exactly when its sid is S002, the store that
			// door01 belongs to; the last test removes S002 to make that store unknown.
			assertEquals(waybill.bn, "S002".equals(waybill.sid), html.contains(waybill.bn));
		}
		// The shadow keeps no history from loadUrl, so entries are pushed by hand to give the back
		// key somewhere to go.
		shadow.pushEntryToHistory(url);

		// (?s) lets the lazy .*? cross line breaks, and the group captures the first href value.
		// If the page had no link, replaceFirst would return the whole HTML unchanged.
		String link = html.replaceFirst("(?s).*?<a href=\"([^\"]+)\".*", "$1");
		// true means the page's client handles the link itself, by loading it into the same
		// WebView, as the next assert checks.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadow.getLastLoadedUrl());
		shadow.pushEntryToHistory(link);

		// With history present, back steps the WebView back to the list page and the activity
		// stays open.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(url, web.getUrl());
		assertFalse(page.isFinishing());

		page.findViewById(R.id.skss_back).performClick();
		assertTrue(Screens.next(page) instanceof HomeActivity);
		assertTrue(page.isFinishing());
	}

	@Test
	public void doorToDoorPageOfAStoreTheServerDoesNotKnowShowsItsMessage() {
		loggedIn("door01");
		// Removing S002's accounts makes the server refuse the store, so the page shows the
		// server's message and loads no URL.
		server.data().accounts.removeIf(account -> account.sid.equals("S002"));
		SkssWebViewActivity page = Robolectric.buildActivity(SkssWebViewActivity.class).setup().get();
		assertEquals("门店不存在", Dialogs.message());
		assertNull(shadowOf((WebView) page.findViewById(R.id.skss_webview)).getLastLoadedUrl());
	}
}
