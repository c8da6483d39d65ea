/*
 * Builds the list of waybills for the take-away task and sends it, encrypted, as a JSON request
 * with action "takeAway". The page either starts with one bill number passed in the "billNo"
 * extra, which sets isCome, or opens the multi-barcode scanner. Further numbers come from manual
 * entry and later scans into the shared billNoList. onConfirmSuccess rebuilds the list from the
 * server's per-bill results and shows a summary dialog. When the page was opened with a bill
 * number, closing that dialog returns RESULT_OK to the caller and finishes the page.
 */
package com.sf.store.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.sf.store.net.ExpressTaskNetHelper;
import com.sf.store.net.HttpHeader;
import com.sf.store.parse.ExpressTaskParser;
import com.sf.store.util.Eryptogram;
import com.sf.store.util.LoginUserHelper;
import com.sf.store.util.ToastUtil;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 速递易派件任务界面
 * 
 */
public class ExpressTakeActivity extends BaseActivity {

	private Button add;// 添加按钮
	private TextView arriveConfirm;// 确认按钮
	private ListView billList;// 运单号表单
	private EditText billNoAdd;// 添加运单号输入框
	private List<String> billNoList;// 运单号list
	private BillListAdapter adapter;// ListView适配器
	/**
	 * Starts as "2" and is replaced by a non-empty "type" extra in initPageView.
	 */
	private String type = "2";
	/**
	 * True only when a bill number arrived through the intent; it decides whether closing the
	 * result dialog ends the page with RESULT_OK.
	 */
	private boolean isCome = false;

	@Override
	protected void process(Bundle savedInstanceState) {

	}

	@Override
	protected void initPageView() {
		this.add = (Button) findViewById(R.id.addTask);
		arriveConfirm = (TextView) findViewById(R.id.arrive_confirm);
		billList = (ListView) findViewById(R.id.bill_list);
		billNoAdd = (EditText) findViewById(R.id.bill_no_add);
		billNoList = new ArrayList<String>();
		adapter = new BillListAdapter(this);
		billList.setAdapter(adapter);
		// 传入了运单号则直接加入列表，否则启动扫描
		String no = this.getIntent().getStringExtra("billNo");
		// A null or empty extra opens the scanner; otherwise the given number is listed as it is,
		// without the 12-character check used for manual entry.
		if ("".equals(no) || no == null) {
			Intent intent = new Intent(ExpressTakeActivity.this,
					CaptureMultiActivity.class);
			startActivityForResult(intent, 36868);
		} else {
			isCome = true;
			billNoList.add(no);
			adapter.notifyDataSetChanged();
		}
		// Read after the list is set up, so this extra has no effect on which branch above runs.
		String t = this.getIntent().getStringExtra("type");
		if (!"".equals(t) && t != null) {
			this.type = t;
		}
	}

