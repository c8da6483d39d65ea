/*
 * Records an exception against a 12-character bill number and sends it to the server. On start it
 * requests the reason list; onExceptionReasonSuccess stores it and builds the adapter that the
 * reason dialog filters by code. The bill number comes from the billNo extra, which also sets
 * isCome, or from a barcode scan. doSend builds an ex_send JSON string with the bill number,
 * reason code, memo, store id and type, then encrypts and sends it. onSendSuccess then lets the
 * user pick a type for the bill, shows the server message, or shows an alert.
 */
package com.sf.store.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.store.R;
import com.sf.store.barcode.CaptureActivity;
import com.sf.store.net.ExceptionReasonNetHelper;
import com.sf.store.net.HttpHeader;
import com.sf.store.net.SendNetHelper;
import com.sf.store.parse.ExceptionReasonParser;
import com.sf.store.parse.ExceptionReasonParser.Result;
import com.sf.store.parse.SendParser;
import com.sf.store.util.AppHelper;
import com.sf.store.util.Eryptogram;
import com.sf.store.util.LoginUserHelper;
import com.sf.store.util.ToastUtil;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.Log;

import java.util.ArrayList;
import java.util.List;

//异常件界面
public class ExceptionActivity extends BaseActivity {
	//扫描条码请求码
	private static final int REQUEST_CODE_SCAN = 36868;
	private Button exceptionReasonButton;
	private EditText billNo;
	private EditText memo;
	private List<Result> exceptionReasonList;
	private ExceptionReasonListAdapter exceptionReasonAdapter;
	private String[] strings;
	private boolean needMemo = false;//是否要填appendix
	/**
	 * Bill type sent with the report; it starts at "3" and is replaced by a non-empty type extra
	 * or by a row picked in the type-check dialog.
	 */
	private String type = "3";//寄件类型
	/**
	 * True when a bill number arrived in the intent; then a "0" reply returns RESULT_OK and closes
	 * the screen.
	 */
	private boolean isCome = false;
	/**
	 * Full text of the picked reason row, put in front of the typed memo in the send payload.
	 */
	private String memoTemp;
	@Override  
	protected int initPageLayoutID(){  
		return R.layout.exception; 
	}     
	private final class BnTypeViewHolder{
		public TextView bn;
		public TextView status;
		public TextView type;
		public TextView typeid;
	}
	@Override
	protected void initPageView() {
		exceptionReasonButton = (Button)findViewById(R.id.exception_reason_button);
		billNo = (EditText)findViewById(R.id.bill_no);
		memo = (EditText)findViewById(R.id.memo);
		ExceptionReasonNetHelper helper = new ExceptionReasonNetHelper(HttpHeader.getInstance(), this);
		// The reason request carries only the action and, like the send request, is encrypted by
		// Eryptogram before it is set on the helper.
		String params = "{\"action\":\"code\"}";
		Log.d("params", params);
		Eryptogram eryptogram = new Eryptogram();
		params = eryptogram.encryptData(params);
		helper.setParams(params);
		requestNetData(helper);
		exceptionReasonButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view){
				View v = LayoutInflater.from(ExceptionActivity.this).inflate(R.layout.exception_reason_dialog, null);
				ListView list = (ListView)v.findViewById(R.id.reason_code_list);
				EditText editText = (EditText)v.findViewById(R.id.reason_code);
				// Filters on the reason code only, always starting from the full list, so deleting
				// characters widens the result again; typing "1" keeps codes such as "1", "10" and
				// "21".
				editText.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						ArrayList<Result> result = new ArrayList<Result>();
						for (int i = 0; i < exceptionReasonList.size(); i++) {
							if(exceptionReasonList.get(i).getC().contains(s)){
								result.add(exceptionReasonList.get(i));
							}
						}
						exceptionReasonAdapter.setData(result);
						exceptionReasonAdapter.notifyDataSetChanged();
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
					
					@Override
					public void afterTextChanged(Editable s) {

					}
				});
				AlertDialog.Builder builder = new AlertDialog.Builder(ExceptionActivity.this); 
				builder.setView(v);
				final AlertDialog dialog = builder.create();
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, view.getResources().getString(R.string.close), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						InputMethodManager imm = (InputMethodManager)ExceptionActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(),0);
						dialog.dismiss();
					}
				});
				list.setAdapter(exceptionReasonAdapter);
				// The dialog opens only once the reason list has arrived; before that the click
				// shows nothing. Reopening resets any filter left from the last time.
				if(exceptionReasonList!=null){
					exceptionReasonAdapter.setData(exceptionReasonList);
					exceptionReasonAdapter.notifyDataSetChanged();	
					dialog.show();
				}
				list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						InputMethodManager imm = (InputMethodManager)ExceptionActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(view.getWindowToken(),0);
						// The adapter's getItem returns null, so the choice is read from the row's
						// own text, which has the form code.message.
						TextView t = (TextView)view.findViewById(R.id.exception_reason);
						exceptionReasonButton.setText(t.getText());
						memoTemp = t.getText().toString();
						dialog.dismiss();
					}
				});
			}
		});
		//扫描条码
		String no = getIntent().getStringExtra("billNo");
		// With no bill number in the intent the scanner opens at once, and its result arrives in
		// onActivityResult.
		if(!"".equals(no)&&no!=null){
			isCome = true;
			billNo.setText(no);
		}else{
			Intent serverIntent = new Intent();
			serverIntent.setClass(this, CaptureActivity.class);
			startActivityForResult(serverIntent, REQUEST_CODE_SCAN);
		}
		String t = getIntent().getStringExtra("type");
		if(!"".equals(t)&&t!=null){
			type = t;
		}
	}
	@Override
	protected void initPageViewListener(){
	}
	@Override
	protected void process(Bundle arg0) {
	}

	public void clickHandler(View view){
		// Hides the keyboard before any button action.
		AppHelper.hideKeyBoard(ExceptionActivity.this);
		switch (view.getId()) {
		case R.id.back:
			setResult(RESULT_CANCELED);
			this.finish();
			break;
		case R.id.scan:
			//扫描条码
			Intent serverIntent = new Intent();
			serverIntent.setClass(this, CaptureActivity.class);
			startActivityForResult(serverIntent, REQUEST_CODE_SCAN);
			break;
		case R.id.send:
			//提交
			doSend();
			break;
		}
	}
	
	
	private void doSend(){
			String billNoStr = billNo.getText().toString().trim();
			String memoStr = memo.getText().toString().trim().replace("\n", "");
			// Only a bill number of exactly 12 characters after trimming is sent.
			if(billNoStr.length()!=12){
				ToastUtil.showHintToast(this, getResources().getString(R.string.toast_bill_no_wrong));
			}else if("".equals(exceptionReasonButton.getText())){
				ToastUtil.showHintToast(this, getResources().getString(R.string.please_choice_exception_reason));
			}else{
				String code = exceptionReasonButton.getText().toString();
				// Keeps the text before the first dot, which is the reason code: a button showing
				// "12.Damaged" sends "12".
				code = code.substring(0, code.indexOf("."));
				//转义用户输入，避免破坏json结构
				billNoStr = billNoStr.replace("\\", "\\\\").replace("\"", "\\\"");
				memoStr = memoStr.replace("\\", "\\\\").replace("\"", "\\\"");
				SendNetHelper helper = new SendNetHelper(HttpHeader.getInstance(),this);
				// The memo field joins the picked reason text, three spaces and the typed memo;
				// sid is the logged-in user's store id.
				String params = "{\"action\":\"ex_send\",\"bn\":\""+billNoStr+"\",\"c\":\""+code+"\",\"memo\":\""+memoTemp+"   "+memoStr+"\",\"sid\":\""+LoginUserHelper.getUser(this).getStoreId()+"\",\"type\":\""+type+"\"}";
				Log.d("params", params);
				Eryptogram eryptogram = new Eryptogram();
				params = eryptogram.encryptData(params);
				helper.setParams(params);
				requestNetData(helper);
			}
	}
	
	/**
	 * Keeps the list only on success with a non-null result; a failed response shows the server
	 * message, and a null parser or response is ignored.
	 */
	public void onExceptionReasonSuccess(ExceptionReasonParser parser){
	    if(parser!=null && parser.getResponse()!=null){
	    	if(parser.getResponse().isSuccess()){
	    		if(parser.getResult()!=null){
	    			exceptionReasonList = parser.getResult();
	    			exceptionReasonAdapter = new ExceptionReasonListAdapter(this,exceptionReasonList);//自定义listadapter
	    		}
	    	}else{
	    		showSimpleAlertDialog(parser.getResponse().getMessage());
	    	}
	    }
	}


	private final class ReasonViewHolder {  
		public TextView exceptionReason; 
	}  


	/**
	 * Backs the reason dialog; setData only swaps the list reference, so filtering never alters
	 * exceptionReasonList.
	 */
	private class ExceptionReasonListAdapter extends BaseAdapter {

		private List<Result> mData;

		private LayoutInflater mInflater;

		public ExceptionReasonListAdapter(Context context, List<Result> data) {

			mInflater = LayoutInflater.from(context);

			this.mData = data;

		}


		public void setData(List<Result> data) {
			this.mData = data;
		}
		/**
		 * mData must be non-null before the list asks for a count.
		 */
		public int getCount() {

			return mData.size();

		}

		public Object getItem(int position) {

			return null;

		}



		public long getItemId(int position) {

			return 0;

		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ReasonViewHolder holder;

			// Rows are inflated once and reused through the holder stored in the view's tag.
			if (convertView == null) {

				holder = new ReasonViewHolder();

				convertView = mInflater.inflate(R.layout.exception_reason_list, null);

				holder.exceptionReason = (TextView)convertView.findViewById(R.id.exception_reason);

				convertView.setTag(holder);

				convertView.setBackgroundResource(R.drawable.exception_reason_list_selector);

			} else {

				holder = (ReasonViewHolder)convertView.getTag();

			}
			holder.exceptionReason.setText(mData.get(position).getC()+"."+mData.get(position).getM());
			// Even rows are black and odd rows light gray to separate entries.
			if(position%2==0){
				holder.exceptionReason.setTextColor(Color.BLACK);
			}else{
				holder.exceptionReason.setTextColor(Color.LTGRAY);
			}

			return convertView;

		}

	}


	/**
	 * scs selects the outcome: "2" asks the user which bill type to use, "0" shows the server
	 * message, and anything else shows it in a simple alert.
	 */
	public void onSendSuccess(SendParser parser){
	    if(parser!=null && parser.getResponse()!=null){
	    	if("2".equals(parser.getScs())){//type验证
	    		View v = LayoutInflater.from(this).inflate(R.layout.bn_type_check_dialog, null);
	    		ListView list = (ListView)v.findViewById(R.id.bn_type_check_list);
	    		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
	    		builder.setView(v);
	    		final AlertDialog dialog = builder.create();
	    		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
	    			@Override
	    			public void onClick(DialogInterface dialog, int which) {
		    			InputMethodManager imm = (InputMethodManager)ExceptionActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
		    			imm.hideSoftInputFromWindow(v.getWindowToken(),0);
	    				dialog.dismiss();
	    			}
	    		});
	    		dialog.setTitle(R.string.bn_type_check);
	    		dialog.show();
	    		BnTypeCheckListAdapter adapter = new BnTypeCheckListAdapter(this, parser.getResult());
	    		list.setAdapter(adapter);
	    		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    			@Override
	    			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
	    				TextView t = (TextView)view.findViewById(R.id.typeid);
	    				// Picking a row only updates type from the hidden typeid column and closes
	    				// the dialog; the user has to send again for it to take effect.
	    				type = t.getText().toString();
	    				dialog.dismiss();
	    			}
	    		});
	    	}else
	    	if("0".equals(parser.getScs())){//提示窗口
	    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    		AlertDialog dialog = builder.create();
	    		dialog.setMessage(parser.getResponse().getMessage());
	    		dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.close), new DialogInterface.OnClickListener() {

	    			@Override
	    			public void onClick(DialogInterface dialog, int which) {
	    				dialog.dismiss();
	    				// Only a screen opened with a bill number closes itself; a scanned one
	    				// stays open for the next bill.
	    				if(isCome){
		    				setResult(RESULT_OK);
		    				finish();
	    				}
	    				
	    			}
	    			
	    		});
	    		dialog.show();
	    	}else{
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
	    }
	}

	/**
	 * Lists the bills returned with a type-check reply, showing each one's number, status label
	 * and type label.
	 */
	private class BnTypeCheckListAdapter extends BaseAdapter{

		private List<SendParser.Result> mData;

		private LayoutInflater mInflater;

		public BnTypeCheckListAdapter(Context context, List<SendParser.Result> data) {

			mInflater = LayoutInflater.from(context);

			this.mData = data;

		}


		public void setData(List<SendParser.Result> data) {
			this.mData = data;
		}
		public int getCount() {

			return mData.size();

		}

		public Object getItem(int position) {

			return null;

		}



		public long getItemId(int position) {

			return 0;

		}

		public View getView(int position, View convertView, ViewGroup parent) {

			BnTypeViewHolder holder;

			if (convertView == null) {

				holder = new BnTypeViewHolder();

				convertView = mInflater.inflate(R.layout.bn_type_check_list, null);

				holder.bn = (TextView)convertView.findViewById(R.id.bn);
				holder.status = (TextView)convertView.findViewById(R.id.status);
				holder.type = (TextView)convertView.findViewById(R.id.type);
				holder.typeid = (TextView)convertView.findViewById(R.id.typeid);

				convertView.setTag(holder);

				convertView.setBackgroundResource(R.drawable.exception_reason_list_selector);

			} else {

				holder = (BnTypeViewHolder)convertView.getTag();

			}
			holder.bn.setText(mData.get(position).getBn()+"   ");
			String t = "";
			String status = mData.get(position).getStatus();
			// Status codes 1 to 6 map to fixed labels; any other code leaves the label empty.
			if("1".equals(status)){
				t = "速达已取件";
			}else if("2".equals(status)){
				t = "待速达取件";
			}else if("3".equals(status)){
				t = "异常";
			}else if("4".equals(status)){
				t = "待客户取件";
			}else if("5".equals(status)){
				t = "客户已取件";
			}else if("6".equals(status)){
				t = "已退回速达";
			}
			holder.status.setText(t+"   ");
			String type = mData.get(position).getType();
			// Type "1" gets one label and every other value the second; typeid keeps the raw value
			// the click handler reads.
			if("1".equals(type)){
				t = "代收件";
			}else{
				t = "代派件";
			}
			holder.type.setText(t);
			holder.typeid.setText(type);

			return convertView;

		}
	}



	@Override  
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_SCAN:
			// A canceled scan leaves the current bill number untouched; a successful one
			// overwrites it with the result extra.
			if (resultCode == RESULT_OK) {
				billNo.setText(data.getStringExtra("result"));	
			}
			break;
		}
	}
}
