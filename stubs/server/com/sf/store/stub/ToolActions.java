package com.sf.store.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sf.store.stub.StoreServer.Reply;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The tools: region lists, packing types, freight prices, service areas and prohibited items.
 * The region lists lead with a "请选择..." entry of code "0", the place the app's pickers keep
 * for "nothing chosen", and are in the order of their codes.
 */
final class ToolActions {
	private ToolActions() {
	}

	static void register(StoreServer server) {
		server.action("queryProvice", request -> Reply.encrypted(StoreServer.ok("", regions(server.data.children("0")))));
		server.action("queryCity", request -> Reply.encrypted(StoreServer.ok("",
				regions(server.data.children(request.json().get("code").getAsString())))));
		server.action("queryTown", request -> {
			// The districts under a region; a province's are those of its cities, so a
			// municipality's come straight from the province code.
			String code = request.json().get("code").getAsString();
			List<StoreData.Region> towns = new ArrayList<StoreData.Region>();
			StoreData.Region region = server.data.region(code);
			if (region != null && "0".equals(region.parent)) {
				for (StoreData.Region city : server.data.children(code)) {
					towns.addAll(server.data.children(city.code));
				}
			} else {
				towns.addAll(server.data.children(code));
			}
			return Reply.encrypted(StoreServer.ok("", regions(towns)));
		});
		server.action("queryPtype", request -> Reply.encrypted(StoreServer.ok("", server.data.packTypes)));
		server.action("priceFee", request -> Reply.encrypted(price(server.data, request.json())));
		server.action("cust_scope", request -> {
			String city = request.json().get("city").getAsString();
			JsonArray rst = new JsonArray();
			for (StoreData.ServiceArea area : server.data.serviceAreas) {
				StoreData.Region district = server.data.region(area.dist_code);
				if (district.code.equals(city) || district.parent.equals(city)) {
					JsonObject row = new JsonObject();
					row.addProperty("dist_code", district.code);
					row.addProperty("dist_cn_name", district.name);
					row.addProperty("consignee", area.consignee);
					row.addProperty("consignee_name", "1".equals(area.consignee) ? "可收件" : "不可收件");
					row.addProperty("deliver", area.deliver);
					row.addProperty("deliver_name", "1".equals(area.deliver) ? "可派件" : "不可派件");
					rst.add(row);
				}
			}
			return Reply.encrypted(StoreServer.ok("", rst));
		});
		server.action("query_wjp", request -> {
			String list = request.decrypted("type");
			if (!"0".equals(list) && !"1".equals(list)) {
				return Reply.encrypted(StoreServer.fail("没有这类物品"));
			}
			JsonArray rst = new JsonArray();
			for (StoreData.Prohibited item : server.data.prohibited) {
				if (item.list.equals(list)) {
					JsonObject row = new JsonObject();
					row.addProperty("type", item.type);
					row.addProperty("example", item.example);
					rst.add(row);
				}
			}
			return Reply.encrypted(StoreServer.ok("", rst));
		});
	}

	/** The fee rows of a packing type between two cities for a weight, or a failure. */
	private static JsonObject price(StoreData data, JsonObject json) {
		StoreData.Region sr = data.region(json.get("sr").getAsString());
		StoreData.Region des = data.region(json.get("des").getAsString());
		if (sr == null || des == null) {
			return StoreServer.fail("没有这个城市");
		}
		BigDecimal weight;
		try {
			weight = new BigDecimal(json.get("weight").getAsString());
		} catch (NumberFormatException e) {
			return StoreServer.fail("请输入正确的重量");
		}
		if (weight.signum() <= 0) {
			return StoreServer.fail("请输入正确的重量");
		}
		String zone = sr.code.equals(des.code) ? "city"
				: province(data, sr).equals(province(data, des)) ? "province" : "other";
		int further = Math.max(0, weight.subtract(BigDecimal.ONE).setScale(0, RoundingMode.CEILING).intValue());
		String type = json.get("type").getAsString();
		JsonArray rst = new JsonArray();
		for (StoreData.Price price : data.prices) {
			if (price.type.equals(type) && price.zone.equals(zone)) {
				JsonObject row = new JsonObject();
				row.addProperty("feeType", price.feeType);
				row.addProperty("sFee", String.valueOf(price.sender[0] + further * price.sender[1]));
				row.addProperty("dFee", String.valueOf(price.receiver[0] + further * price.receiver[1]));
				rst.add(row);
			}
		}
		return rst.size() == 0 ? StoreServer.fail("没有这种包装的价格") : StoreServer.ok("", rst);
	}

	/** The code of the province a region lies in. */
	private static String province(StoreData data, StoreData.Region region) {
		while (!"0".equals(region.parent)) {
			region = data.region(region.parent);
		}
		return region.code;
	}

	/** {code, cityName} of the regions by code, after the "请选择..." entry. */
	private static JsonArray regions(List<StoreData.Region> regions) {
		JsonArray rst = new JsonArray();
		JsonObject none = new JsonObject();
		none.addProperty("code", "0");
		none.addProperty("cityName", "请选择...");
		rst.add(none);
		List<StoreData.Region> sorted = new ArrayList<StoreData.Region>(regions);
		sorted.sort(Comparator.comparing(region -> region.code));
		for (StoreData.Region region : sorted) {
			JsonObject row = new JsonObject();
			row.addProperty("code", region.code);
			row.addProperty("cityName", region.name);
			rst.add(row);
		}
		return rst;
	}
}
