package com.sf.store.stub;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The store server's state, seeded from stubs/store-data.json.
 */
public final class StoreData {
	static final String FILE = "stubs/store-data.json";

	/** A store account. */
	public static final class Account {
		public String username;
		public String password;
		public String sid;
		public String serviceContent;
		public String provinceId;
		public String provinceName;
		public String cityId;
		public String cityName;
	}

	/** The newest version of the app. */
	public static final class Version {
		public String versionName;
		public String newFunction;
	}

	public List<Account> accounts = new ArrayList<Account>();
	public Version latest;

	static StoreData load() {
		try {
			return new Gson().fromJson(new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.UTF_8), StoreData.class);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public Account account(String username) {
		for (Account account : accounts) {
			if (account.username.equals(username)) {
				return account;
			}
		}
		return null;
	}
}
