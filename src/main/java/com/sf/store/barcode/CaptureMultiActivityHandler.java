/*
 * Runs the scan loop on the UI thread. The camera sends one preview frame to a background decode
 * thread, which posts success or failure back here. On success the result goes to the activity and
 * no more frames are requested until restart_preview arrives; on failure the next frame is
 * requested at once. State records whether a frame is outstanding, and quitSynchronously stops the
 * decode thread and camera preview.
 */
package com.sf.store.barcode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sf.store.R;
import com.sf.store.barcode.camera.CameraMultiManager;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 扫描页的消息处理：预览帧交给解码线程，解码成功交给页面，失败则要下一帧
 */
public final class CaptureMultiActivityHandler extends Handler {

	/**
	 * PREVIEW means a frame has been requested, SUCCESS means a result was delivered and a restart
	 * is awaited, and DONE means shut down.
	 */
	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final CaptureMultiActivity activity;
	private final CameraMultiManager cameraManager;
	private final DecodeThread decodeThread;
	private State state;

	public CaptureMultiActivityHandler(CaptureMultiActivity activity, Collection<BarcodeFormat> decodeFormats,
			String characterSet, CameraMultiManager cameraManager) {
		this.activity = activity;
		this.cameraManager = cameraManager;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// 未指定时识别一维码（运单号）和二维码
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats != null ? decodeFormats
				: EnumSet.of(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
						BarcodeFormat.EAN_13, BarcodeFormat.ITF, BarcodeFormat.QR_CODE));
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
				new ViewfinderResultPointMultiCallback(activity.getViewfinderView()));
		decodeThread = new DecodeThread(hints);
		decodeThread.start();
		// Starting in SUCCESS lets restartPreviewAndDecode pass its guard and request the first
		// frame.
		state = State.SUCCESS;
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.restart_preview) {
			restartPreviewAndDecode();
		} else if (message.what == R.id.decode_succeeded) {
			state = State.SUCCESS;
			activity.handleDecode((Result) message.obj, null);
		} else if (message.what == R.id.decode_failed) {
			// 没有识别出来，再要一帧
			state = State.PREVIEW;
			// Requesting the next frame right away keeps exactly one frame in flight at a time.
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
		}
	}

	/** 停止预览和解码线程，返回时解码线程已结束 */
	public void quitSynchronously() {
		state = State.DONE;
		cameraManager.stopPreview();
		// The decode thread quits its looper on this message; join then waits at most half a
		// second for the thread to end.
		Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// continue
		}
		// Drops results posted before the thread stopped, so none reach the activity after
		// shutdown.
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	private void restartPreviewAndDecode() {
		// Restarts only after a success, so repeated restart messages cannot request overlapping
		// frames.
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			activity.drawViewfinder();
		}
	}

	/** 解码线程 */
	private final class DecodeThread extends Thread {
		private final Map<DecodeHintType, Object> hints;
		private final CountDownLatch ready = new CountDownLatch(1);
		private Handler handler;

		DecodeThread(Map<DecodeHintType, Object> hints) {
			this.hints = hints;
		}

		Handler getHandler() {
			try {
				// Blocks until run has created the handler, because the constructor asks for it
				// right after start.
				ready.await();
			} catch (InterruptedException e) {
				// continue
			}
			return handler;
		}

		@Override
		public void run() {
			// Gives this thread its own looper, so frames queue as messages and are decoded one at
			// a time.
			Looper.prepare();
			final MultiFormatReader reader = new MultiFormatReader();
			reader.setHints(hints);
			handler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					if (message.what == R.id.decode) {
						decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
					} else if (message.what == R.id.quit) {
						Looper.myLooper().quit();
					}
				}
			};
			ready.countDown();
			Looper.loop();
		}

		private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
			Result result = null;
			try {
				// Only the viewfinder area of the frame is decoded; a ReaderException just means
				// this frame held no barcode.
				result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
						cameraManager.buildLuminanceSource(data, width, height))));
			} catch (ReaderException re) {
				// 这一帧没有条码
			} finally {
				// The reader is reset after every frame, whether or not a code was found.
				reader.reset();
			}
			Handler target = CaptureMultiActivityHandler.this;
			if (result != null) {
				Message.obtain(target, R.id.decode_succeeded, result).sendToTarget();
			} else {
				Message.obtain(target, R.id.decode_failed).sendToTarget();
			}
		}
	}
}
