/*
 * Decrypts a reply, parses it as JSON into a Response and reads its "rst" array into a list of
 * ServiceScopePo with a plain Gson instance. It does not check whether the Response reports
 * success. The Response and list stay in fields for the getters, and the setters let callers
 * replace them.
 */
package com.sf.store.parse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.store.bean.Response;
import com.sf.store.bean.servicescope.ServiceScopePo;
import com.sf.store.util.Eryptogram;
import com.britenix.android.parse.DefaultJSONData;
import com.britenix.android.tools.Log;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @FileName: com.sf.store.parse.ServiceScopeParser.java
 * 
 */
public class ServiceScopeParser implements DefaultJSONData {

	private Response response;
	List<ServiceScopePo> result;

	@Override
	public Object parse(String rst) {
		Eryptogram eryptogram = new Eryptogram();
		rst = eryptogram.decryptData(rst);
		// Decryption runs before the try, so its failures reach the caller. Inside, every
		// exception is caught, Gson errors included, and the earlier list, or null, is returned.
		try {
			Log.d("return", rst);
			JSONObject data = new JSONObject(rst);
			response = new Response(data);
			Gson gson = new Gson();
			JSONArray array = data.getJSONArray("rst");
			Type type = new TypeToken<List<ServiceScopePo>>()
			{
			}.getType();
			
			result = gson.fromJson(array.toString(), type);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Object parse(File file) {
		return null;
	}

	public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	public List<ServiceScopePo> getResult() {
		return result;
	}

	public void setResult(List<ServiceScopePo> result) {
		this.result = result;
	}

}
