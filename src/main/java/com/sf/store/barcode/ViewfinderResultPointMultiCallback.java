package com.sf.store.barcode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Callback which adds found result point from Barcode to the view.
 */
final class ViewfinderResultPointMultiCallback implements ResultPointCallback {

	/**
	 * Fixed at construction; every point goes to this one view.
	 */
	private final ViewfinderMultiView viewfinderView;

	ViewfinderResultPointMultiCallback(ViewfinderMultiView viewfinderView) {
		this.viewfinderView = viewfinderView;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		// 在扫描结果控件中绘制图像位置信息
		viewfinderView.addPossibleResultPoint(point);
	}
}
