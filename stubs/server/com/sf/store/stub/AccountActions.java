package com.sf.store.stub;

import com.google.gson.JsonObject;
import com.sf.store.stub.StoreServer.Reply;

/**
 * Login, the password change and the update check.
 */
final class AccountActions {
	private AccountActions() {
	}

	static void register(StoreServer server) {
		server.action("login", request -> {
			JsonObject json = request.json();
			StoreData.Account account = server.data.account(json.get("un").getAsString());
			if (account == null || !account.password.equals(json.get("pwd").getAsString())) {
				return Reply.encrypted(StoreServer.fail("用户名或密码错误"));
			}
			JsonObject rst = new JsonObject();
			rst.addProperty("sid", account.sid);
			rst.addProperty("serviceContent", account.serviceContent);
			rst.addProperty("provinceId", account.provinceId);
			rst.addProperty("provinceName", account.provinceName);
			rst.addProperty("cityId", account.cityId);
			rst.addProperty("cityName", account.cityName);
			return Reply.encrypted(StoreServer.ok("登录成功", rst));
		});
		server.action("ch_pwd", request -> {
			JsonObject json = request.json();
			StoreData.Account account = server.data.account(json.get("username").getAsString());
			if (account == null || !account.password.equals(json.get("oldpwd").getAsString())) {
				return Reply.encrypted(StoreServer.fail("旧密码错误"));
			}
			account.password = json.get("newpwd").getAsString();
			return Reply.encrypted(StoreServer.ok("密码修改成功", null));
		});
		server.action("checkUpate", request -> {
			JsonObject json = request.json();
			StoreData.Version latest = server.data.latest;
			JsonObject rst = new JsonObject();
			if (older(json.get("versionName").getAsString(), latest.versionName)) {
				rst.addProperty("update", "1");
				rst.addProperty("versionName", latest.versionName);
				rst.addProperty("newFunction", latest.newFunction);
				rst.addProperty("url", server.url() + "/download/Store.apk");
			} else {
				rst.addProperty("update", "0");
			}
			return Reply.encrypted(StoreServer.ok("", rst));
		});
	}

	/** Whether dotted version a comes before b. */
	static boolean older(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q;
			}
		}
		return false;
	}
}
