/*
 * Turns a plain JSON reply, with no decoding step, into a list of Result id/name pairs read from
 * its "result" array. Both the wrapped Response and the list stay on the parser for the getters.
 * Gson builds each element through ResultInstanceCreator because Result is a non-static inner
 * class.
 */
package com.sf.store.parse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.reflect.TypeToken;
import com.sf.store.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressParser implements DefaultJSONData {
	
	private Response response;
	private List<Result> result;
	
	public Response getResponse() {
		return response;
	}


	/**
	 * On a JSONException, such as bad JSON or no "result" array, the trace is printed and the
	 * method returns whatever result held before, which is null on a first call; Gson's own
	 * unchecked parse errors are not caught here.
	 */
	public Object parse(String source) {
		try {
			JSONObject jsonObject = new JSONObject(source);
			response = new Response(jsonObject);
			GsonBuilder builder = new GsonBuilder();
			// Each Result instance must belong to a parser, so the creator calls new Result() from
			// this parser to supply one.
			builder.registerTypeAdapter(Result.class, new ResultInstanceCreator());
			Gson gson = builder.create();
			JSONArray array = jsonObject.getJSONArray("result");
			Type type = new TypeToken<List<Result>>() {}.getType();
			// Serialising the array back to text lets Gson map each element's "id" and "name" keys
			// onto the fields by name.
			result = gson.fromJson(array.toString(), type);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return result;
	}


	public Object parse(File file) {
		//不需要的实现方法
		return null;
	}
	
	
	public List<Result> getResult() {
		return result;
	}


	public class Result {
		String id;
		String name;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
	}
	
	public class ResultInstanceCreator implements InstanceCreator<Result> {

		public Result createInstance(Type type) {
			return new Result();
		}
		
	}

}
