/*
 * Disables a view for a while. disableViewInPeriod greys the view and saves its background, then a
 * new thread sleeps for period milliseconds. It then posts to a Handler that turns the view back
 * on and restores the saved background.
 */
package com.sf.store.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 在一段时间内按钮不可用
 */
public class ViewUtil {

	private View view;
	private Drawable background;
	
	private class ViewEnabledHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			view.setEnabled(true);
			view.setBackgroundDrawable(background);
		}
		
	}
	
	/**设置时间为短时间内不可用*/
	public static void disableViewInPeriod(View view, final int period) {
		ViewUtil viewUtil = new ViewUtil();
		// The Handler binds to the calling thread's Looper, so the call must come from a Looper
		// thread such as the UI thread, where the restore then runs.
		final ViewEnabledHandler handler = viewUtil.new ViewEnabledHandler();
		view.setEnabled(false);
		viewUtil.view = view;
		viewUtil.background = view.getBackground();
		view.setBackgroundColor(Color.GRAY);
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(period);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Sent even if the sleep is interrupted, so the view may come back early.
				handler.sendMessage(new Message());
			}
		}.start();
	}
}
