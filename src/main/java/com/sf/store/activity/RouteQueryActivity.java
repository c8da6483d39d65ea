/*
 * Looks up the route of one bill number and lists its entries. The number comes either from the
 * intent, which runs the query at once, or from the scanner, which only fills the field. Confirm
 * runs initData, which sends an encrypted query_route request. initDataSuccess stores the result
 * in routeItems before showListView builds a fresh adapter. Clear and failed replies both swap in
 * an adapter over an empty list.
 */
package com.sf.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;

import com.sf.store.R;
import com.sf.store.adapter.RouteQueryListViewAdapter;
import com.sf.store.barcode.CaptureActivity;
import com.sf.store.bean.routequery.RouteQueryItemPo;
import com.sf.store.net.BillRouteNetHelper;
import com.sf.store.net.HttpHeader;
import com.sf.store.parse.BillRouteParser;
import com.sf.store.util.Eryptogram;
import com.sf.store.util.ToastUtil;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 物流查询
 */
public class RouteQueryActivity extends BaseActivity {

	private TextView scanBtn;
	private EditText billNo;
	private Button confirm_forRoute;
	private Button clear_forRoute;
	private TextView routeBnValueId;
	private TextView routeQueryTimeShow;
	private TextView routeQueryStatuShow;
	private ListView routeQueryList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.routequery;
	}

	@Override
	protected void initPageView() {
		billNo = (EditText) findViewById(R.id.bill_no_route);
		scanBtn = (TextView) findViewById(R.id.scan_forRoute);
		scanBtn.setOnClickListener(scanBtnCk);
		confirm_forRoute = (Button)findViewById(R.id.confirm_forRoute);
		confirm_forRoute.setOnClickListener(confirmCK);
		clear_forRoute = (Button)findViewById(R.id.clear_forRoute);
		clear_forRoute.setOnClickListener(clearCK);
		routeBnValueId = (TextView)findViewById(R.id.routeBnValueId);
		routeQueryList = (ListView)findViewById(R.id.routeQueryList);
		String no = getIntent().getStringExtra("billNo");
		// A non-empty intent number triggers the query at once; the scanner path needs a confirm
		// tap afterwards.
		if (!"".equals(no) && no != null) {
			billNo.setText(no);
			initData();
		} else {
			// 请求扫描编码
			Intent intent = new Intent();
			intent.setClass(this, CaptureActivity.class);
			startActivityForResult(intent, 0x9004);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on the matching request code and RESULT_OK; the scanned text replaces the
		// field but sends no query.
		if ((requestCode == 0x9004) && (resultCode == RESULT_OK)) {
			// 二维码扫描回调
			billNo.setText(data.getStringExtra("result"));
		}

	}
	
	@Override
	protected void initPageViewListener() {
		
	}

	@Override
	protected void process(Bundle arg0) {
		
	}
	
	
//==================================================业务代码开始================================================
	
	/*
	 * 点击确定按钮监听
	 */
	private View.OnClickListener confirmCK = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			initData();
		}
	};
	
	//点击清空按钮监听
	private View.OnClickListener clearCK = new View.OnClickListener(){

		@Override
		public void onClick(View arg0) {

			// Replaces the adapter with one over an empty list rather than clearing routeItems, so
			// earlier rows disappear from view.
			routeQueryList.setAdapter(new RouteQueryListViewAdapter(RouteQueryActivity.this, new ArrayList<RouteQueryItemPo>()));
			billNo.setText("");
			
		}
		
	};
	
	/**
	 * 扫描按钮监听
	 */
	private android.view.View.OnClickListener scanBtnCk = new android.view.View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// 启动摄像头扫描页面
			Intent i = new Intent(getApplicationContext(), CaptureActivity.class);
			startActivityForResult(i, 0x9004);
		}
	};
	
	//初始化数据
	List<RouteQueryItemPo> routeItems = null;
	
	private void initData(){
		String no = billNo.getText().toString().trim();
		// An empty or whitespace-only field shows a hint and sends nothing.
		if ("".equals(no)) {
			ToastUtil.showHintToast(this, getResources().getString(
					R.string.toast_input_bill_no));
		}else{
			BillRouteNetHelper lnh = new BillRouteNetHelper(
					HttpHeader.getInstance(), this);
			// JSONObject.quote escapes the number into a JSON string, so 123456789012 becomes
			// "123456789012"; bns here is a single string, not an array.
			String params = "{\"action\":\"query_route\",\"bns\":"+JSONObject.quote(no)+"}";
			Log.d("params", params);
			Eryptogram eryptogram = new Eryptogram();
			lnh.setParams(eryptogram.encryptData(params));
			requestNetData(lnh);
		}
	}
	
	//数据初始化完成
	public void initDataSuccess(BillRouteParser resultParser){
		// A null parser or response leaves the list as it was. A failed reply empties the list
		// before showing the message, so stale routes are not left beside the error.
		if (resultParser != null && resultParser.getResponse() != null) {
			if (resultParser.getResponse().isSuccess()) {
				routeItems = resultParser.getResult();
				showListView();
			} else {
				routeQueryList.setAdapter(new RouteQueryListViewAdapter(RouteQueryActivity.this, new ArrayList<RouteQueryItemPo>()));
				showSimpleAlertDialog(resultParser.getResponse().getMessage());
			}
		}
	}
	
	//展示listview
	private void showListView() {
		// Builds a new adapter each time instead of updating the old one, so the list always shows
		// the latest routeItems.
		RouteQueryListViewAdapter adapter = new RouteQueryListViewAdapter(this,routeItems);
		routeQueryList.setAdapter(adapter);
	}

//==================================================业务代码结束================================================
	
	public void clickHandler(View v) {

		switch (v.getId()) {
		case R.id.back:
			RouteQueryActivity.this.finish();
			break;
		}

	}
}
