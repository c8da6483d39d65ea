/*
 * Shows one row per String array, using element 0 as the bill number, 1 as the state, 2 as the
 * update time and 3 as the type. getView fills each row from that array. It reattaches six click
 * listeners, and each one starts an activity for result with request code 1 and passes the row's
 * bill number. It then hides every action label and shows only those that match the row's exact
 * state text. The context must be an Activity, because the listeners cast it before starting the
 * activity.
 */
package com.sf.store.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.store.R;
import com.sf.store.activity.ExceptionActivity;
import com.sf.store.activity.ExceptionCheckActivity;
import com.sf.store.activity.ExpressTakeActivity;
import com.sf.store.activity.ReturnExpressActivity;
import com.sf.store.activity.RouteQueryActivity;
import com.sf.store.activity.TakeActivity;

import java.util.ArrayList;

public class InventoryListAdapter extends BaseAdapter {

	/**
	 * Every array must hold at least four elements, because getView reads indexes 0 to 3 and a
	 * shorter array throws ArrayIndexOutOfBoundsException.
	 */
	private ArrayList<String[]> list;

	private Context context;

	private LayoutInflater mInflater;

	public InventoryListAdapter(Context context, ArrayList<String[]> list) {
		this.list = list;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public ArrayList<String[]> getData(){
		return list;
	}

	/**
	 * Only swaps the reference and does not notify, so the list view redraws only after
	 * notifyDataSetChanged is called.
	 */
	public void setData(ArrayList<String[]> list){
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list passed to the constructor or to setData makes this throw
		// NullPointerException.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Every position returns null here and 0 from getItemId, so row data has to be read
		// through getData() by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.inventory_list, null);
			holder.billNo = (TextView) convertView.findViewById(R.id.bill_no);
			holder.updateTime = (TextView) convertView.findViewById(R.id.update_time);
			holder.statQuery = (TextView) convertView.findViewById(R.id.state_query);
			holder.exception = (TextView) convertView.findViewById(R.id.exception);
			holder.returnExpressSf = (TextView) convertView.findViewById(R.id.returnExpressSf);
			holder.expressTaskSf = (TextView) convertView.findViewById(R.id.sfqujian);
			holder.check = (TextView) convertView.findViewById(R.id.check);
			holder.paijian = (TextView) convertView.findViewById(R.id.paijian);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			convertView.setTag(holder);
		} else {
			// A recycled view already carries the holder that was stored with setTag when it was
			// first inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		// 检查
		holder.check.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listeners are set again on each getView call, so a recycled row always acts
				// on its current position. list.get runs at click time, so it reads whichever list
				// setData last installed. Every action uses request code 1, so the result can't be
				// told apart by code.
				Intent intent = new Intent(context, ExceptionCheckActivity.class);
				intent.putExtra("billNo", list.get(position)[0]);
				intent.putExtra("type", list.get(position)[3]);
				((Activity)context).startActivityForResult(intent, 1);
			}

		});

		// 异常
		holder.exception.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ExceptionActivity.class);
				intent.putExtra("billNo", list.get(position)[0]);
				intent.putExtra("type", list.get(position)[3]);
				((Activity)context).startActivityForResult(intent, 1);

			}

		});

		// 顺丰取件
		holder.expressTaskSf.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ExpressTakeActivity.class);
				intent.putExtra("billNo", list.get(position)[0]);
				intent.putExtra("type", list.get(position)[3]);
				((Activity)context).startActivityForResult(intent, 1);
			}

		});

		// 退回顺丰
		holder.returnExpressSf.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ReturnExpressActivity.class);
				intent.putExtra("billNo", list.get(position)[0]);
				intent.putExtra("type",list.get(position)[3]);
				((Activity)context).startActivityForResult(intent, 1);
			}

		});

		// 路由查询
		holder.statQuery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The route query, like the dispatch action below, passes only the bill number and
				// no type.
				Intent intent = new Intent(context, RouteQueryActivity.class);
				intent.putExtra("billNo", list.get(position)[0]);
				((Activity)context).startActivityForResult(intent, 1);
			}

		});

		// 派件
		holder.paijian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TakeActivity.class);
				intent.putExtra("billNo", list.get(position)[0]);
				((Activity)context).startActivityForResult(intent, 1);
			}

		});

		// 12位单号按三位一组分隔显示
		String billNo = list.get(position)[0];
		// Only the displayed text is grouped, for example "123456789012" becomes "123 456 789
		// 012". Other lengths show unchanged, and the listeners still send the raw number.
		if (billNo.length() == 12) {
			billNo = billNo.substring(0, 3) + " " + billNo.substring(3, 6) + " " + billNo.substring(6, 9) + " " + billNo.substring(9, 12);
		}
		String state = list.get(position)[1];
		String type = list.get(position)[3];

		holder.billNo.setText(billNo);
		holder.state.setText(list.get(position)[1]);
		holder.updateTime.setText(list.get(position)[2]);

		// A recycled row keeps the colour and visibility of the row it showed before, so all of
		// them are reset first. A state that matches none of the checks below leaves every action
		// hidden and the text black.
		holder.state.setTextColor(Color.BLACK);
		holder.expressTaskSf.setVisibility(View.GONE);
		holder.statQuery.setVisibility(View.GONE);
		holder.returnExpressSf.setVisibility(View.GONE);
		holder.exception.setVisibility(View.GONE);
		holder.check.setVisibility(View.GONE);
		holder.paijian.setVisibility(View.GONE);

		// 已取件仅显示路由查询
		if("\u987a\u4e30\u5df2\u53d6\u4ef6".equals(state)) {
			// The state checks use exact equals with the literal on the left, so a null state
			// matches nothing and does not throw.
			holder.statQuery.setVisibility(View.VISIBLE);
		}

		// 取件和异常显示
		if("\u5f85\u987a\u4e30\u53d6\u4ef6".equals(state)) {
			holder.exception.setVisibility(View.VISIBLE);
			holder.expressTaskSf.setVisibility(View.VISIBLE);
		}

		// 异常：显示检查，类型为2时另可退回或派件
		if("\u5f02\u5e38".equals(state)) {
			holder.check.setVisibility(View.VISIBLE);
			holder.state.setTextColor(Color.RED);
			// Type must be exactly the string "2". Any other type shows only the check action for
			// this state.
			if("2".equals(type)) {
				holder.returnExpressSf.setVisibility(View.VISIBLE);
				holder.paijian.setVisibility(View.VISIBLE);
			}
		}

		//已退回，仅提供检查
		if("\u5df2\u9000\u56de\u987a\u4e30".equals(state)) {
			holder.check.setVisibility(View.VISIBLE);
			holder.state.setTextColor(Color.RED);
		}

		// 待客户取件
		if("\u5f85\u5ba2\u6237\u53d6\u4ef6".equals(state)) {
			holder.paijian.setVisibility(View.VISIBLE);
			holder.exception.setVisibility(View.VISIBLE);
			holder.returnExpressSf.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Caches the row's TextViews so that findViewById runs only once per inflated view.
	 */
	private final class ViewHolder {

		public TextView billNo;

		public TextView state;

		public TextView updateTime;

		public TextView statQuery;

		public TextView exception;

		public TextView returnExpressSf;

		public TextView expressTaskSf;

		public TextView check;

		public TextView paijian;
	}
}
