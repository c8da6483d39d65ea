/*
 * Lists a store's shipment bills for one status and one date range, and lets the user filter them
 * by bill number. The status comes from the launching intent's state extra, and the range comes
 * from the checked radio button. refresh combines both with the store id into an encrypted
 * get_list request; it runs on every resume, every radio change and every press of the refresh
 * button. onInventoryGetSuccess rebuilds the shared list of four-string rows from the reply, and
 * the text watcher narrows what the adapter shows without changing that list.
 */
package com.sf.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.sf.store.R;
import com.sf.store.adapter.InventoryListAdapter;
import com.sf.store.net.HttpHeader;
import com.sf.store.net.InventoryNetHelper;
import com.sf.store.parse.InventoryParser;
import com.sf.store.util.Eryptogram;
import com.sf.store.util.LoginUserHelper;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.Log;

import java.util.ArrayList;
import java.util.List;

public class WaitingTakeActivity extends BaseActivity {
	private RadioGroup radioGroup;
	/**
	 * Full rows from the last successful reply, with bill number, status label, time and type in
	 * slots 0 to 3. Only onInventoryGetSuccess changes its contents; the filter only reads it.
	 */
	private ArrayList<String[]> list;
	private ListView billList;
	private InventoryListAdapter adapter;
	private EditText billNo;

	/**
	 * Compared against the tab label strings to pick the status code; null or any unmatched value
	 * falls to the last case.
	 */
	private String state;

	@Override
	protected void process(Bundle arg0) {

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refetches each time the screen returns, so radioGroup must already have been set by
		// initPageView.
		refresh();
	}
	
	private void refresh() {
		InventoryNetHelper helper = new InventoryNetHelper(HttpHeader.getInstance(), this);
		// 日期范围
		String time;
		// Today maps to 0, this week to 1, and anything else to 2. That includes no selection,
		// since getCheckedRadioButtonId then returns -1.
		if (radioGroup.getCheckedRadioButtonId() == R.id.today)
		{
			time = "0";
		}else if (radioGroup.getCheckedRadioButtonId() == R.id.this_week) {
			time = "1";
		} else {
			time = "2";
		}
		
		// 查询订单状态
		String sta;
		if (getString(R.string.tab_waiting_take).equals(state)) {
			// 待取件
			sta = "4";
		} else if (getString(R.string.tab_waiting_send).equals(state)) {
			// 待发件
			sta = "2";
		} else {
			sta = "6";
		}
		
		// Values are appended here without JSONObject.quote, so the store id must contain no quote
		// or backslash for the JSON to stay valid.
		StringBuffer param = new StringBuffer("{\"action\":\"get_list\",")
								.append("\"p\":\"").append(time).append("\",")
								.append("\"s\":\"").append(sta).append("\",")
								.append("\"sid\":\"").append(LoginUserHelper.getUser(this).getStoreId()).append("\"}");
		Log.d("params", param.toString());
		Eryptogram eryptogram = new Eryptogram();
		String sendParams = eryptogram.encryptData(param.toString());
		helper.setParams(sendParams);
		requestNetData(helper);
	}
	
	@Override
	protected void initPageView() {
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any change of selection refetches at once with the new range and the same state.
				refresh();
			}
		});

		Intent intent = getIntent();
		// Read once here and kept for the life of the screen.
		state = intent.getStringExtra("state");
		billList = (ListView) this.findViewById(R.id.bill_list);
		// 按输入的单号过滤列表
		billNo = (EditText) findViewById(R.id.bill_no);
		billNo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Builds a separate list of matches so the full list stays intact. For example,
				// typing 12 keeps every bill whose number contains 12 anywhere. Empty text matches
				// every row, because every string contains the empty string.
				ArrayList<String[]> tempArrayList = new ArrayList<String[]>();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i)[0].contains(s)) {
						tempArrayList.add(list.get(i));

					}
				}
				adapter.setData(tempArrayList);
				adapter.notifyDataSetChanged();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The adapter starts on this same list object, which onInventoryGetSuccess clears, refills
		// and hands back through setData.
		list = new ArrayList<String[]>();
		adapter = new InventoryListAdapter(this, list);
		billList.setAdapter(adapter);
	}

	@Override
	protected void initPageViewListener() {

	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.waiting_take;
	}

	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.refresh:
			// Clearing the text first fires the watcher with an empty filter, so every row is
			// shown again before the new request goes out.
			billNo.setText("");
			refresh();
			break;

		default:
			break;
		}
	}

	/**
	 * A null parser or response leaves the list as it was. On success the rows are rebuilt from
	 * scratch; on failure the list is emptied and the server message is shown.
	 */
	public void onInventoryGetSuccess(InventoryParser parser) {
		if (parser != null) {
			if (parser.getResponse() != null) {
				if (parser.getResponse().isSuccess()) {
					// 清空单据列表
					List<InventoryParser.Result> results = parser.getResult();
					list.clear();

					if (results != null) {
						for (int i = 0; i < results.size(); i++) {
							InventoryParser.Result res = results.get(i);
							// Status codes 1 to 6 map to fixed labels; any other code leaves slot
							// 1 null.
							String[] strings = new String[4];
							strings[0] = res.getBn();// 单号
							// 对状态进行解析
							if ("1".equals(res.getS())) {
								strings[1] = "顺丰已取件";
							} else if ("2".equals(res.getS())) {
								strings[1] = "待顺丰取件";
							} else if ("3".equals(res.getS())) {
								strings[1] = "异常";
							} else if ("4".equals(res.getS())) {
								strings[1] = "待客户取件";
							} else if ("5".equals(res.getS())) {
								strings[1] = "客户已取件";
							} else if ("6".equals(res.getS())) {
								strings[1] = "已退回顺丰";
								
							}
							strings[2] = res.getT();
							strings[3] = res.getType();
							list.add(strings);
						}
					}
					
					// Resets the adapter to the full list, so any bill-number filter still typed
					// in the box stops applying until the text changes again.
					adapter.setData(list);
					adapter.notifyDataSetChanged();
				} else {
					// 清空单据列表
					list.clear();
					adapter.setData(list);
					adapter.notifyDataSetChanged();
					showSimpleAlertDialog(parser.getResponse().getMessage());
				}
			}
		}
	}

}
