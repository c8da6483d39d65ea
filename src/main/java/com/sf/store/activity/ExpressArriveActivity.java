/*
 * Collects 12-character waybill numbers for arrival confirmation and shows them in a list where
 * each row can be deleted. Numbers come from the multi-barcode scanner, which opens as soon as the
 * page is built, and from manual entry. billNoList is the one list shared by the click handler,
 * the scan callback, the adapter and the response handler, and each change to it is followed by
 * notifyDataSetChanged so the ListView redraws. Confirming turns the list into a JSON request with
 * action "come" and the store id, then encrypts and sends it. onConfirmSuccess then replaces the
 * list with the numbers the server reported on.
 */
package com.sf.store.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.store.R;
import com.sf.store.barcode.CaptureMultiActivity;
import com.sf.store.net.ExpressArriveNetHelper;
import com.sf.store.net.HttpHeader;
import com.sf.store.parse.ExpressArriveParser;
import com.sf.store.util.Eryptogram;
import com.sf.store.util.LoginUserHelper;
import com.sf.store.util.ToastUtil;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 速递易到件界面
 * 
 */
public class ExpressArriveActivity extends BaseActivity {

	private Button add;// 添加按钮
	private TextView arriveConfirm;// 确认到件按钮
	private ListView billList;// 运单号表单
	private EditText billNoAdd;// 添加运单号输入框
	/**
	 * Holds each waybill number at most once, because both the add button and the scan callback
	 * check contains before adding; the adapter reads it by position.
	 */
	private List<String> billNoList;// 运单号list
	private BillListAdapter adapter;// ListView适配器

	@Override
	protected void process(Bundle savedInstanceState) {

	}

	@Override
	protected void initPageView() {
		add = (Button) findViewById(R.id.add);
		arriveConfirm = (TextView) findViewById(R.id.arrive_confirm);
		billList = (ListView) findViewById(R.id.bill_list);
		billNoAdd = (EditText) findViewById(R.id.bill_no_add);
		// The list has to exist before the adapter is set and before the scanner result reaches
		// onActivityResult, which appends to it.
		billNoList = new ArrayList<String>();
		adapter = new BillListAdapter(this);
		billList.setAdapter(adapter);
		// Opens the scanner straight away so the user starts by scanning; the result comes back
		// through onActivityResult under the same request code.
		Intent intent = new Intent(ExpressArriveActivity.this, CaptureMultiActivity.class);
		startActivityForResult(intent, 36868);
	}

	@Override
	protected void initPageViewListener() {

	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.express_arrive;
	}

