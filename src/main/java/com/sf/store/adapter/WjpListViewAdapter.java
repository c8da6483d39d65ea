/*
 * Shows WjpPo entries in two TextViews per row, with the type in bold above its example text. A
 * ViewHodler cached in the view tag avoids repeated findViewById on recycled rows, and the context
 * must be an Activity because the constructor casts it.
 */
package com.sf.store.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sf.store.R;
import com.sf.store.bean.wjp.WjpPo;

import java.util.List;

/**
 * Wjp类型及示例的listview适配器
 *
 */
public class WjpListViewAdapter extends ArrayAdapter<WjpPo> {

    private List<WjpPo> items;

    private Activity activity;

    private LayoutInflater inflater;

    public WjpListViewAdapter(Context context, List<WjpPo> items) {
      super(context, R.layout.wjp_listview_item, items);
      this.items = items;
      this.activity = (Activity) context;
      // A context that is not an Activity throws ClassCastException here.
      this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
      // Uses the list held here, which is the same reference given to ArrayAdapter in the
      // constructor.
      return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHodler viewHodler;
		if(convertView == null) {
			viewHodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.wjp_listview_item, parent, false);
			viewHodler.itemMessageType = (TextView) convertView.findViewById(R.id.wjpType);
			viewHodler.itemMessageExample = (TextView) convertView.findViewById(R.id.wjpExample);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}

		String wjpTYpeStr = items.get(position).gettype();
		String wjpExampleStr = items.get(position).getExample();
		// The type is wrapped in <b> tags and parsed with Html.fromHtml, so any HTML inside the
		// type string is interpreted as well, while the example is set as plain text. For a type
		// "A<i>x</i>" both the bold and the italic are rendered.
		viewHodler.itemMessageType.setText(Html.fromHtml("<b>" + wjpTYpeStr + "</b>"));
		viewHodler.itemMessageExample.setText(wjpExampleStr);
		return convertView;
     }

     private class ViewHodler {
       private TextView itemMessageType;

       private TextView itemMessageExample;
    }

}
