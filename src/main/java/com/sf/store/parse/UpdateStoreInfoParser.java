/*
 * Parses the reply text as JSON directly, with no Eryptogram step, into a Response. It keeps the
 * "success" value as a string for parse to return and for getSuccess to read.
 */
package com.sf.store.parse;

import com.sf.store.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateStoreInfoParser implements DefaultJSONData {
	private Response response;
	private String success;

	public Response getResponse() {
		return response;
	}

	@Override
	public Object parse(String rst) {
		try {
			JSONObject data = new JSONObject(rst);
			response = new Response(data);
			// A missing key makes this throw, and the earlier value is returned.
			success = data.getString("success");
			return success;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return success;
	}

	public String getSuccess() {
		return success;
	}

	@Override
	public Object parse(File file) {
		return null;
	}
}
