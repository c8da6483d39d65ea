/*
 * Shows the store photo kept in StoreInfoActivity's static imageStoreBm, so that field has to be
 * set before this page opens; the back control closes it.
 */
package com.sf.store.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sf.store.R;
import com.britenix.android.base.BaseActivity;

/**
 * 门店图片浏览界面
 * 
 */
public class ImageDetailActivity extends BaseActivity {

	private ImageView imageStore;

	@Override
	protected void process(Bundle savedInstanceState) {

	}

	@Override
	protected void initPageView() {
		imageStore = (ImageView) findViewById(R.id.image_store);
		// The bitmap is read from the static field rather than from the intent; if it is null, the
		// image view shows nothing.
		imageStore.setImageBitmap(StoreInfoActivity.imageStoreBm);// 显示门店信息界面保存的图片
	}

	@Override
	protected void initPageViewListener() {

	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.image_detail;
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
		default:
			break;
		}
	}

}
