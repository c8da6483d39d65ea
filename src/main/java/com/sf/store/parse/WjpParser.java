/*
 * Decrypts a reply, parses it as JSON into a Response and reads its "rst" array into a list of
 * WjpPo with a plain Gson instance. It does not check whether the Response reports success. The
 * Response and list stay in fields for the getters, and the setters let callers replace them.
 */
package com.sf.store.parse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.store.bean.Response;
import com.sf.store.bean.wjp.WjpPo;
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
 * @FileName: com.sf.store.parse.WjpParser.java
 * 
 */
public class WjpParser implements DefaultJSONData {

	private Response response;
	List<WjpPo> result;

	@Override
	public Object parse(String rst) {
		Eryptogram eryptogram = new Eryptogram();
		rst = eryptogram.decryptData(rst);
		Log.d("return", rst);
		// Decryption and the log call sit outside the try, so their failures reach the caller. Any
		// exception from here on, including Gson errors, is caught and the earlier list is
		// returned.
		try {
			JSONObject data = new JSONObject(rst);
			response = new Response(data);
			Gson gson = new Gson();
			JSONArray array = data.getJSONArray("rst");
			Type type = new TypeToken<List<WjpPo>>() {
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

	public List<WjpPo> getResult() {
		return result;
	}

	public void setResult(List<WjpPo> result) {
		this.result = result;
	}

}
