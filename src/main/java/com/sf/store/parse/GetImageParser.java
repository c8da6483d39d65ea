/*
 * Parses a plain JSON reply, with no decoding step, into a Response and the string found under its
 * "result" key.
 */
package com.sf.store.parse;

import com.sf.store.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class GetImageParser implements DefaultJSONData {

	private Response response;

	private String result;

	public Response getResponse() {
		return response;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	/**
	 * A JSONException from bad JSON or a missing "result" key is printed, and the previous result,
	 * or null, is returned. setResult can overwrite the value at any time.
	 */
	public Object parse(String source) {
		try {
			JSONObject jsonObject = new JSONObject(source);
			response = new Response(jsonObject);
			result = jsonObject.getString("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public Object parse(File file) {
		//不需要的实现方法
		return null;
	}
}
