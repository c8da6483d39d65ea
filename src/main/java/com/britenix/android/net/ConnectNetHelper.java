/*
 * Base class for one kind of request. It holds the request headers built at construction, the HTTP
 * method and parse type that DataRequestTask reads, and whether and where to save the raw
 * response. It also keeps the response headers that ApacheNetworkWrapper stores after each call.
 * Subclasses supply the parser, parameters, server URL and success handler from
 * ConnectNetHelperInterface, and this class turns a failed request's ErrorInfo into an alert
 * dialog on the activity.
 */
package com.britenix.android.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.britenix.android.base.BaseActivity;
import com.britenix.android.parse.ParserFactory;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 网络连接通讯封装
 */
public abstract class ConnectNetHelper implements ConnectNetHelperInterface{
	protected Activity activity;
	protected HashMap<String,String> mHeaders=null;
	/**
	 * POST unless changed; ApacheNetworkWrapper sends any value other than HTTP_TYPE_GET as a
	 * POST.
	 */
	private int mHttpType = AbstractNetworkWrapper.HTTP_TYPE_POST;
	// 默认解析类型
	private int mParseType = ParserFactory.PARSER_TYPE_JSON;
	/**
	 * DataRequestTask reads these two fields directly and, after a successful parse, writes the
	 * raw response to AbsInitApplication.CACHE_PATH followed by path.
	 */
	protected boolean isSaveXmlOrJson=false;
	protected String path="";
	/**
	 * Written by ApacheNetworkWrapper on each request, so it holds the headers of the latest
	 * response only.
	 */
	protected Header[] headers;
	
	/**
	 * @param headers 请求头封装接口具体实现
	 * @param activity
	 */
	public ConnectNetHelper(HeaderInterface headers,Activity activity) {
		// initHeader runs once, here; getHeader returns this same map for every request this
		// helper makes.
		this.mHeaders=headers.initHeader(activity);
		this.activity=activity;
	}
	
	@Override
	public HashMap<String, String> getHeader() {
		// Both branches return mHeaders, which is null only when initHeader returned null.
		if (mHeaders!=null) {
			return mHeaders;
		} else {
			return null;
		}
	}
	
	/**
	 * 获取请求类型
	 *
	 * @return
	 */
	public int getHttpType(){
		return mHttpType;
	}
	
	/**
	 * 设置请求类型
	 *
	 * @param mHttpType
	 */
	public void setHttpType(int mHttpType) {
		this.mHttpType = mHttpType;
	}
	
	/**
	 * 获取解析类型
	 *
	 * @return
	 */
	public int getParseType() {
		return mParseType;
	}
	
	/**
	 * 设置解析类型
	 *
	 * @param mParseType
	 */
	public void setParseType(int mParseType) {
		this.mParseType = mParseType;
	}
	
	/**
	 * 判断是否保存
	 *
	 * @return
	 */
	public boolean getIsSaveXmlOrJson(){
		return isSaveXmlOrJson;
	}
	
	/**
	 * 配置是否保存xml/Json内容到本地文件，默认不保存
	 *
	 * @param isSaveXmlOrJson
	 */
	public void setSaveXmlOrJson(boolean isSaveXmlOrJson){
		this.isSaveXmlOrJson=isSaveXmlOrJson;
	}
	
	/**
	 * 获取xml/json保存的路径名称
	 *
	 * @return
	 */
	public String getPath(){
		return path;
	}
	
	/**
	 * 设置进行xml/json本地保存时候的路径
	 *
	 * @param path
	 */
	public void setPath(String path){
		this.path=path;
	}

	@Override
	public void requestNetDataFail(ErrorInfo errorInfo) {
		// No dialog is built while the activity is finishing.
		if (!activity.isFinishing()) {
			// These string resources are looked up by name at runtime; getIdentifier returns 0
			// when a name is not found.
			int toast_networking_exception=activity.getResources().getIdentifier("toast_networking_exception", "string", activity.getPackageName());
			int sure=activity.getResources().getIdentifier("sure", "string", activity.getPackageName());
	        // ERROR_CODE_IO and ERROR_CODE_NET show the localized network message,
	        // ERROR_CODE_SERVER shows the server's message through the activity, and the other
	        // codes show fixed texts; every case except ERROR_CODE_NET casts activity to
	        // BaseActivity, so the activity must be one.
	        switch (errorInfo.errorCode) {
	        case DataRequestTask.ERROR_CODE_COMMAND:
	            new AlertDialog.Builder(activity)
	            .setTitle("未知的请求指令")
	            .setMessage("未知的请求指令！")
	            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	((BaseActivity)activity).getmIsTop();
	                }
	            })
	            .show();
	            break;
	        case DataRequestTask.ERROR_CODE_IO:
	        	new AlertDialog.Builder(activity).setMessage(activity.getString(toast_networking_exception)).setPositiveButton(activity.getString(sure), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((BaseActivity)activity).getmIsTop();
					}
				}).show();
	            break;
	        case DataRequestTask.ERROR_CODE_JSON:
	            new AlertDialog.Builder(activity)
	            .setTitle("解析错误")
	            .setMessage("数据解析错误！")
	            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	((BaseActivity)activity).getmIsTop();
	                }
	            })
	            .show();
	            break;
	        case DataRequestTask.ERROR_CODE_NET:
	        	// This button only closes the dialog.
	        	new AlertDialog.Builder(activity).setMessage(activity.getString(toast_networking_exception)).setPositiveButton(activity.getString(sure), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).show();
	        	break;
	        case DataRequestTask.ERROR_CODE_OTHER:
	            new AlertDialog.Builder(activity)
	            .setTitle("系统内部错误")
	            .setMessage("系统内部错误！")
	            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	((BaseActivity)activity).getmIsTop();
	                }
	            })
	            .show();
	        	break;
	        case DataRequestTask.ERROR_CODE_PROTOCOL:
	            new AlertDialog.Builder(activity)
	            .setTitle("HTTP协议异常")
	            .setMessage("HTTP协议异常！")
	            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	((BaseActivity)activity).getmIsTop();
	                }
	            })
	            .show();
	        	break;
	        case DataRequestTask.ERROR_CODE_SERVER:
				((BaseActivity)activity).showSimpleAlertDialog(errorInfo.errorMsg);
	        	break;
	        // Any code outside the seven listed cases, including NO_ERROR, reaches here.
	        default:
	            new AlertDialog.Builder(activity)
	            .setTitle("网络不稳定")
	            .setMessage("网络不稳定，请检查您的网络(Unknown)！")
	            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	((BaseActivity)activity).getmIsTop();
	                }
	            })
	            .show();
	            break;
	        }
		}
	}
	
	/**
	 * 获取返回值Header
	 *
	 * @return
	 */
	public Header[] getResponseHeader(){
		return headers;
	}
	
	/**
	 * 设置返回值Header封装
	 *
	 * @param headers
	 */
	public void setResponseHeader(Header[] headers) {
		this.headers=headers;
	}
}
