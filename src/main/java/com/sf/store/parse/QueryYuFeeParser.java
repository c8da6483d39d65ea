/*
 * Decrypts a fee query reply, parses it as JSON into a Response and, unless "rst" is an empty
 * string, reads it as an array of TransFeeItemPo with Gson. The Response and list stay in fields
 * for the getters, and the setters let callers replace them.
 */
package com.sf.store.parse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.store.bean.Response;
import com.sf.store.bean.transfee.TransFeeItemPo;
import com.sf.store.util.Eryptogram;
import com.britenix.android.parse.DefaultJSONData;
import com.britenix.android.tools.Log;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryYuFeeParser implements DefaultJSONData {

	private Response response;
	List<TransFeeItemPo> result;

	@Override
	public Object parse(String rst) {
		Eryptogram eryptogram = new Eryptogram();
		rst = eryptogram.decryptData(rst);
		Log.d("return", rst);
		try {
			JSONObject data = new JSONObject(rst);
			response = new Response(data);
			Gson gson = new Gson();
			// If "rst" reads as the empty string, the array step is skipped and parse returns the
			// earlier list, or null on first use. A missing "rst" makes getString throw, which the
			// catch below handles.
			if (!"".equals(data.getString("rst"))){
				JSONArray array = data.getJSONArray("rst");
				Type type = new TypeToken<List<TransFeeItemPo>>() {
				}.getType();
				result = gson.fromJson(array.toString(), type);
				return result;
			}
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

	public List<TransFeeItemPo> getResult() {
		return result;
	}

	public void setResult(List<TransFeeItemPo> result) {
		this.result = result;
	}

}
