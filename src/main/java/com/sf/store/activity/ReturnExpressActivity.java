/*
 * Lets a store operator send a parcel back by bill number with a reason code, memo and type.
 * initPageView requests the reason-code list at once, then either takes a bill number from the
 * launching intent or opens the scanner. onExpressReasonSuccess stores that list and builds the
 * shared adapter that the reason picker dialog later filters. doSend checks the inputs, builds a
 * JSON request from the bill number, chosen reason, memo and type, and passes it to
 * requestNetData. onSendSuccess then shows the server message, finishes with RESULT_OK when the
 * number came from the intent, or offers a list for picking a different type.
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
import com.sf.store.net.ExpressReasonNetHelper;
import com.sf.store.net.HttpHeader;
import com.sf.store.net.ReturnExpressNetHelper;
import com.sf.store.parse.ExpressReasonParser;
import com.sf.store.parse.SendParser;
import com.sf.store.util.AppHelper;
import com.sf.store.util.Eryptogram;
import com.sf.store.util.LoginUserHelper;
import com.sf.store.util.ToastUtil;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.Log;

import java.util.ArrayList;
import java.util.List;

public class ReturnExpressActivity extends BaseActivity {

	private EditText billNo;

	private Button expressReasonButton;

	private EditText memo;

	private String[] strings;

	private boolean needMemo = false;

	/**
	 * Holds the full text of the reason row last picked in the dialog (code, dot, description);
	 * doSend sends it as exception_info.
	 */
	private String memoTemp;

	/**
	 * Full reason list from the server; it is null until onExpressReasonSuccess stores a
	 * successful result, and the picker dialog is only shown once it is set.
	 */
	private List<ExpressReasonParser.Result> expressReasonList;

	/**
	 * Single adapter reused by every picker dialog; it is created together with expressReasonList,
	 * and the search box narrows it through setData.
	 */
	private ExpressReasonListAdapter expressReasonAdapter;

	@Override
	protected int initPageLayoutID() {
		return R.layout.express_return;
	}

	@Override
	protected void initPageView() {
		expressReasonButton = (Button) findViewById(R.id.express_reason_button);
		billNo = (EditText) findViewById(R.id.bill_no);
		memo = (EditText) findViewById(R.id.memo);
		// Requests the reason codes as soon as the page is built, so the list is normally ready
		// before the reason button is pressed; the reply is handled by onExpressReasonSuccess.
		ExpressReasonNetHelper helper = new ExpressReasonNetHelper(HttpHeader
				.getInstance(), this);
		String params = "{\"action\":\"code\"}";
		Log.d("params", params);
		Eryptogram eryptogram = new Eryptogram();
		params = eryptogram.encryptData(params);
		helper.setParams(params);
		requestNetData(helper);

		expressReasonButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click inflates a fresh dialog view, but the list inside it reuses the
				// activity-wide adapter.
				View view = LayoutInflater.from(ReturnExpressActivity.this)
						.inflate(R.layout.express_reason_dialog, null);
				final ListView reasonCodeList = (ListView) view
						.findViewById(R.id.reason_code_list);
				EditText reasonCode = (EditText) view
						.findViewById(R.id.reason_code);
				reasonCode.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Rebuilds the visible list on every keystroke, keeping entries whose code
						// contains the typed text: typing "1" keeps codes "1", "10" and "21". An
						// empty box matches every code, because contains with an empty sequence is
						// true.
						List<ExpressReasonParser.Result> data = new ArrayList<ExpressReasonParser.Result>();
						for (int i = 0; i < expressReasonList.size(); i++) {
							if (expressReasonList.get(i).getC()
									.contains(s)) {
								data.add(expressReasonList.get(i));
							}
						}
						expressReasonAdapter.setData(data);
						expressReasonAdapter.notifyDataSetChanged();
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}

				});
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ReturnExpressActivity.this);
				builder.setView(view);
				final AlertDialog dialog = builder.create();
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, v
						.getResources().getString(R.string.close),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The close button hides the soft keyboard opened by the search
								// box before dismissing the dialog.
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(view
										.getWindowToken(), 0);
								dialog.dismiss();
							}

						});
				reasonCodeList.setAdapter(expressReasonAdapter);
				// Resets the shared adapter to the full list, since an earlier dialog may have
				// left it filtered; without a loaded list the dialog is not shown at all.
				if (expressReasonList != null) {
					expressReasonAdapter.setData(expressReasonList);
					expressReasonAdapter.notifyDataSetChanged();
					dialog.show();
				}
				reasonCodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
						// Reads the reason back from the row's text rather than from the adapter,
						// whose getItem returns null. The button text becomes "code.description",
						// which doSend later splits at the first dot.
						TextView expressReason = (TextView) view
								.findViewById(R.id.express_reason);
						expressReasonButton.setText(expressReason.getText());
						memoTemp = expressReason.getText().toString();
						dialog.dismiss();
					}
				});
			}
		});

		// A bill number passed in the intent marks the page as opened from another screen
		// (isCome), which later decides whether a successful send closes it; otherwise the scanner
		// opens at once.
		String no = getIntent().getStringExtra("billNo");

		if (!"".equals(no) && no != null) {
			isCome = true;
			billNo.setText(no);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, CaptureActivity.class);
			startActivityForResult(intent, 0x9004);
		}
		// Overrides the default type only when the extra is present and non-empty.
		String t = getIntent().getStringExtra("type");
		if (!"".equals(t) && t != null) {
			type = t;
		}
	}

	/**
	 * Type sent with the request; it starts as "3" and can be replaced by the intent extra or by a
	 * row picked in the type dialog from onSendSuccess.
	 */
	private String type = "3";

	/**
	 * True when the bill number came from the intent; only then does closing the success dialog
	 * finish the page with RESULT_OK.
	 */
	private boolean isCome = false;

	@Override
	protected void initPageViewListener() {
	}

	@Override
	protected void process(Bundle arg0) {
	}

	/**
	 * Shared click handler for the page buttons: back returns RESULT_CANCELED, scan reopens the
	 * scanner and send runs doSend.
	 */
	public void clickHandler(View v) {
		// 隐藏软键盘
		AppHelper.hideKeyBoard(this);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.scan:
			intent = new Intent();
			intent.setClass(this, CaptureActivity.class);
			startActivityForResult(intent, 0x9004);
			break;
		case R.id.send:
			doSend();
			break;
		}
	}

	private void doSend() {
		String billNoStr = billNo.getText().toString().trim();
		// Strips line breaks and escapes backslashes and quotes so the memo can sit inside a JSON
		// string. Backslashes must be escaped first, or the backslashes added before quotes would
		// be doubled: He said "hi" becomes He said \"hi\".
		String memoStr = memo.getText().toString().trim().replace("\n", "")
				.replace("\\", "\\\\").replace("\"", "\\\"");
		// Bill numbers must be exactly 12 characters after trimming; the reason check runs only
		// when that passes.
		if (billNoStr.length() != 12) {
			ToastUtil.showHintToast(this, getResources().getString(
					R.string.toast_bill_no_wrong));
		} else if ("".equals(expressReasonButton.getText())) {
			ToastUtil.showHintToast(this, getResources().getString(
					R.string.please_choice_exception_reason));
		} else {
			// The reason code is the text before the first dot of the button label: "A1.Damaged"
			// gives "A1".
			String code = expressReasonButton.getText().toString();
			code = code.substring(0, code.indexOf("."));
			ReturnExpressNetHelper helper = new ReturnExpressNetHelper(
					HttpHeader.getInstance(), this);
			StringBuilder builders = new StringBuilder();
			// bns is an array holding just the one bill number.
			builders
					.append("{\"action\":\"sendBackSF\",\"sid\":\""
							+ LoginUserHelper.getUser(this).getStoreId()
							+ "\",\"code\":\"" + code
							+ "\",\"exception_info\":\"" + memoTemp
							+ "\",\"remark\":\"" + memoStr + "\",\"type\":\"" + type + "\",\"bns\":[");
			builders.append("\"" + billNoStr + "\"");
			builders.append("]}");
			Log.d("params", builders.toString());
			// The JSON text goes through Eryptogram.encryptData, and the result is set as the
			// helper's parameters before the request runs.
			Eryptogram eryptogram = new Eryptogram();
			String params = eryptogram.encryptData(builders.toString());
			helper.setParams(params);
			requestNetData(helper);
		}
	}

	/**
	 * Keeps the reason list and builds the picker adapter only when the reply succeeds with a
	 * non-null result. A failed reply shows its message, and a null parser or response is ignored.
	 */
	public void onExpressReasonSuccess(ExpressReasonParser resultParser) {
		if (resultParser != null && resultParser.getResponse() != null) {
			if (resultParser.getResponse().isSuccess()) {
				if (resultParser.getResult() != null) {
					this.expressReasonList = resultParser.getResult();
					expressReasonAdapter = new ExpressReasonListAdapter(this,
							expressReasonList);
				}
			} else {
				showSimpleAlertDialog(resultParser.getResponse().getMessage());
			}
		}
	}

	public void onSendSuccess(SendParser resultParser) {
		if (resultParser != null && resultParser.getResponse() != null) {
			// scs "2" opens a list of the returned items; picking a row only changes type, so the
			// operator must press send again for the new type to be used.
			if ("2".equals(resultParser.getScs())) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.bn_type_check_dialog, null);
				final ListView bnTypeCheckList = (ListView) view
						.findViewById(R.id.bn_type_check_list);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setView(view);
				final AlertDialog dialog = builder.create();
				dialog.setButton(DialogInterface.BUTTON_POSITIVE,
						getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(view
										.getWindowToken(), 0);
								dialog.dismiss();
							}

						});
				dialog.setTitle(R.string.bn_type_check);
				dialog.show();
				final BnTypeCheckListAdapter adapter = new BnTypeCheckListAdapter(
						this, resultParser.getResult());
				bnTypeCheckList.setAdapter(adapter);
				bnTypeCheckList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								TextView t = (TextView) view
										.findViewById(R.id.typeid);
								// typeid holds the raw type value, so the picked row's type is
								// read straight from that text view.
								type = t.getText().toString();
								dialog.dismiss();
							}

						});
			} else if ("0".equals(resultParser.getScs())) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				final AlertDialog dialog = builder.create();
				dialog.setMessage(resultParser.getResponse().getMessage());

				dialog.setButton(DialogInterface.BUTTON_POSITIVE,
						getResources().getString(R.string.close),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogs,
									int which) {
								dialogs.dismiss();
								if (isCome) {
									setResult(RESULT_OK);
									finish();
								}
							}

						});
				dialog.show();
			} else {
				showSimpleAlertDialog(resultParser.getResponse().getMessage());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful scan with the same request code fills the bill-number field; a
		// cancelled scan leaves it unchanged.
		if ((requestCode == 0x9004) && (resultCode == RESULT_OK)) {
			// 二维码扫描回调
			billNo.setText(data.getStringExtra("result"));
		}
	}

	/**
	 * Lists reason entries as "code.description" rows; setData swaps mData for filtering, so
	 * getCount and getView always read the current list.
	 */
	private class ExpressReasonListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		private List<ExpressReasonParser.Result> mData;

		public ExpressReasonListAdapter(Context context, List<ExpressReasonParser.Result> data) {
			this.mInflater = LayoutInflater.from(context);
			this.mData = data;
		}

		public void setData(List<ExpressReasonParser.Result> data) {
			this.mData = data;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// A new row inflates the layout once and stores its TextView in the tag; a recycled
			// row reuses it from there.
			ReasonViewHolder holder = null;
			if (convertView == null) {
				holder = new ReasonViewHolder();
				convertView = mInflater.inflate(R.layout.express_reason_list,
						null);
				holder.expressReason = (TextView) convertView
						.findViewById(R.id.express_reason);
				convertView.setTag(holder);
				convertView
						.setBackgroundResource(R.drawable.exception_reason_list_selector);
			} else {
				holder = (ReasonViewHolder) convertView.getTag();
			}

			holder.expressReason.setText(mData.get(position).getC()+"."+mData.get(position).getM());
			// Alternates text colour by position: rows 0, 2 and 4 are black, and rows 1, 3 and 5
			// light gray.
			if (position % 2 == 0) {
				holder.expressReason.setTextColor(Color.BLACK);
			} else {
				holder.expressReason.setTextColor(Color.LTGRAY);
			}

			return convertView;
		}

	}

	private final class ReasonViewHolder {
		public TextView expressReason;
	}

	/**
	 * Lists the items returned with scs "2"; each row shows the bill number, a status label, a
	 * type label and the raw type.
	 */
	private class BnTypeCheckListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		private List<SendParser.Result> mData;

		public BnTypeCheckListAdapter(Context context, List<SendParser.Result> data) {
			this.mInflater = LayoutInflater.from(context);
			this.mData = data;
		}

		public void setData(List<SendParser.Result> data) {
			this.mData = data;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			BnTypeViewHolder holder = null;
			if (convertView == null) {
				holder = new BnTypeViewHolder();
				convertView = mInflater.inflate(R.layout.bn_type_check_list,
						null);
				holder.bn = (TextView) convertView.findViewById(R.id.bn);
				holder.status = (TextView) convertView.findViewById(R.id.status);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.typeid = (TextView) convertView.findViewById(R.id.typeid);
				convertView.setTag(holder);
				convertView
						.setBackgroundResource(R.drawable.exception_reason_list_selector);
			} else {
				holder = (BnTypeViewHolder) convertView.getTag();
			}

			holder.bn.setText(mData.get(position).getBn() + "   ");
			String status = mData.get(position).getStatus();
			// Status codes "1" to "6" map to fixed labels; any other value, including null, leaves
			// the label empty.
			String label = "";
			if ("1".equals(status)) {
				label = "顺丰已取件";
			} else if ("2".equals(status)) {
				label = "待顺丰取件";
			} else if ("3".equals(status)) {
				label = "异常";
			} else if ("4".equals(status)) {
				label = "待客户取件";
			} else if ("5".equals(status)) {
				label = "客户已取件";
			} else if ("6".equals(status)) {
				label = "已退回顺丰";
			}
			holder.status.setText(label + "   ");
			// Type "1" gets one label, and every other value, null included, gets the other; the
			// raw value goes to typeid for the click handler.
			label = mData.get(position).getType();
			if ("1".equals(label)) {
				label = "代收件";
			} else {
				label = "代派件";
			}
			holder.type.setText(label);
			holder.typeid.setText(mData.get(position).getType());

			return convertView;
		}

	}

	private final class BnTypeViewHolder {
		public TextView bn;
		public TextView status;
		public TextView type;
		public TextView typeid;
	}
}
