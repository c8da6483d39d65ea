/*
 * Lists TransFeeItemPo entries, one text line each, built from the fee type, the sender-paid fee
 * and the cash-on-delivery fee. Rows are recycled through a ViewHodler kept in the view tag, and
 * the context must be an Activity.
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
import com.sf.store.bean.transfee.TransFeeItemPo;

import java.util.List;

/**
 * 运费查看的listview适配器
 *
 */
public class TransFeeListViewAdapter extends ArrayAdapter<TransFeeItemPo> {

	private List<TransFeeItemPo> items;

	private Activity activity;

	private LayoutInflater inflater;

	public TransFeeListViewAdapter(Context context, List<TransFeeItemPo> items) {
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

		// For fee type "Standard" with sFee 12 and dFee 15 this gives "Standard 寄付:12      到付:15".
		// A null getter result is appended as the text "null".
		String con = items.get(position).getFeeType() + " 寄付:" + items.get(position).getsFee()
				+ "      到付:" + items.get(position).getdFee();
		viewHodler.itemMessage.setText(con);
		return convertView;
	}

	private class ViewHodler {

		private TextView itemMessage;

	}

}
