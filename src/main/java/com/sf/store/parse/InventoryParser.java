/*
 * Decrypts a server reply with Eryptogram, reads the text as JSON and wraps it in a Response. Only
 * when that Response reports success does it turn the "rst" array into a list of Result items with
 * Gson. The Response and the list stay in fields after parse returns, so call parse before
 * getResponse or getResult.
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

public class InventoryParser implements DefaultJSONData {
	private Response response;
	private List<Result> result;

	public Response getResponse() {
		return response;
	}

	@Override
	public Object parse(String rst) {
		try {
			Eryptogram eryptogram = new Eryptogram();
			rst = eryptogram.decryptData(rst);
			Log.d("return", rst);
			JSONObject data = new JSONObject(rst);
			response = new Response(data);
			// On a reply that is not a success, the list is not touched and keeps null or the list
			// from an earlier parse call.
			if (response.isSuccess()) {
				GsonBuilder gb = new GsonBuilder();

				gb.registerTypeAdapter(Result.class,
						new ResultInstanceCreator());
				Gson gson = gb.create();

				// getJSONArray throws JSONException when "rst" is missing or is not an array; the
				// catch below then returns the stored result.
				JSONArray array = data.getJSONArray("rst");
				Type type = new TypeToken<Collection<Result>>() {
				}.getType();

				// A Gson syntax error is not a JSONException, so it is not caught here and reaches
				// the caller.
				this.result = gson.fromJson(array.toString(), type);
			}
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public class ResultInstanceCreator implements InstanceCreator<Result> {
		@Override
		public Result createInstance(Type arg0) {
			return new Result();
		}
	}

	/**
	 * An empty list is reported as null, so callers only test for null; parse itself still returns
	 * the empty list as it is.
	 */
	public List<Result> getResult() {
		return result == null || result.size() == 0 ? null : result;
	}

	public static class Result implements Serializable {
		private String type;
		private String bn;
		private String s;
		private String t;

		/**
		 * 邮件类别
		 * 
		 * @return
		 */
		public String getType() {
			return type;
		}

		/**
		 * 邮件类别设置
		 * 
		 * @param type
		 */
		public void setType(String type) {
			this.type = type;
		}

		/**
		 * 邮件类别 大的多个字每个字一件，具体每个字代表什么 要根据销售系统的数据而定。
		 * 
		 * @return
		 */
		public String getBn() {
			return bn;
		}

		/**
		 * 邮件类别 大的多个字每个字一件，具体每个字代表什么 要根据销售系统的数据而定。
		 * 
		 * @param bn
		 */
		public void setBn(String bn) {
			this.bn = bn;
		}

		public String getS() {
			return s;
		}

		public void setS(String s) {
			this.s = s;
		}

		public String getT() {
			return t;
		}

		public void setT(String t) {
			this.t = t;
		}
	}

	@Override
	public Object parse(File file) {
		return null;
	}
}
