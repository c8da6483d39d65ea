/*
 * Checks the service-scope query and the region picker against the stub server. The scope screen
 * gets its city either from a two-wheel popup, driven by `ToolsTest`'s `openPopup`, `drag` and
 * `confirm`, or from `AddressActivity`. The picker walks province, city and district, then opens
 * the scope screen for the district. `scope()` reads the result list as strings, while `names()`
 * and `pick()` read and click the picker's rows, waiting for lists that load asynchronously.
 */
package com.sf.store.activity;

import static com.sf.store.activity.ToolsTest.confirm;
import static com.sf.store.activity.ToolsTest.drag;
import static com.sf.store.activity.ToolsTest.openPopup;
import static com.sf.store.activity.ToolsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.store.AppTest;
import com.sf.store.R;
import com.sf.store.Screens;
import com.sf.store.Waits;
import com.sf.store.widget.WheelView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Service scope and the region picker. */
public class ServiceScopeTest extends AppTest {

	private static List<String> scope(ServiceScopeActivity screen) {
		return rows((ListView) screen.findViewById(R.id.listServiceScope));
	}

	private static List<String> names(AddressActivity picker) {
		// Each row view is itself a `TextView`, and it is built fresh through `getView`.
		String[] names = new String[picker.getListView().getAdapter().getCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((TextView) picker.getListView().getAdapter().getView(i, null, picker.getListView())).getText().toString();
		}
		return Arrays.asList(names);
	}

	/** Clicks the row of that name once the list has it. */
	private static void pick(AddressActivity picker, String name) {
		// The list loads asynchronously, so the index is taken only after the name appears.
		Waits.until(() -> names(picker).contains(name));
		int row = names(picker).indexOf(name);
		// The row's position is also passed as its id; no view is needed for the click.
		picker.getListView().performItemClick(null, row, row);
	}

	@Test
	public void queryOfTheCityChosenInThePopupListsAreasThatTakeInAndDeliver() {
		ServiceScopeActivity screen = Robolectric.buildActivity(ServiceScopeActivity.class).setup().get();
		WheelView[] wheels = openPopup(screen, R.id.serviceScopeCity);
		// `wheels[0]` is the province wheel and `wheels[1]` the city wheel; this moves the city
		// wheel two places.
		drag(wheels[1], 2);
		confirm(screen);
		assertEquals("广东省/深圳市", ((TextView) screen.findViewById(R.id.serviceScopeCity)).getText().toString());

		screen.findViewById(R.id.queryServiceScope).performClick();
		Waits.requestDone(screen);
		assertEquals(Arrays.asList("罗湖区:可收件   可派件"), scope(screen));
		screen.findViewById(R.id.queryCanSend).performClick();
		// The two filter buttons re-sort the loaded result with no new request, so there is no
		// wait between them.
		assertEquals(Arrays.asList("罗湖区:可收件   可派件"), scope(screen));
		screen.findViewById(R.id.queryNotCanSend).performClick();
		assertEquals(Arrays.asList("福田区:不可收件   可派件", "南山区:不可收件   不可派件"), scope(screen));
	}

	@Test
	public void noCityToastsAndACityWithoutAreasShowsTheNoResultRow() {
		ServiceScopeActivity screen = Robolectric.buildActivity(ServiceScopeActivity.class).setup().get();
		screen.findViewById(R.id.queryServiceScope).performClick();
		assertEquals("请先选择查询地址！", ShadowToast.getTextOfLatestToast());

		WheelView[] wheels = openPopup(screen, R.id.serviceScopeCity);
		// Confirming with no city chosen toasts instead of setting the city.
		confirm(screen);
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
		// A city chosen before the province changed is no choice while the new cities load.
		wheels[1].setCurrentItem(1);
		wheels[0].setCurrentItem(3);
		// The toast is reset so the next check proves a second toast was shown, not the earlier
		// one.
		ShadowToast.reset();
		confirm(screen);
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
		// Once Hunan's cities have loaded, the same wheel position is accepted.
		Waits.requestDone(screen);
		wheels[1].setCurrentItem(1);
		confirm(screen);
		assertEquals("湖南省/长沙市", ((TextView) screen.findViewById(R.id.serviceScopeCity)).getText().toString());
		screen.findViewById(R.id.queryServiceScope).performClick();
		Waits.requestDone(screen);
		// A city with no areas gets a single row carrying the no-result text.
		assertEquals(Arrays.asList("没有查询到服务范围"), scope(screen));
	}

	@Test
	public void regionPickerGoesDownToADistrictAndOpensItsServiceScope() {
		// External storage is mounted so the picker can write its cache to the card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AddressActivity picker = Robolectric.buildActivity(AddressActivity.class).setup().get();
		Waits.until(() -> picker.getListView().getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("北京市", "上海市", "湖南省", "广东省"), names(picker));

		// A second province tapped before the cities of the first arrive opens its own cities.
		pick(picker, "湖南省");
		int guangdong = names(picker).indexOf("广东省");
		// The click comes before Hunan's cities have loaded.
		picker.getListView().performItemClick(null, guangdong, guangdong);
		// A province tap opens its cities, so the picker stays open until a district is chosen.
		assertFalse(picker.isFinishing());
		Waits.until(() -> names(picker).contains("深圳市"));
		assertEquals(Arrays.asList("广州市", "深圳市"), names(picker));
		TextView province = picker.findViewById(R.id.provinceName);
		assertEquals(View.VISIBLE, province.getVisibility());
		assertEquals("广东省", province.getText().toString());

		// The header goes back to the provinces, read now from the card: the server has lost one.
		File cache = new File(Environment.getExternalStorageDirectory(), "addressComponent");
		// Both lists fetched so far have a file in the cache, named by region code.
		assertTrue(new File(cache, "0").exists() && new File(cache, "440000").exists());
		server.data().regions.removeIf(region -> region.code.equals("430000"));
		province.performClick();
		// Hunan still appears although the server no longer has it, which shows the list came from
		// the card.
		Waits.until(() -> names(picker).contains("湖南省"));

		pick(picker, "北京市");
		Waits.until(() -> names(picker).contains("朝阳区"));
		assertEquals(Arrays.asList("朝阳区", "海淀区"), names(picker));
		pick(picker, "朝阳区");
		// Choosing a district finishes the picker and opens the scope screen with
		// "province/district" as the place.
		assertTrue(picker.isFinishing());

		ServiceScopeActivity screen = Screens.next(picker);
		assertEquals("北京市/朝阳区", ((TextView) screen.findViewById(R.id.serviceScopeCity)).getText().toString());
		screen.findViewById(R.id.queryServiceScope).performClick();
		Waits.requestDone(screen);
		assertEquals(Arrays.asList("朝阳区:可收件   可派件"), scope(screen));
	}
}
