/*
 * Decrypts a reply, parses it as JSON into a Response and keeps its "success" value as a string.
 * parse returns that string and getSuccess reads it later.
 */
package com.sf.store.parse;

import com.sf.store.bean.Response;
import com.sf.store.util.Eryptogram;
import com.britenix.android.parse.DefaultJSONData;
import com.britenix.android.tools.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeParser implements DefaultJSONData {
	private Response response;
	private String success;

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
			// A missing "success" key makes getString throw; the value stored by any earlier call
			// is then returned, or null.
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
