/*
 * Displays a list of RouteQueryItemPo objects, each row showing its route time and route status in
 * two TextViews. A ViewHodler is stored in the view's tag so recycled rows skip findViewById. The
 * context must be an Activity, because the constructor casts it to get the layout inflater.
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
import com.sf.store.bean.routequery.RouteQueryItemPo;

import java.util.List;

/**
 * 路由查询的listview适配器
 *
 */
public class RouteQueryListViewAdapter extends ArrayAdapter<RouteQueryItemPo> {

	private List<RouteQueryItemPo> items;

	private Activity activity;

	private LayoutInflater inflater;

	public RouteQueryListViewAdapter(Context context, List<RouteQueryItemPo> items) {
		super(context, R.layout.routequery_listview_item, items);
		this.items = items;
		// A context that is not an Activity throws ClassCastException here.
		this.activity = (Activity) context;
		this.inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		// Counts the same list reference handed to ArrayAdapter, so changes made to it by the
		// caller show up in the count.
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if(convertView == null) {
			viewHodler = new ViewHodler();
			// Inflating with the parent but attachToRoot false applies the parent's layout params
			// without adding the view, which ListView does itself.
			convertView = inflater.inflate(R.layout.routequery_listview_item, parent, false);
			viewHodler.routeTime = (TextView) convertView.findViewById(R.id.routeTime);
			viewHodler.routeStatu = (TextView) convertView.findViewById(R.id.routeStatu);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}

		// The values are set with no null check, and setText shows empty text for a null string.
		String routeTimeStr = items.get(position).getRouteTime();
		String routeStatuStr = items.get(position).getRouteQueryStatu();
		viewHodler.routeTime.setText(routeTimeStr);
		viewHodler.routeStatu.setText(routeStatuStr);
		return convertView;
	}

	private class ViewHodler {

		private TextView routeStatu;

		private TextView routeTime;

	}

}
