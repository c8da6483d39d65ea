/*
 * Decrypts a reply, parses it as JSON into a Response and maps the "rst" object onto a Result
 * holding a url. It uses Gson with an instance creator registered for Result. The Response and
 * Result stay in fields for the getters after parse returns.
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

public class WebUrlParser implements DefaultJSONData {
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
			response = new Response(data);

			GsonBuilder gb = new GsonBuilder();

			// Gson asks this creator for each Result instance and then fills url from the JSON key
			// of the same name.
			gb.registerTypeAdapter(Result.class, new ResultInstanceCreator());
			Gson gson = gb.create();
			// A missing or non-object "rst" throws JSONException, which is caught below; parse
			// then returns the earlier result, or null on first use.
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

	public static class Result implements Serializable {
		
		
		String url;
		
		public String getUrl() {
			return url;
		}

		public  void setUrl(String url) {
			this.url = url;
		}
	}

	@Override
	public Object parse(File file) {
		return null;
	}
}
