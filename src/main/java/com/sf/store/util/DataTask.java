/*
 * Loads the address list for one region code off the UI thread. doInBackground first looks for a
 * cached file under external storage. That file is addressComponent/<srcCityCode>, and it is
 * parsed with the "sd" tag. If the file is missing, storage is not mounted, the read returns null
 * or an IOException is thrown, it falls back to a request to url using the given method. The
 * parsed list, or null if the request failed, goes on the UI thread to the AddressActivity passed
 * in, through updateView.
 */
package com.sf.store.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.sf.store.activity.AddressActivity;
import com.sf.store.bean.AddressPO;
import com.sf.store.parse.AddressParser_new;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class DataTask extends AsyncTask<String, String, ArrayList<AddressPO>>{

	private Activity context;
	private String url;
	private String srcCityCode;
	private int method;
	private String param;
	
	public DataTask(Activity context, String url, String srcCityCode, int method, String param) {
		this.context = context;
		this.url = url;
		this.srcCityCode = srcCityCode;
		this.method = method;
		this.param = param;
	}
	
	@Override
	protected ArrayList<AddressPO> doInBackground(String... params) {
		
		File sd = Environment.getExternalStorageDirectory();
        // For example, srcCityCode "110000" gives <external storage>/addressComponent/110000.
        String path = sd.getPath() + "/addressComponent" + "/" + srcCityCode;
        
        File file = new File(path);
        if (file.exists()) {
        	Log.i("info", "从SD卡获取信息");
        	if (Environment.getExternalStorageState().equals(
        	        Environment.MEDIA_MOUNTED)) {// 文件存在,判断sd卡是否存在
	            try {
	            	FileService fileService = new FileService();    
	                String result = fileService.read(path); 
	                if (result != null) {
	                    AddressParser_new parser = new AddressParser_new();
	                    // The parser's result is cast to ArrayList to match the task's result
	                    // type; the context is passed through to the parser.
	                    ArrayList<AddressPO> addresses = (ArrayList<AddressPO>) parser.parser(context, srcCityCode, result, Consts.DATA_RESOURCE_SD);
	                    Log.i("info", "从SD卡获取信息成功");
	                    return addresses;
	                }
	            } catch (IOException e) {
	            	Log.i("info", "从SD卡获取信息失败");
	                e.printStackTrace();
	            }
        	}
        }
        
        Log.i("info", "联网获取地址信息");
        // 否则去联网请求数据
        try {
        	Eryptogram eryptogram = new Eryptogram();
        	// When param is null or empty it is sent unchanged as "params", with no wrapping or
        	// encryption.
        	if (param != null && !param.equals("")) {
        		// The code is appended to param inside braces and quotes, so param "p" and code
        		// "11" give {"p11"}. That string is then encrypted in place.
        		param = "{\"" + param + srcCityCode + "\"}";
        		Log.i("info", param);
                param = eryptogram.encryptData(param);
            }
        	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("params", param));
        	
        	Log.i("info", url);
        	
        	HttpEntity httpEntity = HttpUtils.getEntity(url, nameValuePairs, method);
        	String result = EntityUtils.toString(httpEntity);  
        	AddressParser_new parser = new AddressParser_new();
            ArrayList<AddressPO> addresses = (ArrayList<AddressPO>) parser.parser(context, srcCityCode, result, Consts.DATA_RESOURCE_NET);
            return addresses;
        } catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Runs on the UI thread and casts context to AddressActivity, so a task built with any other
	 * Activity throws ClassCastException here.
	 */
	@Override
	protected void onPostExecute(ArrayList<AddressPO> result) {
		((AddressActivity)context).updateView(result);
	}
	
}
