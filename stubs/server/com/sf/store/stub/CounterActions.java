package com.sf.store.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sf.store.stub.StoreServer.Reply;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * At the counter: taking a parcel in from its sender (cust_send), handing one out to its receiver
 * against a code sent to the receiver's phone (bn_info, sd_pwd, vd_pwd, cust_get), and the route
 * of a waybill (query_route).
 */
final class CounterActions {
	/** The states in which a waybill is still open at a store. */
	private static final List<String> OPEN = Arrays.asList("0", "2", "3", "4");

	private static final Random random = new Random();

	private CounterActions() {
	}

	static void register(StoreServer server) {
		server.action("cust_send", request -> {
			JsonObject json = request.json();
			String bn = json.get("bn").getAsString();
			String sid = json.get("sid").getAsString();
			if (bn.length() != 12) {
				return Reply.encrypted(StoreServer.fail("运单号应为12位"));
			}
			for (StoreData.Waybill open : server.data.waybills(bn)) {
				if (OPEN.contains(open.status)) {
					return Reply.encrypted(StoreServer.fail("运单" + bn + "已在门店" + open.sid + "，不能重复收件"));
				}
			}
			StoreData.Waybill waybill = new StoreData.Waybill();
			waybill.bn = bn;
			waybill.sid = sid;
			waybill.type = "1";
			waybill.pay = json.get("pay").getAsString();
			waybill.fee = json.get("fee").getAsString();
			server.data.waybills.add(waybill);
			StoreData.change(waybill, "2", "门店" + sid + "已收件，等待快递员取件");
			return Reply.encrypted(StoreServer.ok("收件成功，运单" + bn + "等待快递员取件", null));
		});
		server.action("bn_info", request -> {
			JsonObject json = request.json();
			StoreData.Waybill waybill = waiting(server.data, json);
			if (waybill == null) {
				return Reply.encrypted(StoreServer.fail(notWaiting(server.data, json)));
			}
			JsonObject rst = new JsonObject();
			rst.addProperty("sn", waybill.senderName);
			rst.addProperty("stel", waybill.senderTel);
			rst.addProperty("gn", waybill.receiverName);
			rst.addProperty("gtel", waybill.receiverTel);
			rst.addProperty("payment", waybill.pay);
			return Reply.encrypted(StoreServer.ok("", rst));
		});
		server.action("sd_pwd", request -> {
			JsonObject json = request.json();
			StoreData.Waybill waybill = waiting(server.data, json);
			if (waybill == null) {
				return Reply.encrypted(StoreServer.fail(notWaiting(server.data, json)));
			}
			waybill.code = String.format("%06d", random.nextInt(1000000));
			StoreData.Message message = new StoreData.Message();
			message.phone = waybill.receiverTel;
			message.text = "您的快件" + waybill.bn + "已到门店，取件码：" + waybill.code + "，请凭取件码取件。";
			server.data.messages.add(message);
			System.out.println("SMS to " + message.phone + ": " + message.text);
			return Reply.encrypted(StoreServer.ok("取件码已发送", null));
		});
		server.action("vd_pwd", request -> {
			JsonObject json = request.json();
			StoreData.Waybill waybill = waiting(server.data, json);
			if (waybill == null) {
				return Reply.encrypted(StoreServer.fail(notWaiting(server.data, json)));
			}
			if (waybill.code == null || !waybill.code.equals(json.get("pwd").getAsString())) {
				return Reply.encrypted(StoreServer.fail("取件码错误"));
			}
			JsonObject rst = new JsonObject();
			rst.addProperty("sid", waybill.sid);
			return Reply.encrypted(StoreServer.ok("验证成功", rst));
		});
		server.action("cust_get", request -> {
			JsonObject json = request.json();
			StoreData.Waybill waybill = waiting(server.data, json);
			JsonObject reply;
			if (waybill == null) {
				reply = StoreServer.fail(notWaiting(server.data, json));
			} else {
				StoreData.change(waybill, "5", "收件人已在门店" + waybill.sid + "取件");
				reply = StoreServer.ok("取件成功", null);
			}
			reply.addProperty("success", reply.get("scs").getAsString());
			return Reply.encrypted(reply);
		});
		server.action("query_route", request -> {
			String bn = request.json().get("bns").getAsString();
			// Records in the order they were made, each with its events as recorded: oldest first.
			List<StoreData.Event> events = new ArrayList<StoreData.Event>();
			for (StoreData.Waybill waybill : server.data.waybills(bn)) {
				events.addAll(waybill.events);
			}
			if (events.isEmpty()) {
				return Reply.encrypted(StoreServer.fail("未查到运单" + bn + "的路由信息"));
			}
			JsonArray rst = new JsonArray();
			for (StoreData.Event event : events) {
				JsonObject item = new JsonObject();
				item.addProperty("routeTime", event.time);
				item.addProperty("routeQueryStatu", event.text);
				rst.add(item);
			}
			return Reply.encrypted(StoreServer.ok("", rst));
		});
	}

	/** The waybill of the request's "bn" waiting for its receiver at the request's store, or null. */
	private static StoreData.Waybill waiting(StoreData data, JsonObject json) {
		for (StoreData.Waybill waybill : data.waybills(json.get("bn").getAsString(), json.get("sid").getAsString())) {
			if (waybill.status.equals("4")) {
				return waybill;
			}
		}
		return null;
	}

	/** Why the request's waybill cannot be handed out here. */
	private static String notWaiting(StoreData data, JsonObject json) {
		String bn = json.get("bn").getAsString();
		return data.waybills(bn).isEmpty() ? "运单" + bn + "不存在" : "运单" + bn + "不在本门店待取件";
	}
}
