/*
 * Decodes an encoded reply and maps its "rst" object onto one Result carrying the update,
 * newFunction, versionName and url strings. The Response and the Result are kept for the getters.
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

public class CheckUpdateParser implements DefaultJSONData {

	private Response response;
	private Result result;
	
	public Response getResponse() {
		return response;
	}


	/**
	 * A JSONException, such as "rst" missing or not being an object, is printed and the previous
	 * result, or null, is returned. The Response is still set whenever the outer JSON parsed.
	 */
	public Object parse(String source) {
		try {
			Eryptogram eryptogram = new Eryptogram();
			String respons = eryptogram.decryptData(source);
			Log.d("return", respons);
			JSONObject jsonObject = new JSONObject(respons);
			response = new Response(jsonObject);
			GsonBuilder builder = new GsonBuilder();
			builder.registerTypeAdapter(Result.class, new ResultInstanceCreator());
			Gson gson = builder.create();
			// The reply must hold "rst" as an object; Gson then copies its keys onto Result fields
			// of the same names.
			result = gson.fromJson(jsonObject.getJSONObject("rst").toString(), Result.class);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return result;
	}


	public Object parse(File file) {
		//不需要的实现方法
		return null;
	}


	public Result getResult() {
		return result;
	}
	
	
	/**
	 * Result is a static nested class and Serializable, so an instance can be kept or passed on
	 * without the parser that built it.
	 */
	public static class Result implements Serializable {

		String update;
		String newFunction;
		String versionName;
		String url;

		public String getUpdate() {
			return update;
		}

		public void setUpdate(String update) {
			this.update = update;
		}

		public String getNewFunction() {
			return newFunction;
		}

		public void setNewFunction(String newFunction) {
			this.newFunction = newFunction;
		}

		public String getVersionName() {
			return versionName;
		}

		public void setVersionName(String versionName) {
			this.versionName = versionName;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

	}
	
	public class ResultInstanceCreator implements InstanceCreator<Result> {

		public Result createInstance(Type type) {
			return new Result();
		}

	}
	

}
