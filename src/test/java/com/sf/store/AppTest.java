package com.sf.store;

import android.content.Context;

import com.sf.store.bean.User;
import com.sf.store.stub.StoreData;
import com.sf.store.stub.StoreServer;
import com.sf.store.util.LoginUserHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tests of the app's screens against the store server's stand-in, its state fresh each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	// Started before any app class reads the store.url setting.
	protected static final StoreServer server = StoreServer.start();

	@Before
	public void resetServer() {
		server.reset();
	}

	/** Keeps the seeded account as logged in, as LoginActivity does after a login. */
	protected static void loggedIn(String username) {
		StoreData.Account account = server.data().account(username);
		User user = new User();
		user.setUserId(account.username);
		user.setStoreId(account.sid);
		user.setServiceContent(account.serviceContent);
		user.setProvinceId(account.provinceId);
		user.setProvinceName(account.provinceName);
		user.setCityId(account.cityId);
		user.setCityName(account.cityName);
		LoginUserHelper.login(context(), user);
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}
}
