package com.sf.store.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 滚轮的文字项适配器：项布局为0时直接生成TextView，文字ID为0时项布局本身就是TextView
 */
public abstract class AbstractWheelTextAdapter {
	protected Context context;
	private int itemResource;
	private int itemTextResource;
	private int textSize = 18;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = cachedView;
		if (view == null) {
			if (itemResource == 0) {
				TextView text = new TextView(context);
				text.setGravity(Gravity.CENTER);
				text.setTextSize(textSize);
				view = text;
			} else {
				view = LayoutInflater.from(context).inflate(itemResource, parent, false);
			}
		}
		TextView text = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
		text.setText(getItemText(index));
		return view;
	}
}
