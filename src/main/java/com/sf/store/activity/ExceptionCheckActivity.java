/*
 * Looks up the recorded exception for one bill. On start, the billNo and type extras and the
 * logged-in store id go into an encrypted ex_query request. onSuccess puts the returned text into
 * the reason view, or shows the server message on failure.
 */
package com.sf.store.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sf.store.R;
import com.sf.store.net.ExceptionCheckNetHelper;
import com.sf.store.net.HttpHeader;
import com.sf.store.parse.ExceptionCheckParser;
import com.sf.store.util.Eryptogram;
import com.sf.store.util.LoginUserHelper;
import com.britenix.android.base.BaseActivity;

//异常查询界面
public class ExceptionCheckActivity extends BaseActivity {
	TextView exceptionReason;
	String billNo;
	String type;
	@Override  
	protected int initPageLayoutID(){  
		return R.layout.exception_check; 
	}     
	@Override
	protected void initPageView() {
		exceptionReason = (TextView)findViewById(R.id.exception_reason);
		billNo = getIntent().getStringExtra("billNo");
		type = getIntent().getStringExtra("type");
		ExceptionCheckNetHelper helper = new ExceptionCheckNetHelper(HttpHeader.getInstance(),this);
		// Extras are concatenated as given, so a missing one becomes the text null in the JSON.
		String params = "{\"action\":\"ex_query\",\"sid\":\""+LoginUserHelper.getUser(this).getStoreId()+"\",\"bn\":\""+billNo+"\",\"type\":\""+type+"\"}";
		Log.d("params", params);
		Eryptogram eryptogram = new Eryptogram();
		params = eryptogram.encryptData(params);
		helper.setParams(params);
		requestNetData(helper);
	}
	@Override
	protected void initPageViewListener() {
	}
	@Override
	protected void process(Bundle arg0) {
	}
	public void clickHandler(View view){
		switch (view.getId()) {
		case R.id.back:
			this.finish();
			break;
		}
	}
	public void onSuccess(ExceptionCheckParser parser){
	    // A null parser or response leaves the view as it is.
	    if(parser!=null && parser.getResponse()!=null){
	    	if(parser.getResponse().isSuccess()){
	    		exceptionReason.setText(parser.getResult());
	    	}else{
	    		showSimpleAlertDialog(parser.getResponse().getMessage());
	    	}
	    }
	}
}
