/*
 * Parses the store-info reply. The whole JSON object becomes a Response, and Gson maps the
 * "result" object onto Result and its nested Address by field name. Parsing from a file is not
 * supported and returns null.
 */
package com.sf.store.parse;

import com.britenix.android.parse.DefaultJSONData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.sf.store.bean.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Type;

/**
 * 门店信息：明文应答，内容在"result"中
 */
public class StoreInfoParser implements DefaultJSONData {

	private Response response;
	private Result result;

	public Response getResponse() {
		return response;
	}

	public Result getResult() {
		return result;
	}

	public Object parse(String source) {
		try {
			JSONObject jsonObject = new JSONObject(source);
			response = new Response(jsonObject);
			GsonBuilder builder = new GsonBuilder();
			// Result is an inner class that needs an outer instance, so this creator supplies one
			// instead of relying on Gson's default construction.
			builder.registerTypeAdapter(Result.class, new ResultInstanceCreator());
			Gson gson = builder.create();
			result = gson.fromJson(jsonObject.getJSONObject("result").toString(), Result.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public Object parse(File file) {
		//不需要的实现方法
		return null;
	}

	public class Result {
		/**
		 * Field names must match the JSON keys exactly, underscores included, for Gson to fill
		 * them.
		 */
		Address address;
		String contact;
		String contact_tel;
		String service_time;

		public Address getAddress() {
			return address;
		}

		public String getContact() {
			return contact;
		}

		public String getContact_tel() {
			return contact_tel;
		}

		public String getService_time() {
			return service_time;
		}
	}

	/**
	 * Declared static, so Gson can build it without an outer instance.
	 */
	public static class Address {
		String provinceid;
		String cityid;
		String countyid;
		String address;

		public String getProvinceid() {
			return provinceid;
		}

		public String getCityid() {
			return cityid;
		}

		public String getCountyid() {
			return countyid;
		}

		public String getAddress() {
			return address;
		}
	}

	public class ResultInstanceCreator implements InstanceCreator<Result> {

		public Result createInstance(Type type) {
			return new Result();
		}
	}
}
