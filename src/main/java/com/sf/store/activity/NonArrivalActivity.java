/*
 * Shows a list of bill numbers with times. initPageView fills a ListView with ten identical rows,
 * each a two-element String array, and the inner BaseAdapter binds them to the non_arrival_list
 * row layout. Row views are reused through a ViewHolder kept as each view's tag.
 */
package com.sf.store.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.store.R;
import com.britenix.android.base.BaseActivity;

import java.util.ArrayList;

/**
 * 未到包裹
 *
 */
public class NonArrivalActivity extends BaseActivity {

	private ListView billList;
	
	protected void process(Bundle savedInstanceState) {
		
	}
	
	@Override
	protected void initPageView() {
		billList = (ListView) findViewById(R.id.bill_list);
		// Each entry holds the bill number at index 0 and the update time at index 1, the order
		// getView relies on.
		ArrayList<String[]> list = new ArrayList<String[]>();
		String[] bill = {"222334321233", "2013-04-15 21:00"};
		list.add(bill);
		bill = new String[]{"222334321233", "2013-04-15 21:00"};
		list.add(bill);
		bill = new String[]{"222334321233", "2013-04-15 21:00"};
		list.add(bill);
		bill = new String[]{"222334321233", "2013-04-15 21:00"};
		list.add(bill);
		bill = new String[]{"222334321233", "2013-04-15 21:00"};
		list.add(bill);
		bill = new String[]{"222334321233", "2013-04-15 21:00"};
		list.add(bill);
		bill = new String[]{"222334321233", "2013-04-15 21:00"};
		list.add(bill);
		bill = new String[]{"222334321233", "2013-04-15 21:00"};
		list.add(bill);
		bill = new String[]{"222334321233", "2013-04-15 21:00"};
		list.add(bill);
		bill = new String[]{"222334321233", "2013-04-15 21:00"};
		list.add(bill);
		NonArrivalListAdapter adapter = new NonArrivalListAdapter(this, list);
		billList.setAdapter(adapter);
	}
	
	@Override
	protected void initPageViewListener() {
		
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.non_arrival;
	}
	
	public void clickHandler(View v) {
	}
	
	/**
	 * Listadapter
	 * 
	 */
	private class NonArrivalListAdapter extends BaseAdapter {
	    private LayoutInflater mInflater;
	    private ArrayList<String[]> list;


	    public NonArrivalListAdapter(Context context, ArrayList<String[]> list) {
	        // The adapter keeps the caller's list itself, not a copy, so later changes to that
	        // list reach the rows once the adapter is refreshed.
	        this.list = list;
	        this.mInflater = LayoutInflater.from(context);
	    }
	    /**
	     * The row count is the list size. getItem and getItemId below return null and 0 for every
	     * position, so rows are read only through getView.
	     */
	    public int getCount() {
	        return list.size();
	    }
	    public Object getItem(int position) {
	        return null;
	    }
	    public long getItemId(int position) {
	        return 0;
	    }
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder holder;
	        // A new row is inflated only when no recycled view is offered. Its five TextViews are
	        // looked up once and kept in a ViewHolder set as the tag, which later calls read back
	        // instead of searching again.
	        if (convertView == null) {
	            holder = new ViewHolder();
	            convertView = mInflater.inflate(R.layout.non_arrival_list, null);
	            holder.billNo = (TextView) convertView
	                    .findViewById(R.id.bill_no);
	            holder.updateTime = (TextView) convertView
	                    .findViewById(R.id.update_time);
	            holder.sign = (TextView) convertView
	                    .findViewById(R.id.sign);
	            holder.reject = (TextView) convertView
	                    .findViewById(R.id.reject);
	            holder.check = (TextView) convertView
	                    .findViewById(R.id.check);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }

	        // Only the bill number and time are written for each row. The sign, reject and check
	        // views keep whatever text the layout gives them.
	        holder.billNo.setText(list.get(position)[0]);
	        holder.updateTime.setText(list.get(position)[1]);
	        return convertView;
	    }

	    private final class ViewHolder {
	        public TextView billNo;
	        public TextView updateTime;
	        public TextView sign;
	        public TextView reject;
	        public TextView check;
	    }
	}
}
