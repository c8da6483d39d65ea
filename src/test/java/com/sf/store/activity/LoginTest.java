/*
 * Checks the login screen against the stub server. `login()` builds the screen, waits for the
 * request it makes on creation, fills both fields and clicks login. The tests check where each
 * account lands, that the server's error text is shown, that the username is remembered for the
 * next visit, and the order of the empty-field checks.
 */
package com.sf.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import com.sf.store.AppTest;
import com.sf.store.Dialogs;
import com.sf.store.R;
import com.sf.store.Screens;
import com.sf.store.Waits;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	private LoginActivity login(String username, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The request the screen makes when created is awaited before typing, so the click below
		// is the only action in flight.
		Waits.requestDone(login);
		((EditText) login.findViewById(R.id.username)).setText(username);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	@Test
	public void rightPasswordOpensHomeAndIsRememberedWithNoUpdateShown() {
		LoginActivity login = login("store01", "123456");
		Waits.until(() -> login.isFinishing());
		assertTrue(Screens.next(login) instanceof HomeActivity);
		// Any dialog other than a progress dialog means the update check prompted, which fails the
		// test.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertTrue("the update check showed a dialog", shown instanceof ProgressDialog);
		}

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("store01", ((EditText) again.findViewById(R.id.username)).getText().toString());
		// With the username filled in from the last login, focus starts in the password field.
		assertTrue(again.findViewById(R.id.password).hasFocus());
	}

	@Test
	public void accountOfServiceContentOneOpensTheDoorToDoorPage() {
		LoginActivity login = login("door01", "654321");
		Waits.until(() -> login.isFinishing());
		assertEquals(SkssWebViewActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity login = login("store01", "000000");
		assertEquals("用户名或密码错误", Dialogs.message());
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyFieldsAreCheckedInOrder() {
		// A username of a single space counts as empty, and the username is checked before the
		// password.
		login(" ", "123456");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		LoginActivity login = login("store01", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// The second attempt, with an empty password, starts no screen.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}
}
