/*
 * Decodes an encoded reply and, when the Response reports success, maps the "rst" array to Result
 * entries that pair bn with rs. parse hands back the list as built, while getResult reports an
 * empty list as null.
 */
package com.sf.store.parse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.reflect.TypeToken;
import com.sf.store.bean.Response;
import com.sf.store.util.Eryptogram;
import com.britenix.android.parse.DefaultJSONData;
import com.britenix.android.tools.Log;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressArriveParser implements DefaultJSONData {

	private Response response;
	private List<Result> result;
	public Response getResponse() {
		return response;
	}
	/**
	 * Only JSONException is caught: a missing "rst" prints the trace and returns the earlier list,
	 * or null. An unsuccessful Response skips parsing and also returns the earlier list.
	 */
	public Object parse(String source) {
		try {
			Eryptogram eryptogram = new Eryptogram();
			String respons = eryptogram.decryptData(source);
			Log.d("return", respons);
			JSONObject jsonObject = new JSONObject(respons);
			response = new Response(jsonObject);
			if (response.isSuccess()) {
				GsonBuilder builder = new GsonBuilder();
				// Result here is a non-static inner class, so Gson gets each instance from the
				// creator, which calls new Result() bound to this parser.
				builder.registerTypeAdapter(Result.class,
						new ResultInstanceCreator());
				Gson gson = builder.create();
				JSONArray array = jsonObject.getJSONArray("rst");
				Type type = new TypeToken<Collection<Result>>() {
				}.getType();
				result = gson.fromJson(array.toString(), type);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	public List<Result> getResult() {
		// Example: an "rst" with two entries returns the same two-entry list, while an empty array
		// returns null.
		return (result == null || result.size() == 0)? (null): result;
	}
	
	public Object parse(File file) {
		//不需要的实现方法
		return null;
	}
	
	public class Result {
		// 运单号
		String bn;
		// 是否可以到付达
		String rs;
		public String getBn() {
			return bn;
		}
		public void setBn(String bn) {
			this.bn = bn;
		}
		public String getRs() {
			return rs;
		}
		public void setRs(String rs) {
			this.rs = rs;
		}
		

	}
	
	public class ResultInstanceCreator implements InstanceCreator<Result> {

		public Result createInstance(Type type) {
			return new Result();
		}

	}

}
