/*
 * Decrypts a reply and parses it as JSON into a Response that getResponse exposes; no result
 * object is built.
 */
package com.sf.store.parse;

import com.sf.store.bean.Response;
import com.sf.store.util.Eryptogram;
import com.britenix.android.parse.DefaultJSONData;
import com.britenix.android.tools.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwdParser implements DefaultJSONData {
	private Response response;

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
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// parse returns null whether or not the JSON parses, so callers read the outcome from
		// getResponse. That keeps its previous value when the text is not valid JSON.
		return null;
	}

	@Override
	public Object parse(File file) {
		return null;
	}
}
