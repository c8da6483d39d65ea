/*
 * A single-scan version of the multi-scan page: it hides the confirm button and returns the first
 * decoded text to the caller.
 */
package com.sf.store.barcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.Result;
import com.sf.store.R;

/**
 * 单个扫描：读到第一个条码就带着它返回
 */
public class CaptureActivity extends CaptureMultiActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.sure).setVisibility(View.GONE);
	}

	@Override
	public void handleDecode(Result rawResult, Bitmap barcode) {
		Intent result = new Intent();
		// The text goes back under the parent's RESULT key with RESULT_OK, and finishing the page
		// stops further scanning.
		result.putExtra(RESULT, rawResult.getText());
		setResult(Activity.RESULT_OK, result);
		finish();
	}
}