	@Override
	protected void initPageViewListener() {

	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.express_task;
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
			Intent intent = new Intent(ExpressTakeActivity.this,
					CaptureMultiActivity.class);
			startActivityForResult(intent, 36868);// 启动扫描activity
			break;
		case R.id.arrive_confirm:// 点击确认
			if (billNoList.size() == 0) {
				ToastUtil
						.showHintToast(
								this,
								this.getResources().getString(
										R.string.toast_add_bill_no));
				break;
			}
			ExpressTaskNetHelper helper = new ExpressTaskNetHelper(
					HttpHeader.getInstance(), this);
			StringBuilder params = new StringBuilder();
			// With store id S and bills A and B the request is
			// {"action":"takeAway","sid":"S","bns":["A","B"]}, logged in plain text and sent
			// encrypted.
			params.append("{\"action\":\"takeAway\",\"sid\":\""
					+ LoginUserHelper.getUser(ExpressTakeActivity.this)
							.getStoreId() + "\",\"bns\":[");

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
		case R.id.addTask:// 点击增加单号
			// 如果长度是12位，则添加到运单号列表中，否则提示单号位数不正确
			String billNo = billNoAdd.getText().toString();
			// Manual entry must be exactly 12 characters; anything else shows a toast and changes
			// nothing.
			if (billNo.length() != 12) {
				ToastUtil.showHintToast(this,
						this.getResources().getString(
								R.string.toast_bill_no_wrong));
				break;
			}
			if (!billNoList.contains(billNo)) {
				billNoList.add(billNoAdd.getText().toString());
				billNoAdd.setText("");
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.showHintToast(
						this,
						this.getResources().getString(
								R.string.toast_bill_no_exists));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 36868
				&& resultCode == Activity.RESULT_OK) {// 收到扫描结果
			String result = data.getStringExtra("result");// 取出扫描结果
			String[] billNoArr = result.split(",");// 用“,”作为分割
			// Tokens from the second one onward are added unless already present, so scanning the
			// same labels again adds no duplicate rows.
			for (int i = 1; i < billNoArr.length; i++) {
				if (!billNoList.contains(billNoArr[i])) {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// 概述ListView优化：
			// 1.если вызывается первый раз - создать новый
			// 2.сохранить виджеты (текстовые и т.д.) внутри него (extends текущий класс)
			// 3.установить значение тэга в convertView
			// 4.если вызывается не в первый раз связать с текущим тегом
			if (convertView == null) {
				holder = new ViewHolder();
				// 根据布局文件实例化view
				convertView = mInflater.inflate(R.layout.express_arrive_list,
						null);
				holder.billNo = (TextView) convertView
						.findViewById(R.id.bill_no);
				holder.delete = (Button) convertView.findViewById(R.id.delete);
				// 为view设置标签
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String billNo = billNoList.get(position);
			// "123456789012" becomes "123 456 789 <b>012</b>"; after the tags are parsed, the
			// visible text "123 456 789 012" has its last group at indices 12 to 15, which the
			// span enlarges.
			billNo = billNo.substring(0, 3) + " " + billNo.substring(3, 6)
					+ " " + billNo.substring(6, 9) + " " + "<b>"
					+ billNo.substring(9, 12) + "</b>";
			Spannable wordtoSpan = new SpannableString(Html.fromHtml(billNo));
			wordtoSpan.setSpan(new RelativeSizeSpan(1.3f), 12, 15,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 显示获得的数据
			holder.billNo.setText(wordtoSpan);
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes the entry at the position bound when the row was last drawn, then
					// redraws the list.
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
	 * 确认成功返回消息
	 * 
	 */
	public void onConfirmSuccess(ExpressTaskParser parser) {
		if (parser != null && parser.getResponse() != null) {
			StringBuilder msg = new StringBuilder();
			if (parser.getResponse().isSuccess()) {
				// Both branches rebuild the list and the message in the same way. They differ only
				// in how the outcome is shown: here a dialog whose close button can finish the
				// page.
				if (isCome) {
					List<ExpressTaskParser.Result> result = parser.getResult();
					billNoList.clear();
					if (result != null) {
						// The message starts with the totals, for example "总共3条,成功2条", followed by
						// one line per result.
						msg.append("总共").append(parser.getTotal()).append("条")
								.append(",成功").append(parser.getSuccess())
								.append("条");
						for (int i = 0; i < result.size(); i++) {// 循环添加结果信息
							billNoList.add(result.get(i).getRst());
							msg.append("\n");
							// A scs value of "0" is shown as success; any other value shows the
							// result's own msg text after the bill number.
							if ("0".equals(result.get(i).getScs())) {
								msg.append(result.get(i).getRst()).append("  ")
										.append("成功");
							} else {
								msg.append(result.get(i).getRst()).append("  ")
										.append(result.get(i).getMsg());
							}
						}
					} else {
						// With no result list the dialog shows the response message instead, and
						// the list stays empty.
						msg.append(parser.getResponse().getMessage());
					}
					adapter.notifyDataSetChanged();
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					AlertDialog dialog = builder.create();
					dialog.setMessage(msg.toString());
					dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
							.getString(R.string.close),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();// 关闭对话框
									if (isCome) {
										// Tells the caller that opened this page with a bill
										// number that the confirmation went through.
										setResult(Activity.RESULT_OK);
										finish();
									}
								}
							});
					dialog.show();
				} else {
					List<ExpressTaskParser.Result> result = parser.getResult();
					billNoList.clear();
					if (result != null) {
						msg.append("总共").append(parser.getTotal()).append("条")
								.append(",成功").append(parser.getSuccess())
								.append("条");
						for (int i = 0; i < result.size(); i++) {// 循环添加结果信息
							billNoList.add(result.get(i).getRst());
							msg.append("\n");
							if ("0".equals(result.get(i).getScs())) {
								msg.append(result.get(i).getRst()).append("  ")
										.append("成功");
							} else {
								msg.append(result.get(i).getRst()).append("  ")
										.append(result.get(i).getMsg());
							}
						}
						// Without an incoming bill number the page stays open after the dialog, so
						// more bills can be added.
						showSimpleAlertDialog(msg.toString());
					} else {
						showSimpleAlertDialog(parser.getResponse().getMessage());// 弹出对话框显示错误信息
					}
					adapter.notifyDataSetChanged();
				}
			} else {
				// On a failed response the list is left as it was, so the same bills can be sent
				// again.
				ToastUtil.showHintToast(this, parser.getResponse().getMessage());// 弹出toast显示错误信息
			}
		}
	}

}
