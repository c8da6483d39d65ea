/*
 * Draws the scan overlay from CameraMultiManager's framing rectangles. It paints a dimmed mask
 * outside the frame, the frame border, a horizontal laser line through its middle, and dots for
 * possible result points. Points arrive from the decode thread through addPossibleResultPoint and
 * appear on the next redraw.
 */
package com.sf.store.barcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.sf.store.R;
import com.sf.store.barcode.camera.CameraMultiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 取景框：框外半透明遮罩、框线、中间的激光线，以及解码时找到的可能结果点
 */
public final class ViewfinderMultiView extends View {
	private static final int MAX_RESULT_POINTS = 20;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Shared by the decode thread and the UI thread, so every access locks on the list.
	 */
	private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
	private CameraMultiManager cameraManager;

	public ViewfinderMultiView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCameraManager(CameraMultiManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	public void drawViewfinder() {
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (possibleResultPoints) {
			possibleResultPoints.add(point);
			// Keeps only the newest 20 points by dropping the oldest one.
			if (possibleResultPoints.size() > MAX_RESULT_POINTS) {
				possibleResultPoints.remove(0);
			}
		}
		// Uses postInvalidate because this is called off the UI thread.
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Nothing is drawn until setCameraManager has been called.
		if (cameraManager == null) {
			return;
		}
		Rect frame = cameraManager.getFramingRect();
		Rect preview = cameraManager.getFramingRectInPreview();
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.viewfinder_mask));
		// Four rectangles cover the areas above, left of, right of and below the frame.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(getResources().getColor(R.color.viewfinder_frame));
		canvas.drawRect(frame, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.viewfinder_laser));
		int middle = frame.centerY();
		canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, paint);

		if (preview != null) {
			// Result points are in preview coordinates, and scaling maps them onto the screen
			// frame. For example, a 360-wide preview frame shown as a 540-wide screen frame gives
			// a scale of 1.5.
			float scaleX = frame.width() / (float) preview.width();
			float scaleY = frame.height() / (float) preview.height();
			paint.setColor(getResources().getColor(R.color.possible_result_points));
			synchronized (possibleResultPoints) {
				for (ResultPoint point : possibleResultPoints) {
					canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY, 6, paint);
				}
			}
		}
	}
}
