/*
 * Decodes an encoded reply and, only when its Response reports success, maps the "rst" array onto
 * Result entries that each hold an m and a c string. parse returns the list as built, while
 * getResult turns an empty list into null, so callers of the getter need only one null check.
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
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionReasonParser implements DefaultJSONData {

	private Response response;
	private List<Result> result;

	public Response getResponse() {
		return response;
	}

	public Object parse(String source) {

		try {
			Eryptogram eryptogram = new Eryptogram();
			String respons = eryptogram.decryptData(source);
			Log.d("return", respons);
			JSONObject jsonObject = new JSONObject(respons);
			response = new Response(jsonObject);
			// On an unsuccessful response the list is not touched, so entries from an earlier
			// successful call remain.
			if (response.isSuccess()) {
				GsonBuilder builder = new GsonBuilder();
				builder.registerTypeAdapter(Result.class,
						new ResultInstanceCreator());
				Gson gson = builder.create();
				JSONArray array = jsonObject.getJSONArray("rst");
				// For the Collection type Gson builds an ArrayList, which is what lets the value
				// be stored in the List field.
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
		// Example: a reply with "rst": [] leaves result as an empty list, which parse returns, but
		// this getter returns null.
		return (result == null || result.size() == 0) ? (null) : result;
	}

	public Object parse(File file) {
		//不需要的实现方法
		return null;
	}

	public static class Result implements Serializable {
		// 主原因
		private String m;

		// 次原因
		private String c;

		public String getC() {
			return c;
		}

		public void setC(String c) {
			this.c = c;
		}

		public String getM() {
			return m;
		}

		public void setM(String m) {
			this.m = m;
		}

	}

	public class ResultInstanceCreator implements InstanceCreator<Result> {

		public Result createInstance(Type type) {
			return new Result();
		}

	}

}
