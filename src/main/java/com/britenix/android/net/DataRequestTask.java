/*
 * Runs one network request off the UI thread and reports the outcome through a ConnectNetHelper.
 * onPreExecute resets the error state, optionally shows a loading dialog and fetches the shared
 * HttpConnector. doInBackground sends the request, parses the body with the helper's parse type,
 * optionally saves the raw text and maps exceptions to error codes. onPostExecute then calls
 * requestSuccess or requestNetDataFail on the UI thread. The four execute arguments are the
 * wrapper API type, the parameter map, the parser object and the URL.
 */
package com.britenix.android.net;

import android.os.AsyncTask;

import com.britenix.android.base.AbsInitApplication;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.exception.NetworkUnavailableException;
import com.britenix.android.exception.UndefinedCommandException;
import com.britenix.android.parse.ParserFactory;
import com.britenix.android.parse.ParserFactoryInterface;
import com.britenix.android.parse.ParserInterface;
import com.britenix.android.tools.FileUtil;
import com.britenix.android.tools.LogPrinter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络连接通讯异步
 */
public class DataRequestTask extends AsyncTask<Object, Void, Object> {

    /**
     * Stored in ErrorInfo by doInBackground and switched on by
     * ConnectNetHelper.requestNetDataFail; NO_ERROR marks success.
     */
    public static final int ERROR_CODE_IO         = 1;
    public static final int ERROR_CODE_JSON       = 2;
    public static final int ERROR_CODE_NET        = 3;
    public static final int ERROR_CODE_COMMAND    = 4;
    public static final int ERROR_CODE_OTHER      = 5;
    public static final int ERROR_CODE_PROTOCOL   = 6;
    public static final int ERROR_CODE_SERVER     = 7;
    public static final int NO_ERROR              = 0;

    protected BaseActivity      mActivity        = null;
    protected HttpConnector     mHttpConnector   = null;
    protected ErrorInfo         mErrorInfo       = null;
    protected String            mServerErrorMsg  = "";
    ConnectNetHelper 			netHelper		 = null;

	public DataRequestTask(BaseActivity activity,ConnectNetHelper netHelper) {
		this.mActivity = activity;
		this.netHelper=netHelper;
	}

	    /**
	     * Controls both the loading dialog and the failure dialog; the two-argument constructor
	     * leaves it true.
	     */
	    public boolean isShowDialog=true;
		public DataRequestTask(BaseActivity activity, ConnectNetHelper netHelper,Boolean isShowDialog) {
			this.mActivity=activity;
			this.netHelper=netHelper;
			this.isShowDialog=isShowDialog;
		}

    /**
	 * @param params[0] API网络访问类型
	 * @param params[1] 封装参数对象
	 * @param params[2] 服务器返回结果解析对象
	 * @param params[3] URL
	 */
	@Override
	protected Object doInBackground(Object... params) {
		// Missing arguments are only logged and left at these defaults; an API type of 0 matches
		// neither API_TYPE_JAVA nor API_TYPE_APACHE, so NetworkWrapperFactory falls back to the
		// Apache wrapper.
		int networkAPIType = 0;
		if (params[0]!=null && params[0] instanceof Integer) {
			networkAPIType = (Integer) params[0];
		} else {
			LogPrinter.debugError("请传入网络请求类型参数，例如API_TYPE_JAVA、API_TYPE_APACHE");
		}
		HashMap<String, String> RequestParams = null;
		if (params[1]!=null && params[1] instanceof Map) {
			RequestParams = (HashMap<String, String>) params[1];
		} else {
			LogPrinter.debugError("请传入网络请求参数hashMap键值对");
		}
		Object parser = null;
		if (params[2]!=null && params[2] instanceof Object) {
			parser = params[2];
		} else {
			LogPrinter.debugError("请传入接口解析对象");
		}
		String URL = "";
		if (params[3]!=null) {
			URL=(String) params[3];
		}else {
			LogPrinter.debugError("传入接口URL地址");
		}
		Object result = null;

        try {
            // The HTTP method, the parse type and the save settings all come from this task's
            // netHelper, even when the activity has started another request since.
            String data = mHttpConnector.sendRequest(networkAPIType, netHelper.getHttpType(), RequestParams, URL,mActivity);
            LogPrinter.debugError("requestData",data);
            ParserFactoryInterface factory = new ParserFactory();
            ParserInterface parserFac = factory.createParser(netHelper.getParseType());
            result = parserFac.parse(data, parser);

			// Saving comes after parsing, so a response that fails to parse is not written; the
			// bytes use the platform default charset.
			if (netHelper.isSaveXmlOrJson) {
				ByteArrayInputStream bais = new ByteArrayInputStream(data.getBytes());
				FileUtil.saveStreamAsFile(bais, new File(AbsInitApplication.CACHE_PATH+netHelper.path));
			}
		} catch (NetworkUnavailableException e) {
            e.printStackTrace();
            mErrorInfo = new ErrorInfo(ERROR_CODE_NET);
		} catch (UndefinedCommandException e) {
		    e.printStackTrace();
		    mErrorInfo = new ErrorInfo(ERROR_CODE_COMMAND);
		} catch (IOException e) {
		    e.printStackTrace();
		    mErrorInfo = new ErrorInfo(ERROR_CODE_IO);
        } catch (Exception e) {
        	e.printStackTrace();
        	LogPrinter.debugError("e = " + e.toString());
        	mErrorInfo = new ErrorInfo(ERROR_CODE_OTHER);
        }
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (mActivity != null) {
			mActivity.dismissLoadingDialog();
		}

        // mErrorInfo is non-null here because onPreExecute sets it before the background step.
        if (mErrorInfo.errorCode == NO_ERROR) {
            // A null result with no error, or a cancelled task, triggers neither callback; it is
            // only logged.
            if (result == null || this.isCancelled()) {
                LogPrinter.debugError("Request","DataRequestTask 146行");
            } else {
            	LogPrinter.debugError("request Success", result+"");
            	netHelper.requestSuccess(result);
            }
        } else {
        	LogPrinter.debugError("request faild", result+"");
        	// Exceptions from the failure handler are printed and not rethrown.
        	try {
        		if (isShowDialog) {
        			netHelper.requestNetDataFail(mErrorInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }

    }

    @Override
    protected void onPreExecute() {
    	// Reset on the UI thread before each run, so doInBackground only has to replace it on
    	// failure.
    	mErrorInfo = new ErrorInfo(NO_ERROR);
    	int under_operation=mActivity.getResources().getIdentifier("under_operation", "string", mActivity.getPackageName());
    	if (isShowDialog) {
    		mActivity.showLoadingDialog(mActivity.getString(under_operation));
		}
        // Must be set here, before doInBackground calls sendRequest on it; the connector is a
        // process-wide singleton.
        mHttpConnector = HttpConnector.getHttpConnector(mActivity);
    }

    @Override
    protected void onCancelled() {
        LogPrinter.debugError("Cancelled");
        // onPostExecute does not run for a cancelled task, so its loading dialog goes here.
        if (mActivity != null) {
            mActivity.dismissLoadingDialog();
        }
        if (mHttpConnector != null) {
            // The connector is shared, so this aborts whichever wrapper its most recent
            // sendRequest created.
            mHttpConnector.disconnect();
        }
    }

}
