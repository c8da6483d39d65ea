/*
 * Wraps the default camera. openDriver starts preview on a surface, requestPreviewFrame sends one
 * frame to a handler, and buildLuminanceSource crops that frame to the viewfinder area for
 * decoding. The viewfinder is the same centered proportion on the screen and in the preview, so
 * the two line up. closeDriver stops preview and releases the camera.
 */
package com.sf.store.barcode.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 管理相机：打开、预览、每次交给解码线程一帧，并按取景框截取亮度数据
 */
public final class CameraMultiManager {

	private final Context context;
	private Camera camera;
	private boolean previewing;
	private Point previewSize;

	public CameraMultiManager(Context context) {
		this.context = context;
	}

	/** 打开相机并在holder上预览 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		// Reuses an already open camera, so calling openDriver again only rebinds the surface and
		// restarts preview.
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
		}
		camera.setPreviewDisplay(holder);
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewSize = new Point(size.width, size.height);
		camera.startPreview();
		previewing = true;
	}

	public void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Clears any pending one-shot callback so no frame is delivered after preview stops.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/** 下一帧预览数据以message发给handler，obj为数据，arg1、arg2为宽、高 */
	public void requestPreviewFrame(final Handler handler, final int message) {
		if (camera != null && previewing) {
			// Each call delivers at most one frame, so the consumer must ask again for the next
			// one.
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					handler.obtainMessage(message, previewSize.x, previewSize.y, data).sendToTarget();
				}
			});
		}
	}

	/** 屏幕上的取景框 */
	public Rect getFramingRect() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return frame(dm.widthPixels, dm.heightPixels);
	}

	/** 预览数据中的取景框 */
	public Rect getFramingRectInPreview() {
		return previewSize == null ? null : frame(previewSize.x, previewSize.y);
	}

	/** 取景框居中，宽为3/4，高为1/2 */
	private static Rect frame(int width, int height) {
		// For a 1080x1920 area, w = 810, h = 960, left = 135 and top = 480, giving Rect(135, 480,
		// 945, 1440).
		int w = width * 3 / 4;
		int h = height / 2;
		int left = (width - w) / 2;
		int top = (height - h) / 2;
		return new Rect(left, top, left + w, top + h);
	}

	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		// Crops the same centered rectangle out of the frame, without mirroring.
		Rect rect = frame(width, height);
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
	}
}
