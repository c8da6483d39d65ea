/*
 * Builds a sorted list of AddressPO entries from one of two sources, chosen by dataResource. The
 * first source is raw JSON text already read from the SD card. The second is an encoded server
 * reply whose "rst" array is first cached on the SD card under cityCode. Both paths sort with
 * SortByCode and then drop the first entry whose code is "0".
 */
package com.sf.store.parse;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.store.bean.AddressPO;
import com.sf.store.util.Consts;
import com.sf.store.util.Eryptogram;
import com.sf.store.util.FileService;
import com.sf.store.util.SortByCode;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressParser_new {
	/**
	 * dataResource must be non-null, since equals is called on it. mContext is not read. When the
	 * server path fails at any step, the method returns null.
	 */
	public List<AddressPO> parser(Activity mContext, String cityCode,
			String addressRst, String dataResource) {
		List<AddressPO> AddressList = null;
		if (dataResource.equals(Consts.DATA_RESOURCE_SD)) {
			Gson gson = new Gson();
			Comparator comp = new SortByCode();
			Type type = new TypeToken<List<AddressPO>>() {
			}.getType();
			// In this branch addressRst is the JSON array itself, not wrapped in an object.
			AddressList = gson.fromJson(addressRst, type);
			if (AddressList != null) {
				Collections.sort(AddressList, comp);
				// Only the first match is removed. For example, if the codes after sorting are
				// "0", "0", "110", one "0" is dropped and the loop stops, so removing inside the
				// loop never skips an index.
				for (int i = 0; i < AddressList.size(); i++) {
					if (AddressList.get(i).getCode().equals("0")) {
						AddressList.remove(AddressList.get(i));
						break;
					}

				}
			}

		} else {
			Eryptogram eryptogram = new Eryptogram();
			// Here addressRst goes through Eryptogram.decryptData before parsing, and the text is
			// logged only when it is non-null.
			String respons = eryptogram.decryptData(addressRst);
			if (respons != null) {
				Log.i("info", respons);
			}
			JSONObject jsonobject = null;
			try {
				jsonobject = new JSONObject(respons);
				Gson gson = new Gson();
				JSONArray jsonArray = jsonobject.getJSONArray("rst");
				// cityCode 级别代码 如果SD卡可用的话，先存储在SD卡上
				if (cityCode != null && jsonArray != null) {
					// The array is cached only when a cityCode is given and external storage is
					// mounted. A write failure is printed, and parsing still goes on.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						try {
							FileService fileService = new FileService();
							fileService.saveToSD(cityCode, jsonArray.toString());
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}
				Comparator comp = new SortByCode();
				Type type = new TypeToken<List<AddressPO>>() {
				}.getType();
				AddressList = gson.fromJson(jsonArray.toString(), type);
				Collections.sort(AddressList, comp);
				if (AddressList != null) {
					for (int i = 0; i < AddressList.size(); i++) {
						if (AddressList.get(i).getCode().equals("0")) {
							AddressList.remove(AddressList.get(i));
							break;
						}

					}
				}
			} catch (Exception e) {
				// Any failure in this branch, including a missing "rst" key, yields a null list
				// rather than a partial one.
				e.printStackTrace();
				AddressList = null;
			}

		}
		return AddressList;
	}
}
