package com.sf.store.stub;

import com.google.gson.JsonObject;
import com.sf.store.stub.StoreServer.Reply;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * What the app fetches outside the API: the door-to-door order page that its WebView shows, with
 * a page for each order's route, and the package of the newest version.
 */
final class PageActions {
	static final String ORDERS = "/ces/orderlist";
	static final String ORDER = "/ces/order";
	static final String[] STATUS = { "在途", "快递已取件", "待快递取件", "异常", "待客户取件", "客户已取件", "已退回快递" };

	private PageActions() {
	}

	static void register(StoreServer server) {
		server.action("get_ces_orderlist_url", request -> {
			String sid = request.json().get("storeId").getAsString();
			boolean known = false;
			for (StoreData.Account account : server.data.accounts) {
				known |= account.sid.equals(sid);
			}
			if (!known) {
				return Reply.encrypted(StoreServer.fail("门店不存在"));
			}
			JsonObject rst = new JsonObject();
			rst.addProperty("url", server.url() + ORDERS + "?storeId=" + URLEncoder.encode(sid, StandardCharsets.UTF_8));
			return Reply.encrypted(StoreServer.ok("", rst));
		});
		server.path(ORDERS, request -> {
			String sid = request.field("storeId");
			StringBuilder rows = new StringBuilder();
			for (StoreData.Waybill waybill : server.data.waybills) {
				if (waybill.sid.equals(sid)) {
					rows.append("<tr><td><a href=\"").append(server.url()).append(ORDER).append("?bn=").append(waybill.bn).append("\">")
							.append(waybill.bn).append("</a></td><td>").append(html(waybill.receiverName))
							.append("</td><td>").append(STATUS[Integer.parseInt(waybill.status)]).append("</td></tr>");
				}
			}
			return page("上门订单", "<table><tr><th>运单号</th><th>收件人</th><th>状态</th></tr>" + rows + "</table>");
		});
		server.path(ORDER, request -> {
			StoreData.Waybill waybill = server.data.waybill(request.field("bn"));
			if (waybill == null) {
				return Reply.status(404);
			}
			StringBuilder rows = new StringBuilder();
			for (StoreData.Event event : waybill.events) {
				rows.append("<li>").append(event.time).append(' ').append(html(event.text)).append("</li>");
			}
			return page("运单 " + waybill.bn, "<ul>" + rows + "</ul>");
		});
		server.path("/download/Store.apk", request -> {
			// A filler of the named length, the same each time, stands for the package.
			byte[] apk = new byte[server.data.latest.size];
			for (int i = 0; i < apk.length; i++) {
				apk[i] = (byte) (i * 31 + i / 256);
			}
			return new Reply(200, "application/vnd.android.package-archive", apk);
		});
	}

	private static Reply page(String title, String body) {
		return Reply.text("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
	}

	private static String html(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
