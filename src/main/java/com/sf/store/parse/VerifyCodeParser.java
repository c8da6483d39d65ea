/*
 * Decrypts a verification reply, parses it as JSON into a Response and maps the "rst" object onto
 * a Result holding an sid with a plain Gson instance. The Response and Result stay in fields for
 * the getters.
 */
package com.sf.store.parse;

import com.google.gson.Gson;
import com.sf.store.bean.Response;
import com.sf.store.util.Eryptogram;
import com.britenix.android.parse.DefaultJSONData;
import com.britenix.android.tools.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeParser implements DefaultJSONData {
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

			Gson gson = new Gson();
			// getJSONObject throws JSONException for a missing or non-object "rst", which the
			// catch handles; Gson errors are not JSONExceptions and reach the caller.
			result = gson.fromJson(data.getJSONObject("rst").toString(),
					Result.class);
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public Result getResult() {
		return result;
	}

	/**
	 * Gson fills sid from the JSON key of the same name.
	 */
	public class Result {
		String sid;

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
