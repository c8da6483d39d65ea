/*
 * Decodes an encoded reply and, when its Response reports success, reads the "total" and "success"
 * counts as strings. An optional "rst" array is mapped onto Result entries with rst, msg and scs
 * strings. All three values stay on the parser for the getters, and an empty or absent list reads
 * back as null.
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

public class ExpressTaskParser implements DefaultJSONData {
	
	private Response response;
	// 派送任务数
	private String total;
	// 成功数
	private String success;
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
			// The counts are read before the list, so a reply that has both counts but no "rst"
			// still sets total and success. If "total" is missing, getString throws, and success
			// and result keep their values from any earlier call.
			if (response.isSuccess()) {
				total = jsonObject.getString("total");
				success = jsonObject.getString("success");
				GsonBuilder builder = new GsonBuilder();
				builder.registerTypeAdapter(Result.class, new ResultInstanceCreator());
				Gson gson = builder.create();
				// optJSONArray returns null instead of throwing when "rst" is absent or not an
				// array, so the list simply keeps its earlier value.
				JSONArray array = jsonObject.optJSONArray("rst");
				if(array != null){
					Type type = new TypeToken<Collection<Result>>() {}.getType();
					result = gson.fromJson(array.toString(), type);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * This is a non-static inner class, so Gson obtains instances through ResultInstanceCreator,
	 * which binds each one to this parser.
	 */
	public class Result {
		// 返回码
		String rst;
		// 错误内容
		String msg;
		// 错误票号
		String scs;
		public String getMsg() {
			return msg;
		}
		public void setMsg(String msg) {
			this.msg = msg;
		}
		public String getRst() {
			return rst;
		}
		public void setRst(String rst) {
			this.rst = rst;
		}
		public String getScs() {
			return scs;
		}
		public void setScs(String scs) {
			this.scs = scs;
		}
	}
	
	public class ResultInstanceCreator implements InstanceCreator<Result> {

		public Result createInstance(Type type) {
			return new Result();
		}

	}
	public String getTotal() {
		return total;
	}
	public String getSuccess() {
		return success;
	}
	public List<Result> getResult() {
		// Example: with total "5", success "5" and no "rst" on a first call, result stays null, so
		// this returns null while both counts are still set.
		return (result == null || result.size() == 0)? (null): result;
	}

	public Object parse(File file) {
		//不需要的实现方法
		return null;
	}

}
