/*
 * Adapts a list of AddressPO to a ListView, using the built-in single-text row for each item and
 * showing its name. changeData swaps the backing list and notifies the view so it redraws.
 */
package com.sf.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.store.bean.AddressPO;

import java.util.ArrayList;

/**
 * 省、市、区列表，每行显示名称
 */
public class AddressAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<AddressPO> data;
	private ListView listView;

	public AddressAdapter(Context context, ArrayList<AddressPO> data, ListView listView) {
		this.mInflater = LayoutInflater.from(context);
		this.data = data;
		this.listView = listView;
	}

	/** 换成新的列表，null时清空 */
	public void changeData(ArrayList<AddressPO> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		return data == null ? 0 : data.size();
	}

	@Override
	public AddressPO getItem(int position) {
		// Callers must stay within getCount; if the list is null, this throws.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are reused through convertView, and a new one is inflated only when none is
			// offered. The cast at setText relies on simple_list_item_1 being a single TextView.
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(getItem(position).getCityName());
		return convertView;
	}
}
