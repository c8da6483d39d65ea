/*
 * Reads an encoded reply whose "rst" member is a single JSON object, not an array. Gson maps it
 * onto one Result holding payment and the gtel, gn, stel and sn strings. The Response built from
 * the whole reply and the Result are kept for the getters.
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
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class BillInfoParser implements DefaultJSONData {

	private Response response;
	private Result result;

	public Response getResponse() {
		return response;
	}

	/**
	 * Only JSONException is caught: a missing or non-object "rst" prints the trace and returns the
	 * previous result, or null. Gson's unchecked errors pass on to the caller.
	 */
	public Object parse(String source) {
		try {
			Eryptogram eryptogram = new Eryptogram();
			String respons = eryptogram.decryptData(source);
			Log.d("return", respons);
			JSONObject jsonObject = new JSONObject(respons);
			response = new Response(jsonObject);
			GsonBuilder builder = new GsonBuilder();
			// Result is a non-static inner class, so the registered creator supplies instances
			// bound to this parser.
			builder.registerTypeAdapter(Result.class,
					new ResultInstanceCreator());
			Gson gson = builder.create();
			result = gson.fromJson(jsonObject.getJSONObject("rst").toString(),
					Result.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public Result getResult() {
		return result;
	}

	public Object parse(File file) {
		//不需要的实现方法
		return null;
	}

	public class Result {
		/**
		 * Gson fills these fields by matching JSON keys to field names, so renaming any of them
		 * breaks the mapping.
		 */
		private String payment;

		private String gtel;

		private String gn;

		private String stel;

		private String sn;

		public String getPayment() {
			return payment;
		}

		public void setPayment(String payment) {
			this.payment = payment;
		}

		public String getGtel() {
			return gtel;
		}

		public void setGtel(String gtel) {
			this.gtel = gtel;
		}

		public String getGn() {
			return gn;
		}

		public void setGn(String gn) {
			this.gn = gn;
		}

		public String getStel() {
			return stel;
		}

		public void setStel(String stel) {
			this.stel = stel;
		}

		public String getSn() {
			return sn;
		}

		public void setSn(String sn) {
			this.sn = sn;
		}

	}

	public class ResultInstanceCreator implements InstanceCreator<Result> {

		public Result createInstance(Type type) {
			return new Result();
		}

	}

}
