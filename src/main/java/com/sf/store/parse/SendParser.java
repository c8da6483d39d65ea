/*
 * Decrypts a send reply, parses it into a Response, stores the required "scs" value and, when
 * "rst" holds an array, turns it into a list of Result entries with Gson. parse returns the list.
 * getResponse, getScs and getResult read the stored fields afterwards, so they reflect the last
 * parse call.
 */
package com.sf.store.parse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.reflect.TypeToken;
import com.sf.store.bean.Response;
import com.sf.store.util.Eryptogram;
import com.britenix.android.parse.DefaultJSONData;
import com.britenix.android.tools.Log;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendParser implements DefaultJSONData {
	private Response response;
	private String scs;
	private List<Result> result;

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
			// Unlike "rst", "scs" is required: if it is missing, getString throws and neither the
			// Gson setup nor the list step runs.
			scs = data.getString("scs");

			GsonBuilder gb = new GsonBuilder();

			gb.registerTypeAdapter(Result.class, new ResultInstanceCreator());
			Gson gson = gb.create();

			// optJSONArray returns null instead of throwing when "rst" is absent or is not an
			// array. Such a reply leaves the list from any earlier call unchanged.
			JSONArray array = data.optJSONArray("rst");
			if (array != null) {
				Type type = new TypeToken<Collection<Result>>() {
				}.getType();
				result = gson.fromJson(array.toString(), type);
			}
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public class ResultInstanceCreator implements InstanceCreator<Result> {
		@Override
		public Result createInstance(Type arg0) {
			return new Result();
		}
	}

	public String getScs() {
		return scs;
	}

	/**
	 * An empty list reads as null here, while parse returns the same list unchanged.
	 */
	public List<Result> getResult() {
		return result == null || result.size() == 0 ? null : result;
	}

	public static class Result implements Serializable {
		/**
		 * Package-private fields are matched by Gson to JSON keys with the same names.
		 */
		String bn;
		String virtAddr;
		String status;
		String type;

		/**
		 * 快递运单号
		 * 
		 * @return
		 */
		public String getBn() {
			return bn;
		}

		public void setBn(String bn) {
			this.bn = bn;
		}

		public String getVirtAddr() {
			return virtAddr;
		}

		public void setVirtAddr(String virtAddr) {
			this.virtAddr = virtAddr;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		/**
		 * 产品类型
		 * 
		 * @return
		 */
		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}

	@Override
	public Object parse(File file) {
		return null;
	}
}
