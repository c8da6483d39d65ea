/*
 * Decrypts a login reply, parses it as JSON into a Response and maps the "rst" object onto a
 * Result through Gson, whether or not the Response reports success. A Result holds a service
 * content text, province and city ids and names, and an sid. The Response and Result stay in
 * fields for getResponse and getResult after parse returns.
 */
package com.sf.store.parse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.sf.store.bean.Response;
import com.sf.store.util.Eryptogram;
import com.britenix.android.parse.DefaultJSONData;
import com.britenix.android.tools.Log;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginParser implements DefaultJSONData {
	private Response response;
	private Result result;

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
			// The Response is stored before "rst" is read, so if a later step throws, getResponse
			// shows this reply while getResult still holds the previous result.
			response = new Response(data);

			GsonBuilder gb = new GsonBuilder();
			// Gson calls this creator to build each Result and then fills its fields from the
			// JSON.
			gb.registerTypeAdapter(Result.class, new ResultInstanceCreator());
			Gson gson = gb.create();

			// getJSONObject throws JSONException when "rst" is missing or is not an object, such
			// as a reply without a result body; parse then returns the previous result, or null on
			// first use.
			result = gson.fromJson(data.getJSONObject("rst").toString(),
					Result.class);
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

	public Result getResult() {
		return result;
	}

	/**
	 * 
	 * @FileName: com.sf.store.parse.LoginParser.java
	 * 
	 */
	public static class Result implements Serializable {
		/**
		 * These fields are package-private and carry no annotations, so Gson matches them to JSON
		 * keys with exactly these names.
		 */
		String serviceContent;
		String provinceId;
		String provinceName;
		String cityId;
		String cityName;
		String sid;

		/**
		 * s服务内容[格式] {} 其值是一个JSONArray即：[ "id": 4, #编号 "type":1, #类型 ：1：自描述
		 * （英文/中文/数字） 2：带 自描述的 1~4 位数字 3：首文字 4：快速 "s":"自描述 范围",
		 * ......................................]
		 * @return
		 */
		public String getServiceContent() {
			return serviceContent;
		}

		public void setServiceContent(String serviceContent) {
			this.serviceContent = serviceContent;
		}

		public String getProvinceId() {
			return provinceId;
		}

		public void setProvinceId(String provinceId) {
			this.provinceId = provinceId;
		}

		public String getProvinceName() {
			return provinceName;
		}

		public void setProvinceName(String provinceName) {
			this.provinceName = provinceName;
		}

		public String getCityId() {
			return cityId;
		}

		public void setCityId(String cityId) {
			this.cityId = cityId;
		}

		public String getCityName() {
			return cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}
	}

	@Override
	public Object parse(File file) {
		return null;
	}
}
