/*
 * Checks HomeActivity: each menu entry starts its screen, door01's home hides some sections, and
 * back asks before quitting. Confirming the quit deletes an addressComponent directory under
 * external storage and calls System.exit. The test traps that exit with a SecurityManager that
 * throws on checkExit and allows everything else, and restores the previous manager afterwards.
 */
package com.sf.store.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.sf.store.AppTest;
import com.sf.store.Dialogs;
import com.sf.store.R;

import java.io.File;
import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {

	@Test
	public void eachEntryStartsItsScreen() {
		loggedIn("store01");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Each pair holds an entry's view id and the screen class it should start.
		Object[][] entries = {
				{ R.id.home_send, SendActivity.class }, { R.id.home_take, TakeActivity.class },
				{ R.id.express_arrive, ExpressArriveActivity.class }, { R.id.exception_handle, ExceptionActivity.class },
				{ R.id.exception_return_menu, ReturnExpressActivity.class }, { R.id.exception_take_menu, ExpressTakeActivity.class },
				{ R.id.home_sksswebview, SkssWebViewActivity.class }, { R.id.inventory, InventoryActivity.class },
				{ R.id.btnRouteQuery, RouteQueryActivity.class }, { R.id.queryYuFeeId, TransFeeActivity.class },
				{ R.id.wjpQueryId, WeiJinPingTabActivity.class }, { R.id.serviceScopeId, ServiceScopeActivity.class },
				{ R.id.home_store_info, StoreInfoActivity.class }, { R.id.home_password, UpdatePwdActivity.class } };
		for (Object[] entry : entries) {
			// performClick returns true only when a click listener is set. getNextStartedActivity
			// consumes the intent, so each pass reads only what its own click started.
			assertTrue(home.findViewById((Integer) entry[0]).performClick());
			assertEquals(((Class<?>) entry[1]).getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void serviceContentOneHidesTheToolsAndInventory() {
		// For door01, the carriage, inventory and tool sections are GONE, item_one is INVISIBLE
		// and keeps its space, and send still shows.
		loggedIn("door01");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(View.GONE, home.findViewById(R.id.item_carriage_lay).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.lb_inventory_layout).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.tool_layout).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.item_one).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_send).getVisibility());

		// A new HomeActivity after logging in store01 shows the tools, so the sections are set for
		// the account when the screen is created.
		loggedIn("store01");
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(View.VISIBLE, home.findViewById(R.id.tool_layout).getVisibility());
	}

	@Test
	@SuppressWarnings("removal")
	public void backAsksAndItsYesDeletesTheAddressCache() {
		loggedIn("store01");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		File cache = new File(Environment.getExternalStorageDirectory(), "addressComponent");
		// The directory is created so that its deletion can be seen.
		cache.mkdirs();

		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("退出应用？", Dialogs.message());
		// The negative button keeps the cache and leaves the screen open.
		Dialogs.showing().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(cache.exists());
		assertFalse(home.isFinishing());

		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The app ends its process with System.exit; here that call is stopped and seen.
		SecurityManager before = System.getSecurityManager();
		// checkPermission is left empty so that every other check passes, including the
		// setSecurityManager call in finally. Only exit throws.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			// The exit may happen in the click or in work posted to the looper, so both run inside
			// the try. The message carries the exit status.
			Dialogs.showing().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The previous manager is put back even when an assert fails, so later tests in the
			// same JVM can exit normally.
			System.setSecurityManager(before);
		}
		// The cache is deleted and the screen is finishing, both before the exit call.
		assertFalse(cache.exists());
		assertTrue(home.isFinishing());
	}
}
