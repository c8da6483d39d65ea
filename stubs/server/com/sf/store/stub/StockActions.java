package com.sf.store.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sf.store.stub.StoreServer.Reply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The store's stock: arrivals (come), courier pick-ups (takeAway) and the inventory lists
 * (get_list).
 */
final class StockActions {
	private StockActions() {
	}

	static void register(StoreServer server) {
		server.action("come", request -> {
			JsonObject json = request.json();
			String sid = json.get("sid").getAsString();
			JsonArray rst = new JsonArray();
			for (JsonElement bn : json.getAsJsonArray("bns")) {
				StoreData.Waybill waybill = at(server.data, bn.getAsString(), sid);
				String rs;
				if (waybill == null) {
					rs = server.data.waybill(bn.getAsString()) == null ? "运单号不存在" : "非本门店运单";
				} else if (!"0".equals(waybill.status)) {
					rs = "已到件,请勿重复操作";
				} else {
					waybill.type = "2";
					StoreData.change(waybill, "4", "快件已到达门店" + sid + ",等待客户取件");
					rs = "到件成功";
				}
				JsonObject item = new JsonObject();
				item.addProperty("bn", bn.getAsString());
				item.addProperty("rs", rs);
				rst.add(item);
			}
			return Reply.encrypted(StoreServer.ok("到件完成", rst));
		});
		server.action("takeAway", request -> {
			JsonObject json = request.json();
			String sid = json.get("sid").getAsString();
			JsonArray rst = new JsonArray();
			int success = 0;
			for (JsonElement bn : json.getAsJsonArray("bns")) {
				StoreData.Waybill waybill = at(server.data, bn.getAsString(), sid);
				JsonObject item = new JsonObject();
				item.addProperty("rst", bn.getAsString());
				if (waybill == null) {
					item.addProperty("scs", "1");
					item.addProperty("msg", server.data.waybill(bn.getAsString()) == null ? "运单号不存在" : "非本门店运单");
				} else if (!"2".equals(waybill.status)) {
					item.addProperty("scs", "1");
					item.addProperty("msg", "不是待快递员取件的运单");
				} else {
					StoreData.change(waybill, "1", "快递员已从门店" + sid + "取件");
					item.addProperty("scs", "0");
					item.addProperty("msg", "");
					success++;
				}
				rst.add(item);
			}
			JsonObject reply = StoreServer.ok("取件完成", rst);
			reply.addProperty("total", String.valueOf(rst.size()));
			reply.addProperty("success", String.valueOf(success));
			return Reply.encrypted(reply);
		});
		server.action("get_list", request -> {
			JsonObject json = request.json();
			String sid = json.get("sid").getAsString();
			String s = json.get("s").getAsString();
			long since = since(json.get("p").getAsString());
			List<StoreData.Waybill> found = new ArrayList<StoreData.Waybill>();
			for (StoreData.Waybill waybill : server.data.waybills) {
				// Waybills still on their way (status "0") are not in the store's stock.
				if (sid.equals(waybill.sid) && !"0".equals(waybill.status) && waybill.time >= since
						&& ("6".equals(s) || s.equals(waybill.status))) {
					found.add(waybill);
				}
			}
			found.sort((a, b) -> Long.compare(b.time, a.time));
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			JsonArray rst = new JsonArray();
			for (StoreData.Waybill waybill : found) {
				JsonObject item = new JsonObject();
				item.addProperty("bn", waybill.bn);
				item.addProperty("s", waybill.status);
				item.addProperty("t", format.format(new Date(waybill.time)));
				item.addProperty("type", waybill.type);
				rst.add(item);
			}
			return Reply.encrypted(StoreServer.ok("", rst));
		});
	}

	/** The record of a waybill number at a store, or null. */
	private static StoreData.Waybill at(StoreData data, String bn, String sid) {
		List<StoreData.Waybill> found = data.waybills(bn, sid);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The start of period p: "0" today, "1" this week, "2" this month. The week is the seven days
	 * up to today and the month the thirty, each from midnight, so that what a period holds does
	 * not hang on the weekday or the day of the month.
	 */
	private static long since(String p) {
		Calendar start = Calendar.getInstance();
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		start.add(Calendar.DAY_OF_MONTH, "0".equals(p) ? 0 : "1".equals(p) ? -6 : -29);
		return start.getTimeInMillis();
	}
}
