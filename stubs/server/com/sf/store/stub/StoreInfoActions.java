package com.sf.store.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sf.store.stub.StoreServer.Reply;
import com.sf.store.stub.StoreServer.Request;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The store's details: region lists, the saved details and their save, the store's photo with
 * its download (Last-Modified, 304 when not newer) and its upload. Replies are plain JSON.
 */
final class StoreInfoActions {
	static final String BASE = StoreServer.API + "store/baseinfo/";

	private StoreInfoActions() {
	}

	static void register(StoreServer server) {
		server.path(BASE + "getAddress", request -> {
			if (store(server, request.fields) == null) {
				return Reply.plain(StoreServer.fail("门店不存在"));
			}
			String province = request.field("province_id");
			String city = request.field("city_id");
			String parent = given(city) ? city : given(province) ? province : "0";
			JsonArray list = new JsonArray();
			for (StoreData.Region region : server.data.children(parent)) {
				JsonObject item = new JsonObject();
				item.addProperty("id", region.code);
				item.addProperty("name", region.name);
				list.add(item);
			}
			return result(list);
		});
		server.path(BASE + "getStoInfo", request -> {
			StoreData.Store store = store(server, request.fields);
			if (store == null) {
				return Reply.plain(StoreServer.fail("门店不存在"));
			}
			JsonObject address = new JsonObject();
			address.addProperty("provinceid", store.provinceId);
			address.addProperty("cityid", store.cityId);
			address.addProperty("countyid", store.countyId);
			address.addProperty("address", store.address);
			JsonObject info = new JsonObject();
			info.add("address", address);
			info.addProperty("contact", store.contact);
			info.addProperty("contact_tel", store.contactTel);
			info.addProperty("service_time", store.serviceTime);
			return result(info);
		});
		server.path(BASE + "getHeadPic", request -> {
			StoreData.Store store = store(server, request.fields);
			if (store == null || store.photo == null) {
				return Reply.plain(StoreServer.fail("门店没有照片"));
			}
			JsonObject reply = StoreServer.ok("", null);
			reply.addProperty("result", server.url() + "/photo/" + store.sid);
			return Reply.plain(reply);
		});
		server.path(BASE + "updateStoInfo", request -> {
			StoreData.Store store = store(server, request.fields);
			String error = store == null ? "门店不存在" : check(server.data, request.fields);
			JsonObject reply = error == null ? StoreServer.ok("保存成功", null) : StoreServer.fail(error);
			reply.addProperty("success", error == null ? "0" : "1");
			if (error == null) {
				store.provinceId = request.field("province_id");
				store.cityId = request.field("city_id");
				store.countyId = request.field("county_id");
				store.address = request.field("address");
				store.contact = request.field("contact");
				store.contactTel = request.field("contact_tel");
				store.serviceTime = request.field("service_time");
				store.lat = request.field("lat");
				store.lng = request.field("lng");
			}
			return Reply.plain(reply);
		});
		server.path(BASE + "updateHeadpic", request -> {
			Map<String, String> fields = new HashMap<String, String>();
			Map<String, byte[]> parts = parts(request);
			for (Map.Entry<String, byte[]> part : parts.entrySet()) {
				fields.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
			}
			StoreData.Store store = store(server, fields);
			byte[] file = parts.get("file");
			if (store == null || file == null || type(file) == null) {
				return Reply.status(400);
			}
			store.photo = file;
			store.photoTime = System.currentTimeMillis();
			return Reply.plain(StoreServer.ok("上传成功", null));
		});
		for (StoreData.Store seeded : server.data.stores) {
			String sid = seeded.sid;
			server.path("/photo/" + sid, request -> {
				StoreData.Store store = server.data.store(sid);
				if (store.photo == null) {
					return Reply.status(404);
				}
				SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
				http.setTimeZone(TimeZone.getTimeZone("GMT"));
				long time = store.photoTime / 1000 * 1000;
				String since = request.exchange.getRequestHeaders().getFirst("If-Modified-Since");
				if (since != null && time <= parse(http, since)) {
					return Reply.status(304);
				}
				Reply reply = new Reply(200, type(store.photo), store.photo);
				reply.headers.put("Last-Modified", http.format(new Date(time)));
				return reply;
			});
		}
	}

	/** The store of the request's store_id when its user_id is an account of that store, or null. */
	private static StoreData.Store store(StoreServer server, Map<String, String> fields) {
		StoreData.Account account = server.data.account(fields.get("user_id"));
		return account == null || !account.sid.equals(fields.get("store_id")) ? null : server.data.store(account.sid);
	}

	/** What is wrong with the details to save, or null. */
	private static String check(StoreData data, Map<String, String> fields) {
		String province = fields.get("province_id");
		String city = fields.get("city_id");
		if (!"0".equals(parent(data, province)) || !province.equals(parent(data, city))
				|| !city.equals(parent(data, fields.get("county_id")))) {
			return "省市区不正确";
		}
		for (String name : new String[] { "address", "contact", "contact_tel" }) {
			if (!given(fields.get(name))) {
				return "请填写完整的门店信息";
			}
		}
		Matcher time = Pattern.compile("(\\d\\d:\\d\\d)--(\\d\\d:\\d\\d)").matcher(String.valueOf(fields.get("service_time")));
		if (!time.matches() || time.group(1).compareTo(time.group(2)) >= 0) {
			return "营业时间不正确";
		}
		return null;
	}

	private static String parent(StoreData data, String code) {
		StoreData.Region region = data.region(code);
		return region == null ? null : region.parent;
	}

	private static boolean given(String value) {
		return value != null && !value.trim().isEmpty();
	}

	private static long parse(SimpleDateFormat http, String date) {
		try {
			return http.parse(date).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	/** The content type of a PNG or JPEG picture, or null for anything else. */
	private static String type(byte[] file) {
		if (file.length > 3 && file[0] == (byte) 0x89 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G') {
			return "image/png";
		}
		return file.length > 2 && file[0] == (byte) 0xFF && file[1] == (byte) 0xD8 ? "image/jpeg" : null;
	}

	/** {"scs":"0","msg":"","result":result} */
	private static Reply result(JsonElement result) {
		JsonObject reply = StoreServer.ok("", null);
		reply.add("result", result);
		return Reply.plain(reply);
	}

	/** The parts of a multipart/form-data body by name. */
	private static Map<String, byte[]> parts(Request request) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String type = request.exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.startsWith("multipart/form-data") || !type.contains("boundary=")) {
			return parts;
		}
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim();
		String body = new String(request.body, StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile("name=\"([^\"]*)\"");
		for (String part : body.split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher found = name.matcher(part);
			if (head >= 0 && found.find() && found.start() < head && part.endsWith("\r\n")) {
				parts.put(found.group(1), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		return parts;
	}
}
