/*
 * Screen that scans several barcodes in a row from a camera preview and hands them back to the
 * caller. onResume builds a CameraMultiManager and, once the preview surface exists, opens the
 * camera and creates a CaptureMultiActivityHandler; onPause tears both down again. Each decoded
 * 12-character text is appended to a comma-separated string, the latest code and a count are
 * shown, and the confirm button returns that string. A PhoneShakeListener is attached on resume,
 * and its observer notifications show a toast.
 */
package com.sf.store.barcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sf.store.R;
import com.sf.store.activity.WelcomActivity;
import com.sf.store.audio.AndroidAudio;
import com.sf.store.barcode.camera.CameraMultiManager;
import com.sf.store.util.ArrayUtil;
import com.britenix.android.tools.Log;

import java.io.IOException;
import java.util.Collection;
import java.util.Observable;
import java.util.Observer;

public class CaptureMultiActivity extends Activity implements SurfaceHolder.Callback, Observer {

	public static final int REQUEST = 0x9004;
	/**
	 * Intent extra key under which the comma-joined codes are returned to the caller.
	 */
	public static final String RESULT = "result";

	private static final String TAG = CaptureMultiActivity.class.getSimpleName();
	private CameraMultiManager cameraManager;
	private CaptureMultiActivityHandler handler;
	private ViewfinderMultiView viewfinderView;
	/**
	 * True while the preview surface exists: set in surfaceCreated and cleared in
	 * surfaceDestroyed. onResume uses it to choose between starting the camera at once and waiting
	 * for the callback.
	 */
	private boolean hasSurface;
	private Collection<BarcodeFormat> decodeFormats;
	private String characterSet;
	private PhoneShakeListener mPhoneShakeListener;

	private TextView billNo;

	/**
	 * Codes collected so far, each with a leading comma, so two scans A and B give ",A,B"; it is
	 * emptied when the screen closes through either button.
	 */
	private String rs = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保持Activity处于唤醒状态
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.capture_multi_layout);

		hasSurface = false;
		// Created once per activity; onResume attaches it and onPause detaches it.
		mPhoneShakeListener = new PhoneShakeListener();

		billNo = (TextView) findViewById(R.id.billNo);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A new manager is built on every resume because onPause closes the driver of the previous
		// one.
		cameraManager = new CameraMultiManager(this);
		viewfinderView = (ViewfinderMultiView) findViewById(R.id.viewfinder_multi_view);
		viewfinderView.setCameraManager(cameraManager);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Attach must come before addObservers, which registers the observer only when the
		// listener reports itself attached; without an accelerometer no observer is added.
		attachSensor();
		addObservers(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// The decode handler is stopped before the camera driver is closed.
			handler.quitSynchronously();
			handler = null;
		}
		cameraManager.closeDriver();
		// With no surface yet, the callback added in onResume is still installed and is removed,
		// so a later surfaceCreated cannot start the camera while paused.
		if (!hasSurface) {
			SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			surfaceHolder.removeCallback(this);
		}
		// Observers are cleared before detaching because removeObservers also acts only while the
		// listener is attached.
		removeObservers();
		detachSensor();
	}

	ViewfinderMultiView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Opens the camera on the holder and creates the handler only if none exists. Failures are
	 * logged and leave the handler null.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			cameraManager.openDriver(surfaceHolder);
			if (handler == null) {
				handler = new CaptureMultiActivityHandler(this, decodeFormats, characterSet, cameraManager);
			}
		} catch (IOException ioe) {
			Log.w(TAG, ioe);
		} catch (RuntimeException e) {
			Log.w(TAG, "Unexpected error initializing camera", e);
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// The guard ensures the camera is initialised only once for each surface lifetime.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	public void handleDecode(Result rawResult, Bitmap barcode) {
		// Only 12-character texts are stored. Example: rs ",A,B" splits into "", "A", "B"; the
		// minus one discounts that leading empty element. rs keeps repeated scans, and the shown
		// count comes from arrayUnique's result.
		if (rawResult.getText().length() == 12) {
			rs += "," + rawResult.getText();
			billNo.setText(rawResult.getText() + "                    " + (ArrayUtil.arrayUnique(rs.split(",")).length - 1));
			billNo.setTextColor(getResources().getColor(R.color.lightgreen));
		} else {
			billNo.setText("非顺丰标准单号！");
			billNo.setTextColor(Color.RED);
		}

		Log.d("billNoS", rs);
		// The shared static sound is played when present; on the first decode it is only created,
		// so no sound plays that time.
		if (WelcomActivity.sound != null) {
			WelcomActivity.sound.play(5.0f);
		} else {
			WelcomActivity.sound = new AndroidAudio(this).newSound("click.ogg");
		}
		// The pause and resume cycle stops the handler and closes the camera, then reopens both.
		// Because hasSurface is still true, scanning restarts directly for the next code.
		this.onPause();
		this.onResume();
	}

	public CameraMultiManager getCameraManager() {
		return cameraManager;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	public void clickHandler(View v) {
		switch (v.getId()) {
		// Cancel finishes without setting a result. Confirm returns rs, leading comma included,
		// with RESULT_OK.
		case R.id.cancel:
			rs = "";
			finish();
			break;
		case R.id.sure:
			Intent result = new Intent();
			result.putExtra(RESULT, rs);
			setResult(Activity.RESULT_OK, result);
			rs = "";
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Called through the shake listener's notifyObservers after a detected shake; the speed passed
	 * as data is ignored.
	 */
	@Override
	public void update(Observable observable, Object data) {
		Toast.makeText(getApplicationContext(), R.string.toast_keep_in_balance, Toast.LENGTH_SHORT).show();

	}

	public void attachSensor() {
		// attach the phone shake listener
		if (mPhoneShakeListener != null) {
			mPhoneShakeListener.attachSensor(getApplicationContext());
		}
	}

	public void detachSensor() {
		if (mPhoneShakeListener != null && mPhoneShakeListener.isAttached()) {
			mPhoneShakeListener.detachSensor(getApplicationContext());
		}
	}

	public void addObservers(Observer object) {
		if (mPhoneShakeListener != null && mPhoneShakeListener.isAttached()) {
			mPhoneShakeListener.addObserver(object);
		}
	}

	public void removeObservers() {
		// clear all observers on the phone shake listener
		if (mPhoneShakeListener != null && mPhoneShakeListener.isAttached()) {
			mPhoneShakeListener.deleteObservers();
		}
	}

}
