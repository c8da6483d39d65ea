/*
 * Decodes an encoded reply and keeps its Response wrapper and the plain "rst" value, read as a
 * string without using Gson.
 */
package com.sf.store.parse;

import com.sf.store.bean.Response;
import com.sf.store.util.Eryptogram;
import com.britenix.android.parse.DefaultJSONData;
import com.britenix.android.tools.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ExceptionCheckParser implements DefaultJSONData {

	private Response response;
	private String result;

	public Response getResponse() {
		return response;
	}
	/**
	 * If the decoded text is not JSON, or "rst" is absent, the JSONException is printed and the
	 * previous result, or null, comes back.
	 */
	public Object parse(String source) {
		try {
			Eryptogram eryptogram = new Eryptogram();
			String respons = eryptogram.decryptData(source);
			Log.d("return", respons);
			JSONObject jsonObject = new JSONObject(respons);
			response = new Response(jsonObject);
			result = jsonObject.getString("rst");
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return result;
	}
	
	
	public String getResult() {
		return result;
	}
	
	public Object parse(File file) {
		//不需要的实现方法
		return null;
	}
}
