/*
 * Shows ServiceScopePo items as one line of text each in the shared transfee row layout. getView
 * reuses a cached holder for recycled rows. It either shows a fixed "no result" string resource or
 * builds text from the item's district, consignee and deliverer names. The context must be an
 * Activity for the constructor's cast.
 */
package com.sf.store.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sf.store.R;
import com.sf.store.bean.servicescope.ServiceScopePo;

import java.util.List;

/**
 * 服务范围查询的listview适配器
 *
 */
public class ServiceScopeListViewAdapter extends ArrayAdapter<ServiceScopePo> {

	private List<ServiceScopePo> items;

	private Activity activity;

	private LayoutInflater inflater;

	public ServiceScopeListViewAdapter(Context context, List<ServiceScopePo> items) {
		// Reuses the transfee row layout and its transfeeitem TextView instead of a layout of its
		// own.
		super(context, R.layout.transfee_listview_item, items);
		this.items = items;
		this.activity = (Activity) context;
		this.inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if(convertView == null) {
			viewHodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.transfee_listview_item, parent, false);
			viewHodler.itemMessage = (TextView) convertView.findViewById(R.id.transfeeitem);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}

		String con;
		// A single item whose isBool() is true works as a no-result marker, so the list shows one
		// row with the scope_query_result_null string. With two or more items the flag is ignored.
		if(items.size() == 1 && items.get(0).isBool()) {
			con = activity.getString(R.string.scope_query_result_null);
		} else {
			// Produces, for example, "DistA:Alice   Bob", with three spaces before the deliverer
			// name.
			con = items.get(position).getDist_cn_name() + ":" + items.get(position).getConsignee_name() 
					+ "   " + items.get(position).getDeliver_name();
		}

		viewHodler.itemMessage.setText(con);
		return convertView;
	}

	private class ViewHodler {

		private TextView itemMessage;

	}

}
