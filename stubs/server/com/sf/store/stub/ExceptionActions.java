package com.sf.store.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sf.store.stub.StoreData.Reason;
import com.sf.store.stub.StoreData.Waybill;
import com.sf.store.stub.StoreServer.Reply;

import java.util.List;

/**
 * Exceptions and returns: the reason list, registering an exception, looking it up, and sending a
 * parcel back to the express company.
 */
final class ExceptionActions {
	private ExceptionActions() {
	}

	static void register(StoreServer server) {
		server.action("code", request -> Reply.encrypted(StoreServer.ok("", server.data.reasons)));
		server.action("ex_send", request -> {
			JsonObject json = request.json();
			return mark(server.data, json, json.get("bn").getAsString(), json.get("c").getAsString(),
					json.get("memo").getAsString(), "3", "门店登记异常：", "异常登记成功");
		});
		server.action("sendBackSF", request -> {
			JsonObject json = request.json();
			return mark(server.data, json, json.getAsJsonArray("bns").get(0).getAsString(), json.get("code").getAsString(),
					json.get("remark").getAsString(), "6", "已退回快递公司：", "退件成功");
		});
		server.action("ex_query", request -> {
			JsonObject json = request.json();
			for (Waybill waybill : server.data.waybills(json.get("bn").getAsString(), json.get("sid").getAsString())) {
				if (waybill.type.equals(json.get("type").getAsString()) && waybill.reason != null) {
					Reason reason = reason(server.data, waybill.reason);
					String text = "原因：" + waybill.reason + "." + (reason == null ? "" : reason.m) + "\n备注：" + waybill.memo;
					return Reply.encrypted(StoreServer.ok("", text));
				}
			}
			return Reply.encrypted(StoreServer.fail("该运单没有登记异常"));
		});
	}

	/**
	 * Moves the store's record of a number to the status, keeping reason and memo. When the store
	 * holds several records and the sent type picks none, answers scs "2" with them to choose from.
	 */
	private static Reply mark(StoreData data, JsonObject json, String bn, String code, String memo, String status,
			String event, String done) {
		List<Waybill> records = data.waybills(bn, json.get("sid").getAsString());
		Reason reason = reason(data, code);
		if (records.isEmpty()) {
			return Reply.encrypted(StoreServer.fail("本门店没有该运单"));
		}
		if (reason == null) {
			return Reply.encrypted(StoreServer.fail("原因代码不存在"));
		}
		Waybill waybill = records.size() == 1 ? records.get(0) : null;
		for (Waybill record : records) {
			if (json.has("type") && record.type.equals(json.get("type").getAsString())) {
				waybill = record;
			}
		}
		if (waybill == null) {
			JsonArray rst = new JsonArray();
			for (Waybill record : records) {
				JsonObject row = new JsonObject();
				row.addProperty("bn", record.bn);
				row.addProperty("status", record.status);
				row.addProperty("type", record.type);
				rst.add(row);
			}
			return Reply.encrypted(StoreServer.envelope("2", "该运单有多条记录，请选择类型", rst));
		}
		waybill.reason = code;
		waybill.memo = memo;
		StoreData.change(waybill, status, event + reason.m);
		return Reply.encrypted(StoreServer.ok(done, null));
	}

	private static Reason reason(StoreData data, String code) {
		for (Reason reason : data.reasons) {
			if (reason.c.equals(code)) {
				return reason;
			}
		}
		return null;
	}
}
