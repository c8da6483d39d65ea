package com.sf.store.stub;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
		/** The length in bytes of its package. */
		public int size;
	}

	/** One record of a waybill at a store, with what happened to it. */
	public static final class Waybill {
		public String bn;
		/** The store it is at, or on its way to while status is "0". */
		public String sid;
		/**
		 * "0" on its way to the store, "1" taken by the courier, "2" waiting for the courier,
		 * "3" exception, "4" waiting for its receiver, "5" taken by its receiver, "6" sent back
		 * to the express company.
		 */
		public String status;
		/** "1" taken in from a sender, "2" to be handed out to a receiver. */
		public String type;
		/** "0" the sender pays, "1" the receiver pays. */
		public String pay;
		public String fee;
		public String senderName;
		public String senderTel;
		public String receiverName;
		public String receiverTel;
		/** The pickup code last sent to the receiver. */
		public String code;
		/** The reason code and memo of a registered exception or return. */
		public String reason;
		public String memo;
		/** In the data file: minutes before the server starts that it last changed. */
		public long agoMinutes;
		/** When it last changed, in milliseconds. */
		public long time;
		public List<Event> events = new ArrayList<Event>();
	}

	/** A route event: when and what. */
	public static final class Event {
		public String time;
		public String text;
	}

	/** A text message the server would send to a phone (there is no SMS service here). */
	public static final class Message {
		public String phone;
		public String text;
	}

	/** A province (parent "0"), city or district, by code. */
	public static final class Region {
		public String code;
		public String name;
		public String parent;
	}

	/** An exception or return reason: code and message. */
	public static final class Reason {
		public String c;
		public String m;
	}

	/** A packing type of the freight quote. */
	public static final class PackType {
		public String typecode;
		public String typename;
		public String max_weight;
	}

	/**
	 * A price rule: for a packing type, a fee row by zone ("city" same city, "province" same
	 * province, "other" elsewhere), each of sender (sender pays) and receiver (receiver pays) being
	 * the first kilogram's price and the price of each further started kilogram.
	 */
	public static final class Price {
		public String type;
		public String feeType;
		public String zone;
		public int[] sender;
		public int[] receiver;
	}

	/** Whether the store's express company takes in (consignee) and delivers in a district. */
	public static final class ServiceArea {
		public String dist_code;
		public String consignee;
		public String deliver;
	}

	/** A prohibited item: list "0" illegal, "1" against the rules. */
	public static final class Prohibited {
		public String list;
		public String type;
		public String example;
	}

	/** A store's saved details and its photo. */
	public static final class Store {
		public String sid;
		public String provinceId;
		public String cityId;
		public String countyId;
		public String address;
		public String contact;
		public String contactTel;
		/** "HH:MM--HH:MM" */
		public String serviceTime;
		public String lat;
		public String lng;
		/** In the data file: the photo's file in stubs/ and minutes before the server starts that it last changed. */
		public String photoFile;
		public long photoAgoMinutes;
		/** The photo and when it last changed, in milliseconds. */
		public transient byte[] photo;
		public transient long photoTime;
	}

	public List<Account> accounts = new ArrayList<Account>();
	public List<Region> regions = new ArrayList<Region>();
	public Version latest;
	public List<Waybill> waybills = new ArrayList<Waybill>();
	/** The text messages sent, oldest first. */
	public List<Message> messages = new ArrayList<Message>();
	public List<Reason> reasons = new ArrayList<Reason>();
	public List<PackType> packTypes = new ArrayList<PackType>();
	public List<Price> prices = new ArrayList<Price>();
	public List<ServiceArea> serviceAreas = new ArrayList<ServiceArea>();
	public List<Prohibited> prohibited = new ArrayList<Prohibited>();
	public List<Store> stores = new ArrayList<Store>();

	static StoreData load() {
		try {
			StoreData data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.UTF_8), StoreData.class);
			long now = System.currentTimeMillis();
			for (Waybill waybill : data.waybills) {
				waybill.time = now - waybill.agoMinutes * 60000L;
			}
			for (Store store : data.stores) {
				if (store.photoFile != null) {
					store.photo = Files.readAllBytes(Paths.get("stubs", store.photoFile));
					store.photoTime = now - store.photoAgoMinutes * 60000L;
				}
			}
			return data;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The records of a waybill number, at any store. */
	public List<Waybill> waybills(String bn) {
		List<Waybill> found = new ArrayList<Waybill>();
		for (Waybill waybill : waybills) {
			if (waybill.bn.equals(bn)) {
				found.add(waybill);
			}
		}
		return found;
	}

	/** The records of a waybill number at a store. */
	public List<Waybill> waybills(String bn, String sid) {
		List<Waybill> found = new ArrayList<Waybill>();
		for (Waybill waybill : waybills(bn)) {
			if (waybill.sid.equals(sid)) {
				found.add(waybill);
			}
		}
		return found;
	}

	/** The first record of a waybill number, or null. */
	public Waybill waybill(String bn) {
		List<Waybill> found = waybills(bn);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The region of a code, or null. */
	public Region region(String code) {
		for (Region region : regions) {
			if (region.code.equals(code)) {
				return region;
			}
		}
		return null;
	}

	/** The regions whose parent is the given code, in data-file order. */
	public List<Region> children(String parent) {
		List<Region> found = new ArrayList<Region>();
		for (Region region : regions) {
			if (region.parent.equals(parent)) {
				found.add(region);
			}
		}
		return found;
	}

	/** Moves a waybill to a status now, with a route event saying so. */
	static void change(Waybill waybill, String status, String text) {
		waybill.status = status;
		waybill.time = System.currentTimeMillis();
		Event event = new Event();
		event.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(waybill.time));
		event.text = text;
		waybill.events.add(event);
	}

	public Store store(String sid) {
		for (Store store : stores) {
			if (store.sid.equals(sid)) {
				return store;
			}
		}
		return null;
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
