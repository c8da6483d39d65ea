/*
 * Server reply status read from JSON: the code comes from "scs" and the message from "msg".
 */
package com.sf.store.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {
	private String code;
	private String message;

	public Response() {
		super();
	}

	/**
	 * If a key is missing, the exception is printed and the unread fields stay null, so isSuccess
	 * then returns false.
	 */
	public Response(JSONObject jsonObject) {
		super();
		try {
			this.code = jsonObject.getString("scs");
			this.message = jsonObject.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getSucess() {
		return code;
	}

	public void setSucess(String sucess) {
		this.code = sucess;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Success means exactly the string "0".
	 */
	public boolean isSuccess() {
		return "0".equals(code);
	}

}
