/*
 * Decodes an encoded reply with Eryptogram.decryptData, wraps it in a Response and maps its "rst"
 * array onto a list of RouteQueryItemPo with Gson. The Response and the list stay on the parser
 * for the getters, and the setters let callers replace either.
 */
package com.sf.store.parse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.store.bean.Response;
import com.sf.store.bean.routequery.RouteQueryItemPo;
import com.sf.store.util.Eryptogram;
import com.britenix.android.parse.DefaultJSONData;
import com.britenix.android.tools.Log;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillRouteParser implements DefaultJSONData {

	private Response response;
	private List<RouteQueryItemPo> result;

	/**
	 * Any exception is printed and swallowed, so a failed call returns the list left from an
	 * earlier call, or null if none succeeded.
	 */
	public Object parse(String rst) {
		Eryptogram eryptogram = new Eryptogram();
		String respons = eryptogram.decryptData(rst);
		Log.d("return", respons);
		try {
			JSONObject jsonObject = new JSONObject(respons);
			response = new Response(jsonObject);
			Gson gson = new Gson();
			JSONArray array = jsonObject.getJSONArray("rst");
			Type type = new TypeToken<List<RouteQueryItemPo>>() {
			}.getType();
			result = gson.fromJson(array.toString(), type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public Object parse(File file) {
		//不需要的实现方法
		return null;
	}

	public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	public List<RouteQueryItemPo> getResult() {
		return result;
	}

	public void setResult(List<RouteQueryItemPo> result) {
		this.result = result;
	}
}