	/**
	 * 设置点击某个控件后触发的UI事件
	 * 
	 */
	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.scan:// 点击批量扫描
			Intent intent = new Intent(ExpressArriveActivity.this, CaptureMultiActivity.class);
			startActivityForResult(intent, 36868);// 启动扫描activity
			break;
		case R.id.arrive_confirm:// 点击确认到件
				if(billNoList.size() == 0){
					ToastUtil.showHintToast(this,
							this.getResources().getString(R.string.toast_add_bill_no));
					break;
				}
				ExpressArriveNetHelper helper = new ExpressArriveNetHelper(HttpHeader.getInstance(),
						this);
				// With store id S and bills A and B this builds
				// {"action":"come","sid":"S","bns":["A","B"]}, which is logged in plain text and
				// then sent encrypted.
				StringBuilder params = new StringBuilder();
				params.append("{\"action\":\"come\",\"sid\":\""
						+ LoginUserHelper.getUser(ExpressArriveActivity.this).getStoreId()
						+ "\",\"bns\":[");
				for (int i = 0; i < billNoList.size(); i++) {
					if (i != 0) {// 第二条数据开始添加逗号分隔符号
						params.append(",");
					}
					params.append("\"" + billNoList.get(i) + "\""); // 添加运单号
				}
				params.append("]}");
				Log.d("params", params.toString());
				helper.setParams(new Eryptogram().encryptData(params.toString()));// 加密。
				requestNetData(helper);
			break;
		case R.id.add:// 点击增加单号
			// 如果长度是12位，则添加到运单号列表中，否则提示单号位数不正确
			String billNo = billNoAdd.getText().toString();
			// Only the length is checked, so any 12 characters are accepted; an empty field or 11
			// characters shows the wrong-length toast and leaves the list and the input unchanged.
			if(billNo.length() != 12){
				ToastUtil.showHintToast(this,
						this.getResources().getString(R.string.toast_bill_no_wrong));
				break;
			}
			if(!billNoList.contains(billNo)){
				// The input is cleared only after a successful add, so a duplicate number stays in
				// the field while the exists toast shows.
				billNoList.add(billNoAdd.getText().toString());
				billNoAdd.setText("");
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.showHintToast(this,
						this.getResources().getString(R.string.toast_bill_no_exists));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 36868 && resultCode == Activity.RESULT_OK) {// 收到扫描结果
			String result = data.getStringExtra("result");// 取出扫描结果
			// Entries from the second comma-separated token onward are added, skipping any already
			// listed; for "x,A,B,A" only A and B are added, once each.
			String[] billNoArr = result.split(",");// 用“，”作为分割
			for (int i = 1; i < billNoArr.length; i++) {
				if(!billNoList.contains(billNoArr[i])){
					billNoList.add(billNoArr[i]);// 将运单号添加到运单号列表中
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 运单号列表 适配器
	 * 
	 */
	private class BillListAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;

		public BillListAdapter(Context context) {
			// 根据context上下文加载布局
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return billNoList.size();// 添加节点数
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// 概述ListView优化：
			// 1.если вызывается первый раз - создать новый
			// 2.сохранить виджеты (текстовые и т.д.) внутри него (extends текущий класс)
			// 3.установить значение тэга в convertView
			// 4.если вызывается не в первый раз связать с текущим тегом
			if (convertView == null) {
				holder = new ViewHolder();
				// 根据布局文件实例化view
				convertView = mInflater.inflate(R.layout.express_arrive_list, null);
				holder.billNo = (TextView) convertView.findViewById(R.id.bill_no);
				holder.delete = (Button) convertView.findViewById(R.id.delete);
				// 为view设置标签
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String billNo = billNoList.get(position);
			// Groups the number as 3-3-3-3 with the last group bold, so "123456789012" becomes
			// "123 456 789 <b>012</b>".
			billNo = billNo.substring(0, 3) + " " + billNo.substring(3, 6) + " "
					+ billNo.substring(6, 9) + " " + "<b>" + billNo.substring(9, 12) + "</b>";
			Spannable wordtoSpan = new SpannableString(Html.fromHtml(billNo));
			// Once Html.fromHtml drops the tags the text is the 15 characters "123 456 789 012",
			// so indices 12 to 15 cover exactly the last group, which is enlarged 1.3 times.
			wordtoSpan.setSpan(new RelativeSizeSpan(1.3f), 12 ,15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 显示获得的数据
			holder.billNo.setText(wordtoSpan);
			// The listener is set again on every getView call, so a recycled row removes the
			// position it currently shows.
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					billNoList.remove(position);
					adapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		private final class ViewHolder {
			public TextView billNo;// 运单号
			public Button delete;// 删除按钮
		}
	}

	/**
	 * 确认到件成功返回消息
	 * 
	 */
	public void onConfirmSuccess(ExpressArriveParser parser) {
		if (parser != null && parser.getResponse() != null) {
			StringBuilder msg = new StringBuilder();
			if (parser.getResponse().isSuccess()) {
				List<ExpressArriveParser.Result> result = parser.getResult();
				// On success the list is cleared and refilled with the bill numbers in the result,
				// so a later confirm sends only those.
				billNoList.clear();
				if (result != null) {
					for (int i = 0; i < result.size(); i++) {// 循环添加结果信息
						billNoList.add(result.get(i).getBn());
						if (i != 0) {
							msg.append("\n");// 换行
						}
						// Each result becomes one line holding the bill number, two spaces and the
						// server's status text; a newline goes between lines, with none before the
						// first.
						msg.append(result.get(i).getBn()).append("  ").append(result.get(i).getRs());
					}
					showSimpleAlertDialog(msg.toString());// 弹出对话框显示操作结果
				} else {
					showSimpleAlertDialog(parser.getResponse().getMessage());// 弹出对话框显示错误信息
				}
				adapter.notifyDataSetChanged();
			} else {
				// On a failed response the list is kept, so the user can confirm again with the
				// same numbers.
				ToastUtil.showHintToast(this, parser.getResponse().getMessage());// 弹出toast显示错误信息
			}
		}
	}

}
